/*
 * Draws a scene2d text label whose size, wrapping and cut are computed during measure and then
 * reused every frame. onMeasure picks the font, builds mLayoutText (single-line, ellipsized,
 * wrapped or cut to a line limit), stores its bounds in mLayoutBounds and decides on clipping and
 * scrolling. draw reads only that cached state, so any change that affects layout goes through
 * requestLayout, which also stops scrolling. When the laid-out text is wider than the content area
 * and horizontal scrolling is on, a delay action starts a marquee that act advances by mScrollStep
 * per frame.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.MySpriteBatch;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.animations.SimpleDelayAction;
import tv.privara.frontstagesdk.util.BitmapFonts;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;

public class TextActor extends Actor implements Textable {

    public static final float DEFAULT_SCROLL_STEP = 1.0f;
    public static final float DEFAULT_SCROLL_TIMEOUT = 1.0f;
    /**
     * Gap in pixels between the end of one marquee copy of the text and the start of the next.
     */
    public static final int DEFAULT_LARGE_TEXT_DIVIDER = 100;
    public static final int UNLIMITED_LINES = -1;

    /**
     * Measured instead of empty text, so an empty label still gets the height of one line while
     * its width is forced to zero.
     */
    private static final String NULL_TEXT_MEASURE = "qW";

    /**
     * mLayoutText is what draw renders; it can differ from mText after single-line conversion,
     * ellipsizing, wrapping or cutting.
     */
    private String mText, mLayoutText; //text and layout text in case of text cut
    private int mMinLines = 1;
    private int mMaxLines = UNLIMITED_LINES;
    private int mSpreadCompensate;
    private boolean mNeedToClip, mSingleLine, mEllipsis;
    private FontStyle mFontStyle;
    private BitmapFont mFont;
    private float mFontSize, mFontScale, mScrollStep;
    /**
     * The layouted copies are captured in onMeasure and used by draw; startScrollWithDelay can
     * force the horizontal one to LEFT without touching the user's choice.
     */
    private HAlignment mHAlignment, mLayoutedHAlignment;
    private VAlignment mVAlignment, mLayoutedVAlignment;
    private int mLargeTextDivider;
    private int mPadding;

    /**
     * Horizontal marquee offset; zero or negative while scrolling and reset to zero by stopScroll.
     */
    private float mScroll;
    private boolean mScrolling, mScrollHorizontal;
    private Action mScrollDelayAction;

    RectangleShape mShapeActor;
    private float fontLineHeight;
    public boolean debug;

    private final BitmapFont.TextBounds mLayoutBounds = new BitmapFont.TextBounds();

    public enum FontStyle { BOLD, BOOK, ExLt }
	public enum VAlignment { UP, CENTER, DOWN }

    private boolean mResetScrollOnDetached;

    public interface ClickListener {
        public void onClick(TextActor textActor);
    }

    private ClickListener clickListener;

	public TextActor(String name) {
		super(name);

        mHAlignment = HAlignment.LEFT;
        mVAlignment = VAlignment.UP;
        mFontStyle = FontStyle.BOOK;
        mFont = getFont(mFontStyle);
        mFontSize = SizeHelper.getDPScaledDimen(R.dimen.default_font_size_medium);
        mScrollStep = DEFAULT_SCROLL_STEP;
        mLayoutedHAlignment = mHAlignment;
        mLayoutedVAlignment = mVAlignment;
        mLargeTextDivider = DEFAULT_LARGE_TEXT_DIVIDER;
        setShouldBeInLayoutProcess(true);
        MiscHelper.setColorFrom(color, R.color.non_active_color);
    }

    private void checkForRelayout() {
        requestLayout();
    }

    public static BitmapFont getFont(FontStyle fontStyle) {
        switch (fontStyle) {
            case ExLt: return BitmapFonts.getInstance().getExLt();
            case BOLD: return BitmapFonts.getInstance().getBold();
            case BOOK: default: return BitmapFonts.getInstance().getBook();
        }
    }

    /**
     * Height of a block of the given number of lines: cap height, plus one line height per extra
     * line, minus twice the descent and twice the spread compensation, plus padding on both sides.
     * With cap 20, line height 30, descent -5, compensation 4, padding 2 and 3 lines: 20 + 60 + 10
     * - 8 + 4 = 86.
     */
    private int getHeightByLines(int lines) {
        return (int) (mFont.getCapHeight() + (lines - 1) * mFont.getLineHeight() - mFont.getDescent() * 2 - mSpreadCompensate * 2) + mPadding * 2;
    }

    private float getSpreadCompensateFromScale(float fontScale) {
        // For example, a spread of 4 and a scale of 0.5 give 0.5 * 8 = 4.
        return fontScale * (mFont.getSpread() * 2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Moves by a fixed step per frame, independent of delta. With width 300, divider 100 and
        // step 1, mScroll reaches -400 after 400 frames and wraps to 0, where the second copy
        // drawn in draw stood one frame earlier.
        if (mScrollHorizontal && mScrolling && mLayoutBounds != null && (mScroll -= mScrollStep) <= -(mLayoutBounds.width + mLargeTextDivider)) {
            mScroll = 0;
        }
    }

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
        // Draw rectangle background if text actor has debug flag
        if (debug) {
            if (mShapeActor == null) {
                mShapeActor = new RectangleShape(null);
                mShapeActor.setColor(new Color(1, 1, 0, 0.5f));
            }
            mShapeActor.setPosition((int) x, (int) y);
            mShapeActor.setSize(getMeasuredWidth(), getMeasuredHeight());
            mShapeActor.draw(batch, parentAlpha * color.a);
        }

        // Nothing to draw until onMeasure has produced non-empty layout text; the debug rectangle
        // above is still drawn.
        if (mLayoutBounds == null || mText == null || mText.length() <= 0 || mLayoutText == null || mLayoutText.length() <= 0) {
            return;
        }

        boolean clipped = false;
        if (mNeedToClip) {
            // Flushing first keeps already batched sprites from being cut by the new clip area.
            batch.flush();
            clipped = clipBegin(x, y, getMeasuredWidth(), getMeasuredHeight());
        }

        mFont.setScale(mFontScale);
        mFont.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Holds the y position handed to the font for the first line, chosen from the alignment
        // captured at measure time.
        float textLeft;
        switch (mLayoutedVAlignment) {
            case CENTER:
                textLeft = y + (getMeasuredHeight() + mLayoutBounds.height) / 2 + mSpreadCompensate / 2;
                break;
            case DOWN:
                textLeft = y + mLayoutBounds.height - mFont.getDescent() - mSpreadCompensate * 2 / 3 + mPadding;
                break;
            case UP:
            default:
                textLeft = y - mPadding + getMeasuredHeight() + mFont.getDescent() + mSpreadCompensate * 3 / 2;
                break;
        }

        if (mScrollHorizontal && mScrolling) {
            // First copy is drawn only while some part of it can still be visible left of the
            // origin.
            if (mLayoutBounds.width + mScroll >= 0) {
                mFont.draw(batch, mLayoutText, x + mScroll, textLeft);
            }
            // A second copy follows after the divider gap once its start falls inside the measured
            // width, so the marquee loops without an empty stretch.
            if (mLayoutBounds.width + mScroll + mLargeTextDivider < getMeasuredWidth()) {
                mFont.draw(batch, mLayoutText, x + mScroll + mLayoutBounds.width + mLargeTextDivider, textLeft);
            }
        } else {
            mFont.drawWrapped(batch, mLayoutText, x, textLeft, getMeasuredWidth(), mLayoutedHAlignment);
        }

        if (mFont.isDistanceField()) {
            // This cast requires draw to receive a MySpriteBatch whenever this branch runs. The
            // smoothing shrinks as the scale grows: with getSpread() = 4 and scale 0.5 it is 1 / 8 / 0.5 =
            // 0.25.
            MySpriteBatch bat = (MySpriteBatch)batch;
            bat.setDistanceFieldSmoothing(1.0f / (mFont.getSpread() * 2) / mFontScale);
        }

        if (mNeedToClip && clipped) {
            // Flushes before ending the clip so the text just drawn is still clipped.
            batch.flush();
            clipEnd();
        }
	}

    @Override
    public Color getColor() {
        return color;
    }

    public float getFontMiddleLineHeight() {
        return fontLineHeight;
    }

    @Override
    public float getFontSize() {
        return mFontSize;
    }
    @Override
    public FontStyle getFontStyle() {
        return mFontStyle;
    }

    public HAlignment getHorizontalAlignment() {
        return mHAlignment;
    }

    public int getLargeTextDivider() {
        return mLargeTextDivider;
    }

    public String getLayoutText() {
        return mLayoutText;
    }

    public int getPadding() {
        return mPadding;
    }

    public float getScrollStep() {
        return mScrollStep;
    }

    @Override
    public String getText() {
        return mText;
    }

    public VAlignment getVerticalAlignment() {
        return mVAlignment;
    }

    public boolean isResetScrollOnDetached() {
        return mResetScrollOnDetached;
    }

    public boolean isScrollHorizontal() {
        return mScrollHorizontal;
    }

    @Override
    public boolean isSingleLine() {
        return mSingleLine;
    }

    /**
     * Only when the flag is set is the marquee stopped and its pending delay action cleared on
     * detach; otherwise scroll state survives detaching.
     */
    @Override
    protected void onDetachedFromStage() {
        super.onDetachedFromStage();
        if (mResetScrollOnDetached) {
            resetScroll();
        }
    }

	@Override
	public void onLayout(int left, int bottom) {
    }

    @Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// The mode decides whether widthSize limits the text: EXACTLY and AT_MOST do, UNSPECIFIED
		// does not.
		int widthMode = MeasureSpec.getMode(widthSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);

        mFont = getFont(mFontStyle);
        // Scale is set before any bounds are measured, because getMultiLineBounds and the wrapping
        // helpers use the font's current scale.
        mFont.setScale(mFontSize / mFont.getSize());
        int width;

        if (mText == null || mText.length() <= 0) {
            mLayoutText = null;
            mLayoutBounds.set(mFont.getMultiLineBounds(NULL_TEXT_MEASURE));
            width = 0;
            mLayoutBounds.width = width;
        } else {
            if (mSingleLine) {
                mLayoutText = GdxHelper.makeSingleLine(mText);
                mLayoutBounds.set(mFont.getMultiLineBounds(mLayoutText));
                width = (int) Math.ceil(mLayoutBounds.width);

                // Ellipsizing happens only when it is enabled, the width is bounded and the single
                // line is wider than that bound.
                if (mEllipsis && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) && width > widthSize) {
                    mLayoutText = GdxHelper.ellipsizeText(mLayoutText, mFont, widthSize);
                    mLayoutBounds.set(mFont.getMultiLineBounds(mLayoutText));
                    width = (int) Math.ceil(mLayoutBounds.width);
                }
            } else {
                // In these two modes the text is wrapped to widthSize, or cut to mMaxLines when a
                // line limit is set. UNSPECIFIED uses the text without wrapping.
                switch (widthMode) {
                    case MeasureSpec.EXACTLY:
                    case MeasureSpec.AT_MOST:
                        if (mMaxLines > UNLIMITED_LINES) {
                            mLayoutText = GdxHelper.cutText(mText, mFont, widthSize, mMaxLines, mEllipsis);
                        } else {
                            mLayoutText = GdxHelper.wrapText(mText, mFont, widthSize);
                        }
                        break;
                    case MeasureSpec.UNSPECIFIED:
                        mLayoutText = mText;
                        break;
                    default:
                        // other modes keep the previous layout text
                        break;
                }

                // Bounds are taken from the final layout text, so width and height match what draw
                // will render.
                mLayoutBounds.set(mFont.getMultiLineBounds(mLayoutText));
                width = (int) Math.ceil(mLayoutBounds.width);
            }
        }

        mFontScale = mFontSize / mFont.getSize();
        mSpreadCompensate = Math.round(getSpreadCompensateFromScale(mFontScale));
        width = width + mPadding * 2;
		// Height follows the same formula as getHeightByLines, but with the measured text height
		// in place of the line count.
		int height = Math.round(mLayoutBounds.height - mFont.getDescent() * 2 - mSpreadCompensate * 2) + mPadding * 2;

        height = Math.max(getMinimumHeight(), height);

        // mMinLines of 1 is the default and adds no constraint; larger values raise the height to
        // at least that many lines.
        if (mMinLines > 1) {
            height = Math.max(getHeightByLines(mMinLines), height);
        }

        // A max-line limit caps the height even when the measured text is taller; the clip set
        // below then hides the overflow.
        if (mMaxLines > UNLIMITED_LINES) {
            height = Math.min(height, getHeightByLines(mMaxLines));
        }

        setSize(Actor.resolveSize(width, widthSpec), Actor.resolveSize(height, heightSpec));
        fontLineHeight = mFont.getXHeight();
        mLayoutedHAlignment = mHAlignment;
        mLayoutedVAlignment = mVAlignment;
        // Any pending scroll delay from a previous layout is dropped before deciding again whether
        // to scroll.
        removeAction(mScrollDelayAction, false);
        if (!startScrollWithDelay()) {
            // When no scrolling is needed, clipping is kept only for text taller than the measured
            // height.
            mNeedToClip = mLayoutBounds.height > getMeasuredHeight();
            stopScroll();
        }
	}

    @Override
    public void onTouchEvent(TouchEvent event) {
        super.onTouchEvent(event);
        if (event.type == TouchEvent.UP) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
    }

    /**
     * Every relayout ends any marquee, so all setters that call this also reset scrolling;
     * onMeasure may start it again.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        stopScroll();
    }

    public void resetScroll() {
        // Clearing all actions also removes the pending scroll delay action.
        clearActions();
        stopScroll();
    }

    public void restartScroll() {
        resetScroll();
        startScrollWithDelay();
    }

    @Override
    public void setAlignment(HAlignment hAlignment) {
        mHAlignment = hAlignment;
        requestLayout();
    }

    @Override
    public void setAlignment(HAlignment hAlignment, VAlignment vAlignment) {
        mHAlignment = hAlignment;
        mVAlignment = vAlignment;
        requestLayout();

    }

    @Override
    public void setAlignment(VAlignment vAlignment) {
        mVAlignment = vAlignment;
        requestLayout();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setColor(Color color) {
        this.color.set(color);
    }

    public void setDPScaledFontSize(int fontSize) {
        setFontSize(SizeHelper.getDPScaledDimenSize(fontSize));
    }

    public void setDPScaledResourceFontSize(int fontResId) {
        setFontSize(SizeHelper.getDPScaledDimen(fontResId));
    }

    /**
     * Takes effect only at the next measure; unlike most setters it does not request layout.
     */
    public void setEllipsis(boolean ellipsis) {
        mEllipsis = ellipsis;
    }

    @Override
    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
        requestLayout();
    }

    @Override
    public void setFontStyle(FontStyle fontStyle) {
        mFontStyle = fontStyle;
        requestLayout();
    }

    public void setLargeTextDivider(int largeTextDivider) {
        mLargeTextDivider = largeTextDivider;
    }

    /**
     * Minimum is raised to at least 1; a max of UNLIMITED_LINES removes the limit. Layout is
     * requested only when either value changes.
     */
    public void setLineCount(int minLinesCount, int maxLinesCount) {
        if (minLinesCount < 1) minLinesCount = 1;

        if (minLinesCount != mMinLines || maxLinesCount != mMaxLines) {
            mMinLines = minLinesCount;
            mMaxLines = maxLinesCount;
            requestLayout();
        }
    }

    public void setPadding(int padding) {
        mPadding = padding;
        requestLayout();
    }

    public void setResetScrollOnDetached(boolean resetScrollOnDetached) {
        mResetScrollOnDetached = resetScrollOnDetached;
    }

    @Override
    public void setResourceFontSize(int fontResId) {
        setFontSize(MiscHelper.getIntPixelDimen(fontResId));
    }

    /**
     * Read at the next onMeasure; changing it alone does not restart or stop a running marquee.
     */
    public void setScrollHorizontal(boolean scrollHorizontal) {
        mScrollHorizontal = scrollHorizontal;
    }

    public void setScrollStep(float scrollStep) {
        mScrollStep = scrollStep;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
        requestLayout();
    }

    public void setText(int stringResId) {
        setText(TextHelper.getString(stringResId));
    }

    @Override
    public void setText(String text) {
        if (mText == null || !mText.equals(text)) {
            // Null is stored as an empty string, which draw then skips.
            mText = text == null ? "" : text;
            checkForRelayout();
        }
    }

    protected void startScroll() {
        mScroll = 0;
        mScrolling = true;
    }

    protected boolean startScrollWithDelay() {
        // Scrolling is considered only when the laid-out width exceeds the width inside the
        // padding. Clipping is switched on even when horizontal scrolling is off, so the overflow
        // is cut; the return value tells onMeasure that clipping was already decided.
        if (mLayoutBounds.width > getMeasuredWidth() - mPadding * 2) {
            mNeedToClip = true;
            if (mScrollHorizontal) {
                mLayoutedHAlignment = HAlignment.LEFT;
                mScrollDelayAction = SimpleDelayAction.$(mDelayScroll, DEFAULT_SCROLL_TIMEOUT);
                action(mScrollDelayAction);
            }
            return true;
        }
        return false;
    }

    protected void stopScroll() {
        mScrolling = false;
        mScroll = 0;
    }

    /**
     * Called when the delay action finishes; starts the marquee from offset zero.
     */
    private SimpleDelayAction.ActionListener mDelayScroll = new SimpleDelayAction.ActionListener() {
        @Override
        public void onFinished() {
            startScroll();
        }
    };

}
