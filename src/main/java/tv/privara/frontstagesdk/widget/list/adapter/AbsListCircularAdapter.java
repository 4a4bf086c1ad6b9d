/*
 * Wraps another ListAdapter so that a list holding more items than a threshold scrolls endlessly:
 * list indexes are folded back onto the wrapped adapter's items, and every other call is
 * forwarded. Circularity and the start point are worked out at construction. They are worked out
 * again whenever the wrapped adapter reports a change, through an internal observer that then
 * passes the change on to the single observer registered here.
 */
package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.util.MathHelper;

public class AbsListCircularAdapter<T> extends ListAdapter<T> {

    public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
    /**
     * The list becomes circular only when the item count is strictly greater than this, so the
     * default needs at least four items.
     */
    public static final int DEFAULT_MIN_CIRCULAR_COUNT = 3;

    public AbsListCircularAdapter(ListAdapter<T> adapter) {
        this(DEFAULT_MIN_CIRCULAR_COUNT, adapter, false);
    }

    public AbsListCircularAdapter(ListAdapter<T> adapter, boolean startFromEdge) {
        this(DEFAULT_MIN_CIRCULAR_COUNT, adapter, startFromEdge);
    }

    public AbsListCircularAdapter(int minCircularCount, ListAdapter<T> adapter) {
        this(minCircularCount, adapter, false);
    }

    public AbsListCircularAdapter(int minCircularCount, ListAdapter<T> adapter, boolean startFromEdge) {
        mAdapter = adapter;
        mMinCircularCount = minCircularCount;
        // This has to run after the wrapped adapter and threshold are assigned, because it reads
        // both.
        checkIfCircular(startFromEdge);
    }

    private int mMinCircularCount = Integer.MAX_VALUE;
    private boolean mCircular = false;
    private int mRealItemCount = 0;
    private int mMiddle;

    private ListAdapter mAdapter;
    private DataObserver mRealDataObserver;

    private void checkIfCircular(boolean startFromEdge) {
        mRealItemCount = mAdapter.getItemCount();
        mCircular = mRealItemCount != 0 && mRealItemCount > mMinCircularCount;
        // When circular and not starting from the edge, the start sits near the middle of the
        // positive int range, rounded down to a multiple of the item count. For example, with 10
        // items 1073741823 % 10 = 3, giving 1073741820. That lines the middle up with the first
        // item and leaves room to scroll both ways.
        mMiddle = mCircular
                ? startFromEdge ? 0 : HALF_MAX_VALUE - (HALF_MAX_VALUE % mRealItemCount)
                : 0;
    }

    @Override
    public Actor getActor(int index, Actor actor) {
        return mAdapter.getActor(getRealIndex(index), actor);
    }

    //return index relative to zero element at the middle
    public int getCircularIndex(int index) {
        return mMiddle + index;
    }

    @Override
    public T getItem(int i) {
        return (T) mAdapter.getItem(getRealIndex(i));
    }

    @Override
    public int getItemCount() {
        return mRealItemCount;
    }

    @Override
    public int getMaximumAdapterIndex() {
        return isCircular() ? Integer.MAX_VALUE : mAdapter.getMaximumAdapterIndex();
    }

    public int getMiddle() {
        return mMiddle;
    }

    @Override
    public int getMinimumAdapterIndex() {
        // With a middle of zero the list may go below zero, down to Integer.MIN_VALUE. Otherwise
        // it starts at 0 and relies on the large middle for backward room.
        return isCircular() ? (mMiddle == 0 ? Integer.MIN_VALUE : 0) : mAdapter.getMinimumAdapterIndex();
    }

    public int getRealIndex(int index) {
        // Non-circular indexes pass through unchanged; circular ones are reduced by the real item
        // count through MathHelper.mod.
        return mCircular ? MathHelper.mod(index, mRealItemCount) : index;
    }

    @Override
    public boolean isCircular() {
        return mCircular;
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataChanged();
    }

    @Override
    public boolean onActiveChanged(int oldIndex, Actor oldActor, int newIndex, Actor newActor) {
        return mAdapter.onActiveChanged(getRealIndex(oldIndex), oldActor, getRealIndex(newIndex), newActor);
    }

    @Override
    public void registerDataObserver(DataObserver observer) {
        mRealDataObserver = observer;
        // Registers its own forwarding observer rather than the caller's, so it can recount before
        // passing the change on.
        mAdapter.registerDataObserver(mDataObserverAdapter);
    }

    @Override
    public void unregisterDataObserver(DataObserver observer) {
        // The argument is ignored, since only one observer is kept.
        mRealDataObserver = null;
        mAdapter.unregisterDataObserver(mDataObserverAdapter);
    }

    private DataObserver mDataObserverAdapter = new DataObserver() {
        @Override
        public void onChange() {
            if (mRealDataObserver != null) {
                // A zero middle is read as edge mode, so a wrapper whose middle is zero keeps
                // starting at zero after recounting.
                checkIfCircular(mMiddle == 0);//checking if circular after data changes
                mRealDataObserver.onChange();
            }
        }
    };
}
