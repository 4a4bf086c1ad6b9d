/*
 * Keeps a single selected position over a list of items of type T and shows each item as a
 * CheckableTextView inside a VerticalExpandableList, with the check mark following the selected
 * index. Items and an initial selection arrive through setItems, where the inner adapter finds the
 * selected position with the comparator or with equals. Clicks reported by the inner list reach
 * onExpandableItemClickListener, which asks the ChoiceSelectedListener whether to accept before
 * moving the selection. Each selection change calls notifyDataChanged, and rows pick up their
 * check state when bound. Vertical keys and OK keys are offered to the inner list before the
 * group's own handling.
 */
package tv.privara.frontstagesdk.widget;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class SingleChoiceList<T> extends LayoutGroup
    implements VerticalExpandableList.ExpandableItemClickListener, AbsList.ActiveItemChangeListener {
    
    /**
     * Returning true lets onExpandableItemClickListener store the clicked position as the
     * selection; returning false leaves the selection unchanged.
     */
    public interface ChoiceSelectedListener<T> {
        boolean onChoiceSelected(SingleChoiceList<T> sender, int position, T item);
    }
    
    /**
     * Used by the adapter's setItems instead of equals to locate the initially selected item;
     * getItemIndex does not consult it.
     */
    public interface ChoiceItemComparator<T> {
        boolean equals(T first, T second);
    }
    
    /**
     * When set, supplies each row's text; when null, the item's toString is shown instead.
     */
    public interface TitleRetriever<T> {
        String getTitle(T item, int position);
    }

    /**
     * Given to every row's CheckableTextView so that onActorBind can find it again with findActor.
     */
    protected static final String CHECKABLE_TEXT_VIEW_ID = "SGL_LT_CTV_ID";
    
    /**
     * Holds the items and the selected index, and reads the outer list's check side, check
     * visibility, text size and title retriever whenever a row actor is created.
     */
    public class ChoiceListAdapter extends LoupeListAdapter {
        private List<T> mChoiceItems;
        /**
         * -1 means nothing is selected; isChecked and getItem treat any negative value the same
         * way.
         */
        private int mSelectedIndex = -1;

        @Override
        public int getItemCount() {
            return mChoiceItems == null ? 0 : mChoiceItems.size();
        }

        @Override
        public T getItem(int index) {
            // Negative or out-of-range indices yield null, so getSelectedItem returns null while
            // nothing is selected.
            return (mChoiceItems == null || mChoiceItems.size() <= index || index < 0) ? null : mChoiceItems.get(index);
        }

        protected boolean isChecked(int position) {
            return mSelectedIndex >= 0 && position == mSelectedIndex;
        }

        @Override
        public Actor onActorCreate(int position, boolean isActive) {
            LayoutGroup loadGroup = new LayoutGroup(null);
            loadGroup.setLayoutWithGravity(true);
            loadGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            loadGroup.setMinimumSize(0, MiscHelper.getTouchMinSize());

            final CheckableTextView ctv = new CheckableTextView(CHECKABLE_TEXT_VIEW_ID);
            ctv.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
            ctv.setCheckOnLeft(mCheckOnLeft);
            ctv.setGravity(Gravity.CENTER);
            final TitleRetriever<T> titleRetriever = mTitleRetriever;
            ctv.setText(titleRetriever == null ? mChoiceItems.get(position).toString() : titleRetriever.getTitle(mChoiceItems.get(position), position));
            ctv.setTextSizeRes(mTextSizeResId);
            // The active row is drawn bold in the active colour, and every other row uses the
            // non-active colour.
            ctv.setBold(isActive);
            ctv.setColor(MiscHelper.colorFrom(isActive ? R.color.active_color : R.color.non_active_color));
            ctv.setShowCheck(mShowCheck);

            loadGroup.addActor(ctv);

            return loadGroup;
        }

        @Override
        public void onActorBind(int position, Actor header, boolean isActive) {
            LayoutGroup li = (LayoutGroup)header;
            if (li != null) {
                CheckableTextView ctv = (CheckableTextView)li.findActor(CHECKABLE_TEXT_VIEW_ID);
                ctv.setChecked(isChecked(position));
            }
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        public void setSelectedIndex(int index) {
            // Setting the same index again does not trigger a refresh.
            if (mSelectedIndex != index) {
                mSelectedIndex = index;
                notifyDataChanged();
            }
        }

        public T getSelectedItem() {
            return getItem(getSelectedIndex());
        }

        /**
         * The list is stored as given, and any previous selection is cleared first. The first
         * matching element wins: with items [a, b, a] and selectedItem a, the index becomes 0. A
         * null or empty list, or a null selectedItem, leaves the index at -1.
         */
        public void setItems(List<T> items, T selectedItem) {
            mChoiceItems = items;
            mSelectedIndex = -1;
            if (mChoiceItems != null && !mChoiceItems.isEmpty() && selectedItem != null) {
                // get index of selected item
                for (int i = 0; i < mChoiceItems.size(); i++) {
                    if (mItemsComparator == null ? mChoiceItems.get(i).equals(selectedItem) :
                        mItemsComparator.equals(mChoiceItems.get(i), selectedItem)) {
                        mSelectedIndex = i;
                        break;
                    }
                }
            }
            // Notifies even when no match was found, because the row contents themselves were
            // replaced.
            notifyDataChanged();
        }
    }

    protected ChoiceListAdapter mChoiceListAdapter;
    protected VerticalExpandableList mChoiceList;

    protected boolean mShowCheck = true;
    private ChoiceSelectedListener<T> mChoiceSelectedListener;
    private ChoiceItemComparator<T> mItemsComparator;
    /**
     * While false, clicking the row that is already selected neither calls the listener nor
     * reselects it.
     */
    private boolean mCanSelectAlreadySelected = false;
    protected boolean mCheckOnLeft = false;
    protected int mTextSizeResId = R.dimen.default_list_item_font_size;
    protected TitleRetriever<T> mTitleRetriever;
    /**
     * Receives the inner list's active-item changes unchanged through onActiveItemChanged.
     */
    private AbsList.ActiveItemChangeListener mActiveItemChangeListener;

    /**
     * Registers this object as the inner list's click and active-item listener, then creates the
     * adapter and attaches it.
     */
    public SingleChoiceList(String debugName, KeyboardInput keyboardInput) {
        super(debugName);
        setLayoutWithGravity(true);

        mChoiceList = new VerticalExpandableList(null, keyboardInput);
        mChoiceList.setDesiredSize(Actor.MATCH_PARENT,Actor.MATCH_PARENT);
        mChoiceList.setActiveItemTouchable(false); // This is a single choice list - pointer(mouse) can not highlight(make active) item on hover
        mChoiceList.setGravity(Gravity.CENTER);
        mChoiceList.setExpandableItemClickListener(this);
        mChoiceList.setActiveItemChangeListener(this);
        addActor(mChoiceList);

        mChoiceListAdapter = new ChoiceListAdapter();
        mChoiceList.setAdapter(mChoiceListAdapter);
    }

    /**
     * Always compares with equals rather than the comparator, and returns the first match; returns
     * -1 for a null item or when nothing matches.
     */
    public int getItemIndex(T item) {
        if (item != null) {
            int count = mChoiceListAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                if (item.equals(mChoiceListAdapter.getItem(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getSelectedIndex() {
        return mChoiceListAdapter.getSelectedIndex();
    }
    
    public T getSelectedItem() {
        return mChoiceListAdapter.getSelectedItem();
    }

    public boolean isSelected() {
        return getSelectedIndex() >= 0;
    }

    @Override
    public boolean keyDown(int keyCode, int repeatCount) {
        // Keys accepted by AndroidKeys.isVerticalKey are offered to the inner list first; anything it does not consume
        // falls through to the group's own handling.
        if (AndroidKeys.isVerticalKey(keyCode) && GdxHelper.keyDown(mChoiceList, keyCode, repeatCount)) {
            return true;
        } else {
            return super.keyDown(keyCode, repeatCount);
        }
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Only OK keys are offered to the inner list on release, matching keyDown, which forwards
        // only vertical keys.
        if (AndroidKeys.isOkKey(keyCode) && GdxHelper.keyUp(mChoiceList, keyCode)) {
            return true;
        } else {
            return super.keyUp(keyCode);
        }
    }

    @Override
    public void onActiveItemChanged(AbsList sender, ListAdapter<?> senderAdapter, int previousActive, Actor previousActive_BeforeApply,
        int activeItem, Actor activeItem_BeforeApply) {
        if (mActiveItemChangeListener != null) {
            mActiveItemChangeListener.onActiveItemChanged(sender, senderAdapter, previousActive, previousActive_BeforeApply, activeItem, activeItem_BeforeApply);
        }
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter loupeAdapter, boolean before,
        int index, Actor child, Actor topLoupe) {
        // Only the before phase of a click is handled. For example, with 2 selected and
        // reselection disabled, a click on 2 does nothing. A click on 4 asks the listener, and if
        // it returns true (or no listener is set), the index becomes 4 and the rows rebind.
        if (before) {
            if (mCanSelectAlreadySelected || mChoiceListAdapter.getSelectedIndex() != index) {
                // raise selection event
                boolean select = false;
                if (mChoiceSelectedListener == null) {
                    select = true;
                } else  {
                    select = mChoiceSelectedListener.onChoiceSelected(this, index, mChoiceListAdapter.getItem(index));
                }

                if (select) {
                    mChoiceListAdapter.setSelectedIndex(index);
                }
            }
        }
        return false;
    }

    public void scrollToSelected() {
        // Passes -1 to the inner list when nothing is selected.
        mChoiceList.setActiveIndex(getSelectedIndex());
    }

    public void setActiveItemChangeListener(AbsList.ActiveItemChangeListener listener) {
        mActiveItemChangeListener = listener;
    }

    @Override
    public void setActorClickListener(Actor.ActorClickListener listener) {
        mChoiceList.setActorClickListener(listener);
    }

    public void setCanSelectAlreadySelected(boolean value) {
        mCanSelectAlreadySelected = value;
    }

    public void setCheckOnLeft(boolean value) {
        mCheckOnLeft = value;
    }

    public void setChoiceSelectedListener(ChoiceSelectedListener<T> listener) {
        mChoiceSelectedListener = listener;
    }

    public void setItems(List<T> items, T selectedItem, boolean scrollToSelected) {
        mChoiceListAdapter.setItems(items, selectedItem);
        // Scrolls only when the search in setItems found a match.
        if (scrollToSelected && isSelected()) {
            mChoiceList.setActiveIndex(getSelectedIndex());
        }
    }

    public void setItemsComparator(ChoiceItemComparator<T> comparator) {
        mItemsComparator = comparator;
    }

    /**
     * The index is not range-checked; a negative value clears the selection and skips the scroll.
     */
    public void setSelectedIndex(int index, boolean scrollToSelected) {
        mChoiceListAdapter.setSelectedIndex(index);
        if (scrollToSelected && isSelected()) {
            mChoiceList.setActiveIndex(index);
        }
    }

    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
    }

    public void setTitleRetriever(TitleRetriever<T> titleRetriever) {
        mTitleRetriever = titleRetriever;
    }

    public void showSpinner(boolean value) {
        final boolean animated = false;
        // The inner list's spinner is always toggled without animation.
        mChoiceList.showSpinner(animated, value);
    }

    public boolean smoothScrollToIndex(int index) {
        return mChoiceList.smoothScrollToIndex(index);
    }

    public void update() {
        // Refreshes the rows from the adapter without changing the items or the selection.
        mChoiceListAdapter.notifyDataChanged();
    }
}
