/*
 * Base for adapters that can give each item three actors: a normal one, a loupe one and an
 * expanded one. It keeps one data observer, which is told of changes. The defaults describe a
 * non-circular list indexed from 0 to getItemCount() - 1.
 */
package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class ExpandableLoupeListAdapter {

    public abstract Actor getActor(int i, Actor reuse);

    public abstract Actor getExpandedActor(int i, Actor reuse);

    public abstract Actor getLoupeActor(int i, Actor reuse);

    public abstract int getItemCount();

    public abstract boolean isExpandable(int i);

    public Object getItem(int i) {
        return null;
    }

    public int getMaximumAdapterIndex() {
        // An empty adapter gives -1 here, below the minimum of 0.
        return getItemCount() - 1;
    }

    public int getMinimumAdapterIndex() {
        return 0;
    }

    public boolean isCircular() {
        return false;
    }

    public boolean onActiveChanged(int oldIndex, Actor oldActor, int newIndex, Actor newActor) {
        return false;
    }

    public void notifyDataChanged() {
        if (mDataObserver != null) {
            mDataObserver.onExpandableChange();
        }
    }

    public void registerDataObserver(ExpandableDataObserver observer) {
        mDataObserver = observer;
    }

    public void unregisterDataObserver(ExpandableDataObserver observer) {
        // Clears the single observer whatever argument is passed.
        mDataObserver = null;
    }

    private ExpandableDataObserver mDataObserver;

    public interface ExpandableDataObserver {
        void onExpandableChange();
    }
}
