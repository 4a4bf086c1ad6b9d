package tv.privara.frontstagesdk.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxScheduler;

public final class GdxHelper
{
  private static final char[] WRAP_CHARS = {' '};

  private static final String ELLIPSIS = "...";

  /**
   * Returns a new builder when sb is null and adds '\n' only when sb already holds text, so the
   * first line never starts with a line break.
   */
  private static StringBuilder addNewLine(StringBuilder sb) {
    if (null == sb) {
      sb = new StringBuilder();
    } else if (0 < sb.length()) {
      sb.append('\n');
    }

    return sb;
  }

  public static String cutText(String text, BitmapFont font, float maxWidth, int maxLineCnt) {
    return cutText(text, font, maxWidth, maxLineCnt, false);
  }

  /**
   * Completely cuts text considering (wrapping) specified maxWidth and maxLineCnt
   *
   * @param text Takes input text and completely cuts it according to specified params
   * @param maxLineCnt Specifies line count to stop filling
   * @return Returns split text
   */
  public static String cutText(String text, BitmapFont font, float maxWidth, int maxLineCnt, boolean append_dots) {
    final String wrappedText = wrapText(text, font, maxWidth, WRAP_CHARS);

    // Values below 1 are treated as 1, so at least one line is always kept.
    if (maxLineCnt < 1) {
      maxLineCnt = 1;
    }

    int lines = 0;
    String resultText = wrappedText;
    // The cut is made before the maxLineCnt-th '\n', and since lines only equals maxLineCnt once,
    // it is made only once. For example, "a\nb\nc" with maxLineCnt 2 gives "a\nb".
    for (int i = 0, length = wrappedText.length(); i < length; i++) {
      if (wrappedText.charAt(i) == '\n') {
        if (++lines == maxLineCnt) {
          resultText = wrappedText.substring(0, i);
        }
      }
    }

    // Dots are added only when lines were really dropped, not merely on request.
    if (resultText.length() < wrappedText.length() && append_dots) {
      return ellipsizeText(resultText, font, maxWidth);
    }

    return resultText;
  }

  /**
   * Only the last line (from left to the end) is measured with the dots appended, and characters
   * are dropped from its end until the check is strictly below maxWidth. If no prefix fits, or the
   * last line is empty, the input comes back without dots.
   */
  public static String ellipsizeText(String wrappedText, BitmapFont font, float maxWidth) {
    final int left = wrappedText.lastIndexOf('\n') + 1;
    for (int w = wrappedText.length(); w > left; w--) {
      final String uiText = wrappedText.substring(0, w) + ELLIPSIS;
      if (font.getBounds(uiText, left, uiText.length()).width < maxWidth) {
        return uiText;
      }
    }
    return wrappedText;
  }

  public static boolean isKeyable(Actor actor) {
    return isVisible(actor) && actor.width > 0 && actor.height > 0;
  }

  public static boolean isVisible(Actor actor) {
    // Null-safe, and an actor without a parent is never counted as visible.
    return null != actor && actor.visible && actor.color.a > 0 && actor.isVisible() && null != actor.parent;
  }

  /**
   * Takes number of wrap characters, and checks if current chr has such value.
   *
   * @param currentChr Current char which checks on WRAP.
   * @param wrapChars Wrap characters.
   * @return Returns true if current char has wrap property, otherwise false.
   */
  private static boolean isWrapChar(char currentChr, char[] wrapChars) {
    boolean wrap_char_found = false;

    for (char wrapChar : wrapChars) {
      if (currentChr == wrapChar) {
        wrap_char_found = true;
        break;
      }
    }

    return wrap_char_found;
  }

  /**
   * Returns false without dispatching when the actor is not keyable.
   */
  public static boolean keyDown(Actor actor, int keycode, int repeat) {
    return isKeyable(actor) && actor.keyDown(keycode, repeat);
  }

  public static boolean keyUp(Actor actor, int keycode) {
    return isKeyable(actor) && actor.keyUp(keycode);
  }

  public static String makeSingleLine(String input) {
    // Only '\n' is replaced; '\r' stays, and null input throws.
    return input.replaceAll("\n", " ");
  }

  public static void removeRunnable(Runnable runnable) {
    // When Gdx.app is null the runnable is dropped silently, not queued for later.
    final Application app = Gdx.app;
    if (null != app) {
      GdxScheduler.instance.removeRunnable(runnable);
    }
  }

  public static void runOnGdxThread(Runnable runnable) {
    final Application app = Gdx.app;
    if (null != app) {
      app.postRunnable(runnable);
    }
  }

  public static void runOnGdxThread(Runnable runnable, long delayMillis) {
    final Application app = Gdx.app;
    if (null != app) {
      // Zero or negative delays go through the undelayed overload.
      if (0 >= delayMillis) {
        app.postRunnable(runnable);
      } else {
        GdxScheduler.instance.postRunnable(runnable, delayMillis);
      }
    }
  }

  public static String wrapText(String text, BitmapFont font, float maxWidth) {
    return wrapText(text, font, maxWidth, WRAP_CHARS);
  }

  /**
   * Takes input text and splits it according to specified maxWidth, and wrap characters
   *
   * @param text specifies input taken text.
   * @param maxWidth specifies maximum width for specified font.
   * @param wrapChars Specifies wrap properties by specified char, if null or length=0 then takes {' '} by default.
   * @return Returns split text with "\n" - Note: After every new line there is not carriage return symbol!
   */
  public static String wrapText(String text, BitmapFont font, float maxWidth, char[] wrapChars) {
    final int length = null != text ? text.length() : 0;
    // Null or empty text, a null font or a non-positive width all give "".
    if (0 == length || null == font || 0 >= maxWidth) {
      return "";
    }

    if (null == wrapChars || 0 == wrapChars.length) {
      wrapChars = WRAP_CHARS;
    }

    final BitmapFont.BitmapFontData dataToWrap = font.getData();
    // The limit is divided instead of each glyph width below. For example, maxWidth 300 and scaleX
    // 1.5 compare glyph sums against 200.
    if (dataToWrap.scaleX != 1) {
      maxWidth /= dataToWrap.scaleX;
    }

    int wordWrapFlag = 0;
    int currentTextSize = 0;
    int wordWrapStart;
    int wordWrapEnd;
    StringBuilder sb = null;

    while (currentTextSize < length) {
      final char currentChar = text.charAt(currentTextSize);

      if (currentChar == '\n' || (0 != wordWrapFlag && currentChar == ' ')) {
        // Skip line breaks and spaces right after a wrap
        currentTextSize++;
        continue;
      }

      // A character without a glyph is logged and left out of the output when it would start a
      // line.
      BitmapFont.Glyph currentGlyph = dataToWrap.getGlyph(currentChar);
      if (null == currentGlyph) {
        Log.e(Logger.UTIL, "No glyph for char:", currentChar);
        currentTextSize++;
        continue;
      }

      // wordWrapStart is one past the line's first character, so wordWrapEnd equal to it means
      // only that character is emitted.
      wordWrapStart = currentTextSize + 1;
      wordWrapEnd = wordWrapStart;
      wordWrapFlag = 0;
      float wordWidth = currentGlyph.xadvance;
      float wordLineWidth = wordWidth;

      while (wordWrapEnd < length) {
        final char nextChar = text.charAt(wordWrapEnd);
        if (nextChar == '\n') {
          break;
        }

        // Inside a line, characters without glyphs stay in the output but add no width.
        final BitmapFont.Glyph nextCharGlyph = dataToWrap.getGlyph(nextChar);
        if (nextCharGlyph == null) {
          Log.e(Logger.UTIL, "No glyph for char:", nextChar);
          wordWrapEnd += 1;
          continue;
        }

        wordWidth = nextCharGlyph.xadvance;
        // Kerning runs from the previous glyph to the next character and is added along with that
        // glyph's width.
        final int nextKerning = currentGlyph.getKerning(nextChar);
        currentGlyph = nextCharGlyph;
        wordWidth += nextKerning;

        wordLineWidth += wordWidth;
        if (wordLineWidth <= maxWidth) { // Word completely fits line
          wordWrapEnd++;
          continue;
        }

        // Lets try to find current word start and cut glyph stream before it
        for (int pos = wordWrapEnd - 1; currentTextSize < pos; pos--) {
          if (isWrapChar(text.charAt(pos), wrapChars)) {
            wordWrapEnd = pos + 1; // Exclude found position
            break;
          }
        }

        wordWrapFlag = 1;
        break;
      }

      // Input '\n' characters only end a line and are then skipped, so blank lines collapse:
      // "a\n\nb" gives "a\nb".
      sb = addNewLine(sb);

      // Every pass consumes at least one character, so the outer loop always terminates.
      if (wordWrapStart != wordWrapEnd) {
        sb.append(text.substring(currentTextSize, wordWrapEnd));
        currentTextSize = wordWrapEnd;
      } else {
        sb.append(text.charAt(currentTextSize));
        currentTextSize++;
      }
    }

    // sb stays null when every character was skipped.
    return null != sb ? sb.toString() : "";
  }

  public static final class Layouter2 extends Actor.Layouter
  {
    private boolean isLayouted;
    private final Actor actor;

    public Layouter2(Actor actor) {
      super(actor);
      this.actor = actor;
    }

    public static Layouter2 create(Actor actor) {
      return create(actor, true);
    }

    public static Layouter2 create(Actor actor, boolean layouted) {
      Layouter2 layouter2 = new Layouter2(actor);
      if (layouted) {
        layouter2.layout();
      }
      return layouter2;
    }

    /**
     * Does nothing until layout() has run. It keeps the left edge and rounds y so that the
     * vertical midpoints match. For example, to.y 100, to height 60 and actor height 20 give y
     * 120.
     */
    public Layouter2 centerVerticalTo(Actor to) {
      if (isLayouted) {
        actor.setPosition(actor.getLeft(),
            Math.round(to.y + (to.getMeasuredHeight() - actor.getMeasuredHeight()) * 0.5f));
      }
      return this;
    }

    @Override
    public Layouter2 layout() {
      super.layout();
      isLayouted = true;
      return this;
    }

    @Override
    public Layouter2 toLeftOf(Actor toOther) {
      super.toLeftOf(toOther);
      return this;
    }
  }
}
