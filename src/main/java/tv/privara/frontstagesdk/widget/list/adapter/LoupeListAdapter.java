/*
 * Splits actor supply into create and bind steps for both normal and loupe actors, and marks every
 * item as not expandable.
 */
package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class LoupeListAdapter extends ExpandableLoupeListAdapter {

    private Actor handleActor(int i, Actor reuse, boolean loupe) {
        // A new actor is created only when none is given to reuse. Binding runs every time, so a
        // reused actor is updated to show item i.
        Actor actor = reuse != null ? reuse : onActorCreate(i, loupe);
        onActorBind(i, actor, loupe);
        return actor;
    }

    @Override
    public final Actor getActor(int i, Actor reuse) {
        return handleActor(i, reuse, false);
    }

    @Override
    public Actor getExpandedActor(int i, Actor reuse) {
        return null;
    }

    @Override
    public final Actor getLoupeActor(int i, Actor reuse) {
        return handleActor(i, reuse, true);
    }

    @Override
    public boolean isExpandable(int i) {
        return false;
    }

    public abstract Actor onActorCreate(int i, boolean loupe);

    public abstract void onActorBind(int i, Actor actor, boolean loupe);
}
