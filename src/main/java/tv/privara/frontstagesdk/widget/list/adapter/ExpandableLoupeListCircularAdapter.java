/*
 * Wraps an ExpandableLoupeListAdapter so that, once it holds more items than a threshold, list
 * indexes run over the whole int range. These indexes are folded back onto the wrapped items for
 * every actor, item, expandability and active-change call. The item count is read at construction
 * and again when the wrapped adapter reports a change. That happens through an internal observer
 * that recounts before passing the change on to the single observer registered here.
 */
package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.util.MathHelper;

public class ExpandableLoupeListCircularAdapter extends ExpandableLoupeListAdapter {

    /**
     * The item count must exceed this, so the default needs four items.
     */
    public static final int DEFAULT_MIN_CIRCULAR_COUNT = 3;

    public ExpandableLoupeListCircularAdapter(ExpandableLoupeListAdapter adapter) {
        this(DEFAULT_MIN_CIRCULAR_COUNT, adapter);
    }

    public ExpandableLoupeListCircularAdapter(int minCircularCount, ExpandableLoupeListAdapter adapter) {
        mAdapter = adapter;
        mMinCircularCount = minCircularCount;
        // Reads the threshold and wrapped adapter, so it must come after both are assigned.
        checkIfCircular();
    }

    private int mMinCircularCount = Integer.MAX_VALUE;
    private boolean mCircular = false;
    private int mRealItemCount = 0;
    private ExpandableLoupeListAdapter mAdapter;

    private ExpandableDataObserver mRealDataObserver;

    private void checkIfCircular() {
        mRealItemCount = mAdapter.getItemCount();
        // For example, with 5 items and the default of 3 the list is circular; with 3 items it is
        // not, and indexes pass through unchanged.
        mCircular = mRealItemCount != 0 && mRealItemCount > mMinCircularCount;
    }

    @Override
    public Actor getActor(int index, Actor reuse) {
        return mAdapter.getActor(getAdapterIndex(index), reuse);
    }

    @Override
    public Object getItem(int i) {
        return mAdapter.getItem(getAdapterIndex(i));
    }

    @Override
    public Actor getExpandedActor(int index, Actor reuse) {
        return mAdapter.getExpandedActor(getAdapterIndex(index), reuse);
    }

    public ExpandableLoupeListAdapter getInternalAdapter() {
        return mAdapter;
    }

    @Override
    public int getItemCount() {
        return mRealItemCount;
    }

    @Override
    public Actor getLoupeActor(int index, Actor reuse) {
        return mAdapter.getLoupeActor(getAdapterIndex(index), reuse);
    }

    @Override
    public int getMaximumAdapterIndex() {
        return isCircular() ? Integer.MAX_VALUE : mAdapter.getMaximumAdapterIndex();
    }

    @Override
    public int getMinimumAdapterIndex() {
        // Unlike AbsListCircularAdapter there is no middle offset: index 0 maps to item 0, and the
        // list may scroll into negative indexes.
        return isCircular() ? Integer.MIN_VALUE : mAdapter.getMinimumAdapterIndex();
    }

    public int getAdapterIndex(int listIndex) {
        // For example, when circular with 5 items, list index 7 becomes MathHelper.mod(7, 5),
        // which is item 2.
        return mCircular ? MathHelper.mod(listIndex, mRealItemCount) : listIndex;
    }

    @Override
    public boolean isCircular() {
        return mCircular;
    }

    @Override
    public boolean isExpandable(int index) {
        return mAdapter.isExpandable(getAdapterIndex(index));
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataChanged();
    }

    @Override
    public boolean onActiveChanged(int oldIndex, Actor oldActor, int newIndex, Actor newActor) {
        return mAdapter.onActiveChanged(
                getAdapterIndex(oldIndex),
                oldActor,
                getAdapterIndex(newIndex),
                newActor
        );
    }

    @Override
    public void registerDataObserver(ExpandableDataObserver observer) {
        mRealDataObserver = observer;
        // Registers its own forwarding observer rather than the caller's, so the count can be
        // refreshed first.
        mAdapter.registerDataObserver(mDataObserverAdapter);
    }

    @Override
    public void unregisterDataObserver(ExpandableDataObserver observer) {
        mRealDataObserver = null;
        mAdapter.unregisterDataObserver(mDataObserverAdapter);
    }

    private ExpandableDataObserver mDataObserverAdapter = new ExpandableDataObserver() {
        @Override
        public void onExpandableChange() {
            if (mRealDataObserver != null) {
                // Recounts before notifying, so the observer already sees the new count and
                // circular state.
                checkIfCircular();
                mRealDataObserver.onExpandableChange();
            }
        }
    };
}
