/*
 * Lays out its children like a plain LayoutGroup, then draws a frame of four BORDER_THICKNESS-wide
 * strips around its measured bounds. One reused RectangleShape is resized, moved and drawn once
 * per edge. Both the frame and every child are tinted with the group's own color.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class BorderedFrameGroup extends LayoutGroup {

    private final static int BORDER_THICKNESS = MiscHelper.getPixelDimen(R.dimen.hub_special_border_thickness);

    private final RectangleShape mBorderLine = new RectangleShape(null);
    private boolean mDrawBorder = true;

    public BorderedFrameGroup(String viewId) {
        super(viewId);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mDrawBorder) {
            // The border takes the group's current color on every frame, so changing the group's
            // color recolors the frame.
            mBorderLine.color.set(color);
            final int borderTick = BORDER_THICKNESS;
            // Each strip is one thickness shorter than its edge, and they are arranged like a
            // pinwheel. When the bounds match the measured size, each corner square is covered by
            // one strip only: left covers top-left, top covers top-right, right covers
            // bottom-right, and bottom covers bottom-left.
            mBorderLine.setSize(borderTick, getMeasuredHeight() - borderTick);
            mBorderLine.setPosition(getLeft(), getBottom() + borderTick);
            mBorderLine.draw(batch, parentAlpha);
            mBorderLine.setSize(getMeasuredWidth() - borderTick, borderTick);
            mBorderLine.setPosition(getLeft() + borderTick, getTop() - borderTick);
            mBorderLine.draw(batch, parentAlpha);
            mBorderLine.setSize(borderTick, getMeasuredHeight() - borderTick);
            mBorderLine.setPosition(getRight() - borderTick, getBottom());
            mBorderLine.draw(batch, parentAlpha);
            mBorderLine.setSize(getMeasuredWidth() - borderTick, borderTick);
            mBorderLine.setPosition(getLeft(), getBottom());
            mBorderLine.draw(batch, parentAlpha);
        }
    }

    @Override
    protected void drawChildren(SpriteBatch batch, float parentAlpha) {
        // Every child's color is overwritten with the group's color before each draw, so a color
        // set directly on a child does not last.
        for (int i = 0, size = children.size(); i < size; ++i) {
            children.get(i).color.set(color);
        }
        super.drawChildren(batch, parentAlpha);
    }

    public void setDrawBorder(boolean draw) {
        mDrawBorder = draw;
    }
}
