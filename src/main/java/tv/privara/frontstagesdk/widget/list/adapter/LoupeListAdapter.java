package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.b_2;

/**
 * Splits actor creation from binding. A new actor is created only when there is nothing to reuse,
 * but every actor is bound. Normal and loupe actors share this path, told apart by the loupe flag.
 * No item is expandable.
 */
public abstract class LoupeListAdapter extends ExpandableLoupeListAdapter {

    private b_2 handleActor(int i, b_2 reuse, boolean loupe) {
        b_2 actor = reuse != null ? reuse : onActorCreate(i, loupe);
        onActorBind(i, actor, loupe);
        return actor;
    }

    @Override
    public final b_2 getActor(int i, b_2 reuse) {
        return handleActor(i, reuse, false);
    }

    @Override
    public b_2 getExpandedActor(int i, b_2 reuse) {
        return null;
    }

    @Override
    public final b_2 getLoupeActor(int i, b_2 reuse) {
        return handleActor(i, reuse, true);
    }

    @Override
    public boolean isExpandable(int i) {
        return false;
    }

    public abstract b_2 onActorCreate(int i, boolean loupe);

    public abstract void onActorBind(int i, b_2 actor, boolean loupe);
}
