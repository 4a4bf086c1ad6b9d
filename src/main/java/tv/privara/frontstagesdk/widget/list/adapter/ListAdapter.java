package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.widget.list.AbsList;

/**
 * Base adapter for {@link AbsList} descendants
 */
public abstract class ListAdapter<T> {

    public abstract Actor getActor(int i, Actor reuse);

    public abstract int getItemCount();

    public abstract T getItem(int i);

    /**
     * An empty adapter gives -1, below the minimum of 0.
     */
    public int getMaximumAdapterIndex() {
        return getItemCount() - 1;
    }

    public int getMinimumAdapterIndex() {
        return 0;
    }

    public int getStartAdapterIndex() {
        return 0;
    }

    public boolean isCircular() {
        return false;
    }

    /**
     * Receives both the old and the new active indexes and actors. The default does nothing and
     * returns false.
     */
    public boolean onActiveChanged(int oldIndex, Actor oldActor, int newIndex, Actor newActor) {
        return false;
    }

    /**
     * Called when actor was removed from List and can be reused in adapter.
     *
     * @param list   source of actor
     * @param actor  instance of actor which was recycled
     */
    public void onActorRecycled(AbsList list, Actor actor) {
    }

    public final boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void notifyDataChanged() {
        if (mDataObserver != null) {
            mDataObserver.onChange();
        }
    }

    /**
     * Only one observer is kept, and a new registration replaces the previous one.
     */
    public void registerDataObserver(DataObserver observer) {
        mDataObserver = observer;
    }

    /**
     * Clears the observer whatever argument is passed.
     */
    public void unregisterDataObserver(DataObserver observer) {
        mDataObserver = null;
    }

    private DataObserver mDataObserver;

    public interface DataObserver {
        void onChange();
    }
}
