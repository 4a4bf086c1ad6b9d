/*
 * Binds a HistoryScreenViewModel to a layout with a toolbar, three item lists (each with a label
 * it shows or hides), a progress container and four icon buttons. setViewModel and the eight
 * observable slots registered through updateRegistration only set bits in mDirtyFlags, and
 * onFieldChange sends each slot's change to a handler that sets one bit. executeBindings later
 * takes and clears those bits under the lock and reads only the model parts whose bits are set. It
 * then derives extra bits for the button rules and updates only the views those bits cover. Every
 * access to the flag word happens inside synchronized (this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;
import tv.privara.aca.app.mobile.ui.history.actions.HistoryScreenViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

/**
 * Adds the remaining views to those handed to ListScreenBinding: the app bar, the three lists, the
 * scroll view and the toolbar.
 */
public class ChannelListBinding extends ListScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 programItems, 2 loading, 4 items (all rows), 8 view model, 16 assetItems, 32 editing, 64
     * episodeItems, 128 allSelected, 256 full rebind. Higher bits are only derived inside
     * executeBindings. Starting at -1 sets all of them, so the first pass takes every branch.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final NestedCoordinatorLayout root;

    @NonNull
    private final CustomCompatTextView header;

    @NonNull
    private final FrameLayout progressContainer;

    @NonNull
    private final ImageView firstButton;

    @NonNull
    private final ImageView secondButton;

    @NonNull
    private final ImageView thirdButton;

    @NonNull
    private final ImageView fourthButton;

    @NonNull
    private final CustomCompatTextView firstLabel;

    @NonNull
    private final CustomCompatTextView secondLabel;

    @Nullable
    private SecondActionListener secondListener;

    @Nullable
    private FirstActionListener firstListener;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views are found by id instead of by binding tag. Their indices 13 and 14 come
        // after the tagged views at 0 through 12, which makes the 15 slots passed to mapBindings.
        sViewsWithIds.put(R.id.app_bar_layout, 13);
        sViewsWithIds.put(R.id.scrollView, 14);
    }


    public ChannelListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 15-entry array with one entry per view index. The private
        // constructor then casts each entry to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ChannelListBinding(final DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots and matches registration indices 0 to 7. Indices
        // 13, 8, 10, 6, 14 and 1 go to the inherited app bar, three lists, scroll view and
        // toolbar.
        super(
                bindingComponent,
                root,
                8,
                (AppBarLayout) bindings[13],
                (NotFocusableRecyclerView) bindings[8],
                (NotFocusableRecyclerView) bindings[10],
                (NotFocusableRecyclerView) bindings[6],
                (NestedScrollView) bindings[14],
                (CustomToolbar) bindings[1]
        );

        this.root = (NestedCoordinatorLayout) bindings[0];
        // Each setTag(null) clears the tag that mapBindings used to locate the view.
        this.root.setTag(null);
        this.header = (CustomCompatTextView) bindings[11];
        this.header.setTag(null);
        this.progressContainer = (FrameLayout) bindings[12];
        this.progressContainer.setTag(null);
        this.firstButton = (ImageView) bindings[2];
        this.firstButton.setTag(null);
        this.secondButton = (ImageView) bindings[3];
        this.secondButton.setTag(null);
        this.thirdButton = (ImageView) bindings[4];
        this.thirdButton.setTag(null);
        this.fourthButton = (ImageView) bindings[5];
        this.fourthButton.setTag(null);
        this.firstLabel = (CustomCompatTextView) bindings[7];
        this.firstLabel.setTag(null);
        this.secondLabel = (CustomCompatTextView) bindings[9];
        this.secondLabel.setTag(null);

        list.setTag(null);
        secondaryList.setTag(null);
        tertiaryList.setTag(null);
        toolbar.setTag(null);

        setRootTag(root);
        // setRootTag links the root view to this binding. invalidateAll then sets the full-rebind
        // bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending. Derived bits stay in executeBindings' local copy and
            // are never written back, and only executeBindings resets the word to zero.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 256 instead of OR-ing drops the separate change bits. That is enough
            // because every mask tested on stored bits in executeBindings includes 256.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }

    public void setViewModel(HistoryScreenViewModel viewModel) {
        // Slot 3 means a later whole-object notification from the model (fieldId 0) sets bit 8
        // through onViewModelChanged, the same bit this setter sets.
        updateRegistration(3, viewModel);
        this.screenHost = viewModel;

        synchronized (this) {
            mDirtyFlags |= 8L;
        }

        // Notifies listeners of variable id 40, the same id setVariable accepts, before the rebind
        // is requested.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing happen under one lock. A change that arrives while views are being
        // updated therefore sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        HistoryScreenViewModel viewModel = this.screenHost;
        boolean loading;
        boolean showSecondary;
        ObservableBoolean editModeFlag;
        boolean editMode;
        boolean notEditMode;
        ObservableArrayList<HistoryItemViewModel> tertiaryItems;
        ObservableArrayList<HistoryItemViewModel> items;
        ObservableArrayList<HistoryItemViewModel> secondaryItems;
        SecondActionListener secondClick;
        FirstActionListener firstClick;
        ItemViewSelector<HistoryItemViewModel> itemBinding;
        boolean selectedEmpty;
        boolean showItems;
        String toolbarTitle;
        boolean showTertiary;

        // 511 covers every stored bit from 1 to 256. When none is set, each value below stays null
        // or false.
        if ((dirtyFlags & 511L) != 0L) {
            // 265 means full rebind, view model or programItems.
            if ((dirtyFlags & 265L) != 0L) {
                if (viewModel != null) {
                    items = viewModel.programItems;
                } else {
                    items = null;
                }
                // Re-registering slot 0 moves the list listener to the model's current list, or
                // drops it when the list is null.
                updateRegistration(0, items);
                // a missing list still shows its label
                showItems = items != null ? !items.isEmpty() : true;
            } else {
                items = null;
                showItems = false;
            }

            // 266 means full rebind, view model or loading. A null model or null flag reads as not
            // loading.
            if ((dirtyFlags & 266L) != 0L) {
                ObservableBoolean loadingFlag;
                if (viewModel != null) {
                    loadingFlag = viewModel.loading;
                } else {
                    loadingFlag = null;
                }
                updateRegistration(1, loadingFlag);
                if (loadingFlag != null) {
                    loading = loadingFlag.get();
                } else {
                    loading = false;
                }
            } else {
                loading = false;
            }

            // 345 combines the model bit with the three row-list bits, because itemBinder is
            // handed to all three list bindings below.
            if ((dirtyFlags & 345L) != 0L && viewModel != null) {
                itemBinding = viewModel.itemBinder;
            } else {
                itemBinding = null;
            }

            // 428 means full rebind, allSelected, editing, view model or items. Whether items is
            // empty drives all four buttons' visibility.
            long selectedFlags = dirtyFlags & 428L;
            if (selectedFlags != 0L) {
                ObservableArrayList<HistoryItemViewModel> selectedItems;
                if (viewModel != null) {
                    selectedItems = viewModel.items;
                } else {
                    selectedItems = null;
                }
                updateRegistration(2, selectedItems);
                if (selectedItems != null) {
                    selectedEmpty = selectedItems.isEmpty();
                } else {
                    // Unlike the three row lists, a null list here counts as not empty, so it
                    // takes the 8192 and 32768 path.
                    selectedEmpty = false;
                }
                if (selectedFlags != 0L) {
                    // Empty sets 16384 and 65536; non-empty sets 8192 and 32768. The 40960 tested
                    // later equals 8192 + 32768, so it checks for a non-empty list, and 32768
                    // alone gates the first-toggle rule.
                    if (selectedEmpty) {
                        dirtyFlags |= 16384L;
                        dirtyFlags |= 65536L;
                    } else {
                        dirtyFlags |= 8192L;
                        dirtyFlags |= 32768L;
                    }
                }
            } else {
                selectedEmpty = false;
            }

            // 280 means full rebind, view model or assetItems.
            if ((dirtyFlags & 280L) != 0L) {
                if (viewModel != null) {
                    secondaryItems = viewModel.assetItems;
                } else {
                    secondaryItems = null;
                }
                updateRegistration(4, secondaryItems);
                showSecondary = secondaryItems != null ? !secondaryItems.isEmpty() : true;
            } else {
                secondaryItems = null;
                showSecondary = false;
            }

            // 300 means full rebind, editing, view model or items.
            if ((dirtyFlags & 300L) != 0L) {
                if (viewModel != null) {
                    editModeFlag = viewModel.editing;
                } else {
                    editModeFlag = null;
                }
                updateRegistration(5, editModeFlag);
                if (editModeFlag != null) {
                    editMode = editModeFlag.get();
                } else {
                    editMode = false;
                }

                // 4096 marks edit mode with a non-empty items list. It is the only bit that leads
                // to reading allSelected further down.
                if ((dirtyFlags & 40960L) != 0L) {
                    if (editMode) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }
                if ((dirtyFlags & 296L) != 0L) {
                    dirtyFlags |= editMode ? 262144L : 131072L;
                }
                if ((dirtyFlags & 300L) != 0L) {
                    dirtyFlags |= editMode ? 1048576L : 524288L;
                }
                notEditMode = !editMode;
                if ((dirtyFlags & 300L) != 0L) {
                    dirtyFlags |= notEditMode ? 1024L : 512L;
                }
                // 296 means full rebind, editing or view model. The title comes from string
                // resources through the toolbar's Resources.
                if ((dirtyFlags & 296L) != 0L) {
                    if (editMode) {
                        toolbarTitle = this.toolbar.getResources().getString(R.string.editing_mode);
                    } else {
                        toolbarTitle = this.toolbar.getResources().getString(R.string.history_title);
                    }
                } else {
                    toolbarTitle = null;
                }
            } else {
                toolbarTitle = null;
                editModeFlag = null;
                editMode = false;
                notEditMode = false;
            }

            // 328 means full rebind, view model or episodeItems. As with the other row lists, a
            // null list reads as visible.
            if ((dirtyFlags & 328L) != 0L) {
                if (viewModel != null) {
                    tertiaryItems = viewModel.episodeItems;
                } else {
                    tertiaryItems = null;
                }
                updateRegistration(6, tertiaryItems);
                showTertiary = tertiaryItems != null ? !tertiaryItems.isEmpty() : true;
            } else {
                tertiaryItems = null;
                showTertiary = false;
            }

            // 264 means full rebind or view model. The two listener objects are created once and
            // re-pointed at each new model. With a null model both click values stay null, so the
            // buttons lose their listeners.
            if ((dirtyFlags & 264L) != 0L && viewModel != null) {
                if (firstListener == null) {
                    firstListener = new FirstActionListener();
                }
                firstClick = firstListener.setViewModel(viewModel);

                if (secondListener == null) {
                    secondListener = new SecondActionListener();
                }
                secondClick = secondListener.setViewModel(viewModel);
            } else {
                firstClick = null;
                secondClick = null;
            }
        } else {
            itemBinding = null;
            secondaryItems = null;
            toolbarTitle = null;
            firstClick = null;
            editModeFlag = null;
            secondClick = null;
            tertiaryItems = null;
            items = null;
            showItems = false;
            showTertiary = false;
            selectedEmpty = false;
            loading = false;
            editMode = false;
            showSecondary = false;
            notEditMode = false;
        }

        boolean showFourthButton;
        // The fourth button shows outside edit mode or when items is empty. Example: edit mode on
        // with three items gives false, so it is hidden.
        if ((dirtyFlags & 300L) != 0L) {
            showFourthButton = notEditMode ? true : selectedEmpty;
        } else {
            showFourthButton = false;
        }

        // Reads editing a second time for passes where 300 was clear, such as a change to
        // allSelected alone (bit 128). In that case the 428 block set 8192 and 32768, but editMode
        // is still false from the else branch, so it is read here to decide 4096.
        long editFlags = dirtyFlags & 40960L;
        if (editFlags != 0L) {
            if (viewModel != null) {
                editModeFlag = viewModel.editing;
            }
            updateRegistration(5, editModeFlag);
            if (editModeFlag != null) {
                editMode = editModeFlag.get();
            }
            if (editFlags != 0L) {
                if (editMode) {
                    dirtyFlags |= 4096L;
                } else {
                    dirtyFlags |= 2048L;
                }
            }
            if ((dirtyFlags & 296L) != 0L) {
                dirtyFlags |= editMode ? 262144L : 131072L;
            }
            if ((dirtyFlags & 300L) != 0L) {
                dirtyFlags |= editMode ? 1048576L : 524288L;
            }
        }

        long editButtonFlags = dirtyFlags & 300L;
        // The third button shows in edit mode or when items is empty. With a non-empty list,
        // exactly one of the third and fourth buttons is visible.
        boolean showThirdButton = editButtonFlags != 0L ? (editMode ? true : selectedEmpty) : false;

        boolean allSelected;
        // allSelected is read, and slot 7 registered, only when bit 4096 was derived. Otherwise it
        // counts as false.
        if ((dirtyFlags & 4096L) != 0L) {
            ObservableBoolean allSelectedFlag;
            if (viewModel != null) {
                allSelectedFlag = viewModel.allSelected;
            } else {
                allSelectedFlag = null;
            }
            updateRegistration(7, allSelectedFlag);
            if (allSelectedFlag != null) {
                allSelected = allSelectedFlag.get();
            } else {
                allSelected = false;
            }
        } else {
            allSelected = false;
        }

        boolean showFirstToggle;
        if ((dirtyFlags & 40960L) != 0L) {
            if (!editMode) {
                allSelected = false;
            }
            // The first toggle needs a non-empty list (bit 32768) and not everything selected.
            // allSelected is forced to false outside edit mode.
            showFirstToggle = (dirtyFlags & 32768L) != 0L && !allSelected;
        } else {
            allSelected = false;
            showFirstToggle = false;
        }

        long toggleFlags = dirtyFlags & 428L;
        boolean showSecondButton;
        boolean showFirstButton;
        if (toggleFlags != 0L) {
            // Example: edit mode, two items, allSelected true gives showFirstToggle false, so the
            // first button is gone and the second is visible. With allSelected false the two swap,
            // and an empty list shows both.
            showSecondButton = selectedEmpty ? true : allSelected;
            showFirstButton = selectedEmpty ? true : showFirstToggle;
        } else {
            showFirstButton = false;
            showSecondButton = false;
        }

        // itemBinding is null on passes where 345 was clear. This block runs only under 280, and
        // 280, 328 and 265 are all subsets of 345, so each list binding below gets the model's
        // itemBinder.
        if ((dirtyFlags & 280L) != 0L) {
            ImageBindings.setVisibleOrGone(this.header, showSecondary);
            ImageBindings.bindRecyclerView(this.secondaryList, ImageBindings.wrapAdapter(itemBinding), secondaryItems, null, null, null);
        }

        if ((dirtyFlags & 266L) != 0L) {
            this.progressContainer.setVisibility(ImageBindings.toVisibilityFlag(loading));
        }

        if ((dirtyFlags & 264L) != 0L) {
            // The first two buttons share the listener that calls onDeleteClicked. The last two
            // share the one that calls onEditClicked.
            this.firstButton.setOnClickListener(firstClick);
            this.secondButton.setOnClickListener(firstClick);
            this.thirdButton.setOnClickListener(secondClick);
            this.fourthButton.setOnClickListener(secondClick);
        }

        // Uses the same 428 mask under which selectedEmpty and allSelected were computed.
        if (toggleFlags != 0L) {
            ImageBindings.setVisibleOrGone(this.firstButton, showFirstButton);
            ImageBindings.setVisibleOrGone(this.secondButton, showSecondButton);
        }

        if (editButtonFlags != 0L) {
            ImageBindings.setVisibleOrGone(this.thirdButton, showThirdButton);
            ImageBindings.setVisibleOrGone(this.fourthButton, showFourthButton);
        }

        if ((dirtyFlags & 328L) != 0L) {
            ImageBindings.setVisibleOrGone(this.firstLabel, showTertiary);
            ImageBindings.bindRecyclerView(this.tertiaryList, ImageBindings.wrapAdapter(itemBinding), tertiaryItems, null, null, null);
        }

        // programItems (slot 0) feeds the main list and decides whether the second label is shown.
        if ((dirtyFlags & 265L) != 0L) {
            ImageBindings.setVisibleOrGone(this.secondLabel, showItems);
            ImageBindings.bindRecyclerView(this.list, ImageBindings.wrapAdapter(itemBinding), items, null, null, null);
        }

        // 296 is a subset of 300 and of 511, so toolbarTitle here is always one of the two
        // resource strings.
        if ((dirtyFlags & 296L) != 0L) {
            toolbar.setCustomTitle(toolbarTitle);
        }
    }

    /**
     * The base class calls this with the registered slot index. Returning true reports that a
     * rebind is needed; false ignores the event.
     */
    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        // Each case sets bit 2^index for the slot given to updateRegistration: 0 programItems, 1
        // loading, 2 items (all rows), 3 view model, 4 assetItems, 5 editing, 6 episodeItems, 7
        // allSelected.
        switch (index) {
            case 0: {
                return onSelectedListChanged((ObservableArrayList<HistoryItemViewModel>) observable, fieldId);
            }
            case 1: {
                return onFlagChanged((ObservableBoolean) observable, fieldId);
            }
            case 2: {
                return onHistoryListChanged((ObservableArrayList<HistoryItemViewModel>) observable, fieldId);
            }
            case 3: {
                return onViewModelChanged((HistoryScreenViewModel) observable, fieldId);
            }
            case 4: {
                return onFavoritesListChanged((ObservableArrayList<HistoryItemViewModel>) observable, fieldId);
            }
            case 5: {
                return onHeaderFlagChanged((ObservableBoolean) observable, fieldId);
            }
            case 6: {
                return onEditListChanged((ObservableArrayList<HistoryItemViewModel>) observable, fieldId);
            }
            case 7: {
                return onEditingFlagChanged((ObservableBoolean) observable, fieldId);
            }
        }
        return false;
    }

    /**
     * Each handler reacts only to fieldId 0, the whole-object change id. Any other id returns
     * false and leaves the flags untouched.
     */
    private boolean onEditListChanged(ObservableArrayList<HistoryItemViewModel> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 sets 16, which masks 280 and 345 cover: the secondary list and the header.
     */
    private boolean onFavoritesListChanged(ObservableArrayList<HistoryItemViewModel> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 sets 4, which masks 428 and 300 cover, so a change to items recomputes all four
     * buttons.
     */
    private boolean onHistoryListChanged(ObservableArrayList<HistoryItemViewModel> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets 2, which among the specific masks only 266 covers, so only the progress
     * container changes.
     */
    private boolean onFlagChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 sets 128, which among the specific masks only 428 covers, so only the first and
     * second buttons are recomputed.
     */
    private boolean onEditingFlagChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 sets 32, which masks 428, 300 and 296 cover: the buttons and the toolbar title.
     */
    private boolean onHeaderFlagChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 sets 1, which masks 265 and 345 cover: the main list and its label.
     */
    private boolean onSelectedListChanged(ObservableArrayList<HistoryItemViewModel> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 sets 8, which every mask on stored bits includes, so a model-wide change redoes
     * nearly the whole pass.
     */
    private boolean onViewModelChanged(HistoryScreenViewModel observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 40 returns false without effect.
        if (40 != variableId) {
            return false;
        } else {
            setViewModel((HistoryScreenViewModel) variable);
            return true;
        }
    }

    public static class SecondActionListener implements View.OnClickListener {

        private HistoryScreenViewModel value;

        /**
         * Returning null for a null model makes setOnClickListener clear the listener instead of
         * attaching one with no model.
         */
        public SecondActionListener setViewModel(HistoryScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // executeBindings sets a non-null model here before attaching this listener.
            value.onEditClicked(v);
        }
    }

    public static class FirstActionListener implements View.OnClickListener {

        private HistoryScreenViewModel value;

        /**
         * Same null rule as SecondActionListener: a null model yields a null listener.
         */
        public FirstActionListener setViewModel(HistoryScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // executeBindings sets a non-null model here before attaching this listener.
            value.onDeleteClicked(v);
        }
    }
}
