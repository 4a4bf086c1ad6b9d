/*
 * Draws a tab underline: a full-width base line at the bottom and a focus line sitting directly on
 * top of it, centered horizontally. Each measure sets the base line to the resolved width and the
 * focus line to zero width, so the focus line stays invisible until updateFocusWidth animates it
 * to a width. act advances that animation. The animation duration is public and shared with
 * PosterListDecorator.
 */
package tv.privara.frontstagesdk.widget.list.decorator;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.animations.SizeTo;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;

public class TabListDecorator extends Actor
{
    private static final int FOCUS_HEIGHT = MiscHelper.getIntPixelDimen(R.dimen.tab_title_decorator_focus_line_size);
    private static final int LINE_HEIGHT = MiscHelper.getIntPixelDimen(R.dimen.tab_title_decorator_line_size);
    /**
     * The two lines stacked, passed to resolveSize in onMeasure as the wanted height.
     */
    public static final int HEIGHT = FOCUS_HEIGHT + LINE_HEIGHT;
    
    public static final float FOCUS_CHANGING_DURATION = MiscHelper.getTimeoutInSecs(R.integer.flick_scroll_pane_border_animation_duration);
    
    private RectangleShape mFocusLine;
    private RectangleShape mListLine;
    
    public TabListDecorator(String styleName) {
        super(styleName);

        setShouldBeInLayoutProcess(true);
        mFocusLine = new RectangleShape(null);
        mFocusLine.setColor(MiscHelper.colorFrom(R.color.active_color));

        mListLine = new RectangleShape(null);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        
        // The possibility to use an additional animations.
        mFocusLine.act(delta);
    }
    
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha)  {
        float alpha = color.a * parentAlpha;
        
        // Positions are recomputed on every draw, so the focus line follows both this actor's
        // placement and its own animated width.
        mListLine.setPosition(getLeft(), getBottom());
        // The x position is the left offset plus the integer half of the width difference, e.g.
        // base 300 and focus 101 give 199 / 2 = 99 past the left.
        mFocusLine.setPosition(getLeft() + Math.round(mListLine.getMeasuredWidth() - mFocusLine.width) / 2,
                                mListLine.getBottom() + mListLine.getMeasuredHeight());
        // Draw focus line.
        mFocusLine.draw(batch, alpha);
        mListLine.draw(batch, alpha);
        
        batch.flush();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = Actor.resolveSize(0, widthMeasureSpec);
        int height = Actor.resolveSize(HEIGHT, heightMeasureSpec);
        
        // Each measure pass resets the focus width to 0, dropping any width set earlier until
        // updateFocusWidth is called again.
        mFocusLine.setSize(0, FOCUS_HEIGHT);
        mListLine.setSize(width, LINE_HEIGHT);
        
        setSize(width, height);
    }

    public void updateFocusWidth(int width) {
        mFocusLine.clearActions();
        mFocusLine.action(SizeTo.$(width, mFocusLine.getMeasuredHeight(), FOCUS_CHANGING_DURATION));
    }
    
}
