/*
 * Draws two horizontal lines in the active color, one just below and one just above a single
 * poster frame, to mark the focused row of a multi-row poster list. setFrameSize must be called
 * first; setCountAndIndex then turns a row index into the vertical offset that draw reads on every
 * frame.
 */
package tv.privara.frontstagesdk.media.multirow;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;

public class MultiRowPosterListDecorator extends Actor {
    public static final int FOCUS_HEIGHT = MiscHelper.getIntPixelDimen(R.dimen.image_double_focus_line_size);
    public static final float FOCUS_CHANGING_DURATION = MiscHelper.getTimeoutInSecs(R.integer.flick_scroll_pane_border_animation_duration);
    /**
     * Frame width, frame height and gap between rows stay 0 until setFrameSize is called.
     */
    private int mInternalWidth = 0;
    private int mInternalHeight = 0;
    private int mDivider = 0;
    private int mInternalX = 0;
    private int mInternalY = 0;
    private RectangleShape mFocusLine;

    public MultiRowPosterListDecorator(String name) {
        super(name);
        setShouldBeInLayoutProcess(true);
        touchable = false;
        mFocusLine = new RectangleShape(null);
        mFocusLine.setColor(MiscHelper.colorFrom(R.color.active_color));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        mFocusLine.act(delta);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
        float alpha = color.a * parentAlpha;
        // Centers the line horizontally by adding half the width left over beside it.
        int left = getLeft() + mInternalX + Math.round(getMeasuredWidth() - mFocusLine.width ) / 2;
        int bottom = getBottom() + mInternalY;
        // The lower line sits just under the frame; the upper line starts at the frame's top edge.
        mFocusLine.setPosition(left, bottom - FOCUS_HEIGHT);
        mFocusLine.draw(batch, alpha);
        mFocusLine.setPosition(left, bottom + mInternalHeight);
        mFocusLine.draw(batch, alpha);
        batch.flush();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mFocusLine.setSize(mInternalWidth, FOCUS_HEIGHT);
        setSize(resolveSize(0, widthMeasureSpec), resolveSize(FOCUS_HEIGHT * 2, heightMeasureSpec));
    }

    public void setCountAndIndex(int rowCount, int rowIndex) {
        // Rows are counted from the top. With 3 rows, height 100 and divider 4, the block is 308
        // high and row 0's bottom lies 100 below its top. That gives an offset of 208 above the
        // decorator bottom, and row 2 gives 0.
        int oldBlockBottom = (rowCount * (mInternalHeight + mDivider)) - mDivider;
        int newBlockTop = (rowIndex + 1) * (mInternalHeight + mDivider) - mDivider;
        mInternalY = oldBlockBottom - newBlockTop;
    }

    public void setFrameSize(int w, int h, int divider) {
        mInternalWidth = w;
        mInternalHeight = h;
        mDivider = divider;
    }
}
