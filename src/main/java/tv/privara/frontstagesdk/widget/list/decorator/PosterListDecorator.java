/*
 * Draws one focus line twice: just above the actor's measured height and just below its bottom,
 * both centered on the actor's x center. onMeasure sets the line to the full measured width.
 * updateFocusWidth then animates that width over the duration TabListDecorator uses, and act keeps
 * the animation running.
 */
package tv.privara.frontstagesdk.widget.list.decorator;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.animations.SizeTo;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;

public class PosterListDecorator extends Actor
{
    public static final int FOCUS_HEIGHT = MiscHelper.getIntPixelDimen(R.dimen.image_double_focus_line_size);

    private RectangleShape mFocusLine;

    public PosterListDecorator(String styleName) {
        super(styleName);

        setShouldBeInLayoutProcess(true);
        touchable = false;
        mFocusLine = new RectangleShape(null);
        mFocusLine.setColor(MiscHelper.colorFrom(R.color.active_color));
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

        // Draw focus line.
        mFocusLine.setPosition(getCenterX() - (int)(mFocusLine.width / 2), getBottom() + getMeasuredHeight());
        mFocusLine.draw(batch, alpha);
        mFocusLine.setPosition(getCenterX() - (int)(mFocusLine.width / 2), getBottom() - FOCUS_HEIGHT);
        mFocusLine.draw(batch, alpha);
        
        batch.flush();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = Actor.resolveSize(0, widthMeasureSpec);
        int height = Actor.resolveSize(FOCUS_HEIGHT * 2, heightMeasureSpec);
        setSize(width, height);

        mFocusLine.setSize(getMeasuredWidth(), FOCUS_HEIGHT);
    }

    public void updateFocusWidth(int width) {
        // Clearing first keeps an earlier resize that is still running from competing with the new
        // one.
        mFocusLine.clearActions();
        mFocusLine.action(SizeTo.$(width, mFocusLine.getMeasuredHeight(), TabListDecorator.FOCUS_CHANGING_DURATION));
    }

}
