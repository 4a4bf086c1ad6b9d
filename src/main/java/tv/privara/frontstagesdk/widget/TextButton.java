/*
 * Draws a clickable TextActor with optional solid background and a rectangular border around the
 * measured area. draw paints the background, then the text through the superclass, then the
 * border, so the border lies on top of the text. Focus switches font style and color in one call,
 * and setColor updates both text and border color.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

public class TextButton extends TextActor {

    /**
     * Both values are read from resources once, when the class is loaded.
     */
    private static final int BORDER_THICKNESS = MiscHelper.getPixelDimen(R.dimen.text_button_border_thickness);
    private static final int DEFAULT_PADDING = MiscHelper.getPixelDimen(R.dimen.text_button_default_padding);

    private final RectangleShape mBackground = new RectangleShape(null);
    private final RectangleShape mBorderLine = new RectangleShape(null);

    private boolean mDrawBackground = false;
    private boolean mDrawBorder = true;
    private boolean mIsFocused = false;

    public TextButton(String name) {
        super(name);

        setText("BUTTON");
        setPadding(DEFAULT_PADDING);
        setAlignment(BitmapFont.HAlignment.CENTER, VAlignment.CENTER);
        setChangeAlphaOnTouch(true);
    }

    /**
     * Fires the actor click listener directly, without a touch event; nothing happens when no
     * listener is set.
     */
    public void click() {
        ActorClickListener listener = getActorClickListener();
        if (listener != null) {
            listener.onActorClicked(this);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (mDrawBackground) {
            // Background and border follow only the alpha of the text color, not its RGB.
            mBackground.color.a = color.a;
            mBackground.setSize(getMeasuredWidth(), getMeasuredHeight());
            mBackground.setPosition(getLeft(), getBottom());
            mBackground.draw(batch, parentAlpha);
        }

        super.draw(batch, parentAlpha);

        if (mDrawBorder) {
            mBorderLine.color.a = color.a;

            mBorderLine.setSize(BORDER_THICKNESS, getMeasuredHeight() - BORDER_THICKNESS);
            mBorderLine.setPosition(getLeft(), getBottom() + BORDER_THICKNESS);
            mBorderLine.draw(batch, parentAlpha);

            mBorderLine.setSize(getMeasuredWidth() - BORDER_THICKNESS, BORDER_THICKNESS);
            mBorderLine.setPosition(getLeft() + BORDER_THICKNESS, getTop() - BORDER_THICKNESS);
            mBorderLine.draw(batch, parentAlpha);

            mBorderLine.setSize(BORDER_THICKNESS, getMeasuredHeight() - BORDER_THICKNESS);
            mBorderLine.setPosition(getRight() - BORDER_THICKNESS, getBottom());
            mBorderLine.draw(batch, parentAlpha);

            mBorderLine.setSize(getMeasuredWidth() - BORDER_THICKNESS, BORDER_THICKNESS);
            mBorderLine.setPosition(getLeft(), getBottom());
            mBorderLine.draw(batch, parentAlpha);
        }
    }

    public boolean isFocused() {
        return mIsFocused;
    }

    public void setBackgroundColor(Color color) {
        mBackground.setColor(color);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        mBorderLine.setColor(color);
    }

    public void setDrawBackground(boolean drawBackground) {
        mDrawBackground = drawBackground;
    }

    public void setDrawBorder(boolean drawBorder) {
        mDrawBorder = drawBorder;
    }

    public void setFocus(boolean focus) {
        mIsFocused = focus;
        // Focused buttons use the bold font and the active color; setFontStyle triggers relayout
        // because bold text can measure wider.
        setFontStyle(mIsFocused ? FontStyle.BOLD : FontStyle.BOOK);
        setColor(MiscHelper.colorFrom(focus ? R.color.active_color : R.color.non_active_color));
    }

}
