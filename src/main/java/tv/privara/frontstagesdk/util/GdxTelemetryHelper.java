/*
 * Gathers frame rate, channel and request counts, native and Java heap use, texture-cache and
 * Picasso cache sizes and player state into one reused text buffer, then draws it on screen,
 * writes it to the log, or both. The caller invokes draw once per frame, and counters throttle the
 * work: with display on, the text is rebuilt every 30th call and logged every 200th, and with only
 * logging on, it is rebuilt and logged every 2000th call. Rebuilding also sets memAlertLevel,
 * which picks both the draw colour and the log severity. With both flags off, draw does nothing.
 */
package tv.privara.frontstagesdk.util;

import android.os.Debug;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.StatsSnapshot;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.badlogic.gdx.Gdx;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.TextureCache;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.requests.service.RequestService;

public final class GdxTelemetryHelper
{
  /**
   * Used as the number of draw calls between refreshes in display mode, not as a rate check.
   */
  private static final int MIN_FPS = 30;
  private static final int LOG_ONLY_FPS = 2000;
  private static final int LOG_FPS = 200;

  /**
   * Source-only annotation grouping the int levels, ordered from least to most full Java heap.
   */
  @Retention(RetentionPolicy.SOURCE)
  private @interface MemAlertLevel
  {
    int INFO = 0;
    int WARN = 1;
    int LOW = 2;
  }

  /**
   * Written only by addMemInfo; it stays INFO until the first refresh.
   */
  private int memAlertLevel = MemAlertLevel.INFO;

  private final boolean isDisplayLoggingEnabled;
  private final boolean isLogcatLoggingEnabled;
  private final Picasso picasso;
  private final BitmapFont displayFont;
  private final String version;
  /**
   * Allocated only when some logging is enabled; draw reads it only under one of those flags, so
   * null is never dereferenced.
   */
  private final StringBuilder info;
  private final Color warnMemDisplayColor;
  private final Color lowMemDisplayColor;
  private final Color infMemDisplayColor;
  private int displayCounter;
  private int logcatCounter;

  public GdxTelemetryHelper(boolean displayLogging, boolean logcatLogging, Color warnColor, Color lowColor, Color infoColor) {
    // Font and colours are null when display is off, and draw reads them only when it is on.
    displayFont = displayLogging ? BitmapFonts.getInstance().getBook() : null;
    warnMemDisplayColor = !displayLogging ? null : warnColor;
    lowMemDisplayColor = !displayLogging ? null : lowColor;
    infMemDisplayColor = !displayLogging ? null : infoColor;
    isDisplayLoggingEnabled = displayLogging;
    isLogcatLoggingEnabled = logcatLogging;
    if (displayLogging || logcatLogging) {
      info = new StringBuilder(300);
      picasso = TheApplication.getPicasso();
      version = MiscHelper.getAppVer(new StringBuilder("Ver:")).toString();
    } else {
      version = null;
      picasso = null;
      info = null;
    }
  }

  private void addBitmapInfo(StringBuilder sb) {
    sb.append('T').append('e').append('x').append('t').append('u').append('r').append('e').append(' ');
    // Both values are divided by 2^20 before printing, so 3145728 shows as 3.00.
    addMemText(sb, TextureCache.getInstance().getSize() / 1048576.0f,
        TextureCache.getInstance().getMaxSize() / 1048576.0f);

    final int liveCount = TextureCache.getBitmapLiveCount();
    // A count of -1 means no count is available, and the whole bmp segment is left out.
    if (-1 != liveCount) {
      sb.append(' ').append('b').append('m').append('p').append(' ');
      addLiveCountText(sb);
      sb.append(liveCount);
    }
  }

  private void addChannelsRequestsInfo(StringBuilder sb) {
    sb.append('C').append('h').append('a').append('n').append('n').append('e').append('l').append('s').append(' ');
    addLiveCountText(sb);
    sb.append(MiscHelper.safeRead(ChannelsCache.getInstance().getAll()).size()).append(' ');
    sb.append('R').append('e').append('q').append('s').append(':');
    sb.append(RequestService.getInstance().getTaskCounter());
  }

  private static void addLiveCountText(StringBuilder sb) {
    sb.append('c').append('n').append('t').append(':');
  }

  private void addMemInfo(StringBuilder sb) {
    final float nativeMemSize = Debug.getNativeHeapSize() / 1048576.0f;
    final float nativeMemAllocated = Debug.getNativeHeapAllocatedSize() / 1048576.0f;

    sb.append('N').append('a').append('t').append('i').append('v').append('e').append(' ');
    addMemText(sb, nativeMemAllocated, nativeMemSize);

    final Runtime runtime = Runtime.getRuntime();
    final float maxMem = runtime.maxMemory() / 1048576.0f;
    final float usedHeapMem = (runtime.totalMemory() - runtime.freeMemory()) / 1048576.0f;

    sb.append(' ').append('J').append('a').append('v').append('a').append(' ');
    addMemText(sb, usedHeapMem, maxMem);

    int memWarn = MemAlertLevel.INFO;
    // Guards the percentage below against division by zero; with maxMem 0 the level stays INFO.
    if (0 != maxMem) {
      // Truncated to a whole percent: 64 of 128 gives 50, which stays INFO since more than 50 is
      // needed; 70 is still WARN, and 96 of 128 gives 75, which is LOW.
      final int heapFullPercent = (int) (usedHeapMem * 100.0f / maxMem);
      memWarn = 50 < heapFullPercent ? (heapFullPercent <= 70 ? MemAlertLevel.WARN : MemAlertLevel.LOW) : MemAlertLevel.INFO;
    }
    memAlertLevel = memWarn;
  }

  /**
   * A negative value prints as '?' and zero as 0. Otherwise used has two decimals, while max
   * prints as a whole number when it has no fraction, so 256.0 gives "256" but 192.5 gives
   * "192.50". String.format uses the default locale, so the decimal mark may be a comma.
   */
  private static void addMemText(StringBuilder sb, float usedSize, float maxSize) {
    sb.append('m').append('e').append('m').append(':');
    if (0 > usedSize) {
      sb.append('?');
    } else if (0 == usedSize) {
      sb.append(0);
    } else {
      sb.append(String.format("%.2f", usedSize));
    }

    sb.append(' ').append('(');
    if (0 > maxSize) {
      sb.append('?');
    } else if (0 == maxSize) {
      sb.append(0);
    } else {
      final long maxMemL = (long) maxSize;
      if (maxMemL == maxSize) {
        sb.append(maxMemL);
      } else {
        sb.append(String.format("%.2f", maxSize));
      }
    }
    sb.append(')');
  }

  private void addPicassoInfo(StringBuilder sb) {
    // Assigned in the constructor whenever either flag is set, and only then can updateInfo run.
    final Picasso p = picasso;
    sb.append('P').append('i').append('c').append('a').append('s').append('s').append('o').append(' ');
    final StatsSnapshot stats = p.getSnapshot();
    addMemText(sb, stats.size / 1048576.0f, stats.maxSize / 1048576.0f);

    // Picasso 2.71828 counts none of the following, so they stay at -1 and are left out.

    final int lruCount = -1;
    if (-1 != lruCount) {
      sb.append(' ').append('l').append('r').append('u').append(' ');
      addLiveCountText(sb);
      sb.append(lruCount);
    }

    final int inBmpCount = -1;
    if (-1 != inBmpCount) {
      sb.append(' ').append('i').append('n').append('B').append('m').append('p').append(' ');
      addLiveCountText(sb);
      sb.append(inBmpCount);
    }

    final int targetCount = -1;
    if (-1 != targetCount) {
      sb.append(' ').append('t').append('a').append('r').append('g').append('e').append('t').append(' ');
      addLiveCountText(sb);
      sb.append(targetCount);
    }

    final int reqsCount = -1;
    if (-1 != reqsCount) {
      sb.append(' ').append('r').append('e').append('q').append('s').append(' ');
      addLiveCountText(sb);
      sb.append(reqsCount);
    }
  }

  private void addVerFpsInfo(StringBuilder sb) {
    sb.append(version).append(' ').append('F').append('p').append('s').append(':');
    sb.append(Gdx.graphics.getFramesPerSecond());
  }

  /**
   * Every prefix ends in a newline, so the telemetry block starts on its own log line.
   */
  private static String toLogcatPrefixString(@MemAlertLevel int level) {
    return MemAlertLevel.INFO == level ? "\n" : MemAlertLevel.WARN == level ? "WARNING:\n" : "LOW MEMORY:\n";
  }

  private void updateInfo(PlayerHandler playerHandler) {
    final StringBuilder sb = info;
    // Cleared and refilled in place, so each refresh reuses the buffer instead of allocating one.
    sb.setLength(0);

    addVerFpsInfo(sb);
    addChannelsRequestsInfo(sb.append('\n'));
    addMemInfo(sb.append('\n'));
    addBitmapInfo(sb.append('\n'));
    addPicassoInfo(sb.append('\n'));
    sb.append('\n').append(playerHandler.dumpPlayerState());
  }

  public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch, float parentAlpha, PlayerHandler playerHandler) {
    if (isDisplayLoggingEnabled) {
      // The counter first reaches 30 on the 30th call, so until then info is empty and the check
      // below skips drawing.
      if (++displayCounter == MIN_FPS) {
        displayCounter = 0;
        updateInfo(playerHandler);
      }

      if (0 != info.length()) {
        final Color memColor = MemAlertLevel.INFO == memAlertLevel
            ? infMemDisplayColor : MemAlertLevel.WARN == memAlertLevel ? warnMemDisplayColor : lowMemDisplayColor;
        spriteBatch.begin();
        // Scale and colour are set on every draw because the font comes from a shared BitmapFonts
        // instance.
        displayFont.setScale(0.4f);
        displayFont.setColor(memColor);
        // Placed 30 pixels from the left and 20 below the top edge of the screen.
        displayFont.draw(spriteBatch, info, 30, Gdx.graphics.getHeight() - 20);
        spriteBatch.end();
      }

      // Logs the text from the latest 30-call refresh without rebuilding it, so the 200th call
      // prints text built on call 180.
      if (isLogcatLoggingEnabled && ++logcatCounter == LOG_FPS) {
        logcatCounter = 0;
        if (MemAlertLevel.INFO == memAlertLevel) {
          Log.trace(Logger.GL, toLogcatPrefixString(memAlertLevel), info);
        } else if (MemAlertLevel.WARN == memAlertLevel) {
          Log.w(Logger.GL, toLogcatPrefixString(memAlertLevel), info);
        } else {
          Log.e(Logger.GL, toLogcatPrefixString(memAlertLevel), info);
        }
      }
    } else if (isLogcatLoggingEnabled && ++logcatCounter == LOG_ONLY_FPS) {
      // Only this branch rebuilds right before logging, since no 30-call refresh runs when display
      // is off.
      logcatCounter = 0;
      // Must come before the level checks below, because addMemInfo inside it sets memAlertLevel.
      updateInfo(playerHandler);
      if (MemAlertLevel.INFO == memAlertLevel) {
        Log.trace(Logger.GL, toLogcatPrefixString(memAlertLevel), info);
      } else if (MemAlertLevel.WARN == memAlertLevel) {
        Log.w(Logger.GL, toLogcatPrefixString(memAlertLevel), info);
      } else {
        Log.e(Logger.GL, toLogcatPrefixString(memAlertLevel), info);
      }
    }
  }
}
