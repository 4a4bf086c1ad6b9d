package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;

/**
 * В общем случае правильный способ переключаться между данными (когда делаем updateData) - это
 * записать в поле mCurrentItem текущий выбранный итем, а потом найти его в новом списке.
 * При этом адаптер покажет те итемы, которые реально получит из getItem(i)
 */
public abstract class PaginationAdapter<T> extends LoupeListAdapter {

    /**
     * distance is how many indexes from either end the active item must come before more data is
     * requested.
     */
    public PaginationAdapter(VerticalExpandableList list, int distance) {
        mList = list;
        mTriggerDistance = distance;
    }

    private final VerticalExpandableList mList;
    private T mCurrentItem;
    private List<T> mData;
    private int mMinimumAdapterIndex = 0;
    private final int mTriggerDistance;

    public abstract void requestUpdateListTop();

    public abstract void requestUpdateListBottom();

    public abstract boolean shouldShowTopSpinner();

    public abstract boolean shouldShowBottomSpinner();

    public boolean onActiveChanged(int oldIndex, Actor oldActor, int newIndex, Actor newActor) {
        onActiveItemChanged(newIndex);
        return false;
    }

    public void onActiveItemChanged(int newIndex) {
        // Example: minimum -5 and 20 items give maximum 14; with distance 3, top is -2 and bottom
        // is 11. The top check comes first, so in a short list where both hold, only the top is
        // requested.
        final int top = getMinimumAdapterIndex() + mTriggerDistance;
        final int bottom = getMaximumAdapterIndex() - mTriggerDistance;
        if (newIndex <= top) {
            requestUpdateListTop();
        } else if (newIndex >= bottom) {
            requestUpdateListBottom();
        }
        mList.showSpinner(shouldShowTopSpinner(), shouldShowBottomSpinner());
    }

    /**
     * Call this to set current position as zero.
     * @param current item which position will be set as zero
     */
    public void setZeroItem(T current) {
        Integer index = indexOf(current);
        if (index != null) {
            // The item's current index is subtracted from the minimum. An item at 7 moves to 0,
            // and every other item shifts by -7.
            mMinimumAdapterIndex -= index;
        }
        notifyDataChanged();
    }

    public T getItem(int i) {
        if (mData == null) return null;
        // Indexes outside the minimum to maximum range give null instead of throwing.
        if (((i - getMinimumAdapterIndex()) < 0) || ((i - getMinimumAdapterIndex()) > getItemCount() - 1)) {
            return null;
        }
        return mData.get(i - getMinimumAdapterIndex());
    }

    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getMaximumAdapterIndex() {
        return super.getMaximumAdapterIndex() + getMinimumAdapterIndex();
    }

    @Override
    public int getMinimumAdapterIndex() {
        return mMinimumAdapterIndex;
    }

    /**
     * Вернет индекс в адаптере, который содержит этот item
     */
    public Integer indexOf(T item) {
        if ((mData == null) || (item == null)) return null;
        int i = mData.indexOf(item);
        if (i == -1) return null;
        return i + getMinimumAdapterIndex();
    }

    public void updateData(List<T> data, boolean deleted, boolean prepended) {
        // Spinners are updated from the subclass state before the data is replaced.
        mList.showSpinner(shouldShowTopSpinner(), shouldShowBottomSpinner());
        int activeIndex = mList.getActiveIndex();
        int prevSize = getItemCount();
        // The current item is read from the old data, before mData is replaced.
        mCurrentItem = getItem(activeIndex);
        mData = data;
        if (data == null) {
            notifyDataChanged();
            return;
        }
        // если начинается загрузка итемов сверху, то шифтим назад индексы, чтобы список не дрогнул
        if ((deleted) && (prepended)) {
            // The minimum is lowered by how much the list grew, so items that were kept keep their
            // indexes. Example: 20 items growing to 30 lowers the minimum by 10.
            mMinimumAdapterIndex -= (data.size() - prevSize);
        }
        Integer index = indexOf(mCurrentItem);
        // When the item is gone, the active index becomes adapter index 0, which is not the first
        // item when the minimum is not 0.
        if (index == null) {
            notifyDataChanged();
            mList.setActiveIndex(0);
        } else if (index != activeIndex) {
            notifyDataChanged();
            mList.setActiveIndex(index);
        } else {
            // When the index is unchanged and items were deleted, the list is only laid out again
            // and no change is reported.
            if (!deleted) {
                notifyDataChanged();
            } else {
                mList.requestLayout();
            }
        }
    }
}
