/*
 * Shows text through two centered TextActors that fill the parent and swaps between them on each
 * text change. setText writes the new text into the actor not currently shown and hands the old
 * and new actors to the inherited doTransition. The style setters apply each value to both actors,
 * so either one looks the same when it becomes current.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextTransitionActor extends TransitionActor {

    private Actor mCurrent;
    private TextActor mText1;
    private TextActor mText2;

    public TextTransitionActor(String name) {
        super(name);
        setShouldBeInLayoutProcess(true);
        mText1 = new TextActor(null);
        mText1.setAlignment(BitmapFont.HAlignment.CENTER);
        mText1.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        addActor(mText1);
        mText2 = new TextActor(null);
        mText2.setAlignment(BitmapFont.HAlignment.CENTER);
        mText2.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        addActor(mText2);
        // mText2 starts as current, so the first setText fills mText1.
        mCurrent = mText2;
    }

    /**
     * Replaces the mText1 field with a new actor, so later style setters apply to the returned
     * actor.
     */
    @Override
    protected Actor createFirst() {
        mText1 = new TextActor(null);
        mText1.setAlignment(BitmapFont.HAlignment.CENTER);
        mText1.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        return mText1;
    }

    @Override
    protected Actor createSecond() {
        mText2 = new TextActor(null);
        mText2.setAlignment(BitmapFont.HAlignment.CENTER);
        mText2.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        return mText2;
    }

    public void setColor(Color color) {
        mText1.setColor(color);
        mText2.setColor(color);
    }

    public void setFontSize(int fontSize) {
        mText1.setFontSize(fontSize);
        mText2.setFontSize(fontSize);
    }

    public void setFontStyle(TextActor.FontStyle fontStyle) {
        mText1.setFontStyle(fontStyle);
        mText2.setFontStyle(fontStyle);
    }

    public void setResourceFontSize(int fontResId) {
        mText1.setResourceFontSize(fontResId);
        mText2.setResourceFontSize(fontResId);
    }

    public void setScrollHorizontal(boolean val) {
        mText1.setScrollHorizontal(val);
        mText2.setScrollHorizontal(val);
    }

    public void setSingleLine(boolean val) {
        mText1.setSingleLine(val);
        mText2.setSingleLine(val);
    }

    /**
     * The animated flag is set before the transition runs. mCurrent flips on every call, even if
     * the text is unchanged.
     */
    public void setText(String text, boolean animated) {
        setAnimated(animated);
        TextActor next;
        TextActor past;
        if (mCurrent == mText1) {
            mCurrent = next = mText2;
            past = mText1;
        } else {
            mCurrent = next = mText1;
            past = mText2;
        }
        next.setText(text);
        doTransition(past, next);
    }

}
