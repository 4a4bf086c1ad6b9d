/*
 * Binds a FavoritesListViewModel to a card holding a title, a progress bar, a RecyclerView of
 * favorite items and a content layout driven by the model's empty state. The model, its loading
 * flag and its items list are observed separately at local ids 2, 0 and 1. Each change ORs its own
 * bit into dirtyFlags, so a list mutation rebinds only the RecyclerView, and a loading change only
 * touches visibility. executeBindings takes and clears the bits, re-registers the loading flag and
 * list when their masks are hit, and updates views grouped by mask. Card clicks go through a
 * reused SectionClickListener to the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoriteChannelItem;
import tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class SectionListBinding extends NotFocusableListBinding2
{
    private static final IncludedLayouts includes;
    private static final SparseIntArray sparseIntArray;
    /**
     * Created lazily and reused, so a model swap only retargets it.
     */
    private SectionClickListener listener;
    /**
     * Bits: 0x1 loading changed, 0x2 items list changed, 0x4 model replaced or all properties
     * notified, 0x8 property 79 changed, 0x10 full rebind.
     */
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final CustomCompatTextView titleView;
    private final ProgressBar progressBar;
    private final LinearLayout contentLayout;
    private final CardView cardView;
    
    static {
        includes = null;
        sparseIntArray = null;
    }
    
    public SectionListBinding(final DataBindingComponent bindingComponent, final View view) {
        // Maps 6 views: slot 3 is the RecyclerView handed to the superclass; slots 0, 1, 2, 4 and
        // 5 are kept here.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, SectionListBinding.includes, SectionListBinding.sparseIntArray));
    }
    
    private SectionListBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Field count 3 matches local ids 0 to 2; the -1 set next is replaced by invalidateAll's
        // 0x10.
        super(bindingComponent, view, 3, (NotFocusableRecyclerView)array[3]);
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout)array[0];
        this.rootLayout.setTag((Object)null);
        this.titleView = (CustomCompatTextView)array[1];
        this.titleView.setTag((Object)null);
        this.progressBar = (ProgressBar)array[2];
        this.progressBar.setTag((Object)null);
        this.contentLayout = (LinearLayout)array[4];
        this.contentLayout.setTag((Object)null);
        this.cardView = (CardView)array[5];
        this.cardView.setTag((Object)null);
        this.recyclerView.setTag((Object)null);
        setRootTag(view);
        invalidateAll();
    }
    
    /**
     * Local id 1 is the items list; fieldId 0 sets 0x2, which only mask 0x16 contains, so only the
     * RecyclerView is rebound.
     */
    private boolean onChangeItemList(final ObservableArrayList<FavoriteChannelItem> observableArrayList, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Local id 0 is the loading flag; 0x1 is in mask 0x15 only, rerunning the progress bar and
     * list visibility.
     */
    private boolean onChangeLoadingFlag(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * fieldId 0 sets 0x4, which reaches every block; property 79 sets 0x8, which only mask 0x1C
     * contains, so only the empty-state layout is refreshed.
     */
    private boolean onChangeSectionState(final FavoritesListViewModel favoritesListViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 79) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes during this pass schedule another one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final FavoritesListViewModel mViewModel = this.viewModel;
        String title;
        SectionClickListener setSection;
        boolean loading;
        boolean showList;
        ItemView itemBinding;
        boolean emptyState;
        ObservableArrayList items;
        if ((0x1FL & dirtyFlags) != 0x0L) {
            // With a null model the title and listener are null, clearing the text and the card's
            // click listener.
            if ((dirtyFlags & 0x14L) != 0x0L && mViewModel != null) {
                title = mViewModel.title;
                SectionClickListener sectionClickListener = this.listener;
                if (sectionClickListener == null) {
                    sectionClickListener = new SectionClickListener();
                    this.listener = sectionClickListener;
                }
                setSection = sectionClickListener.setSection(mViewModel);
            }
            else {
                title = null;
                setSection = null;
            }
            // Re-registering at id 0 moves observation to the current model's flag. Example:
            // loading true gives the progress bar toVisibilityFlag(true) and the list
            // toVisibilityFlag(false); a null model counts as not loading, giving the reverse.
            if ((dirtyFlags & 0x15L) != 0x0L) {
                ObservableBoolean loadingFlag;
                if (mViewModel != null) {
                    loadingFlag = mViewModel.loading;
                }
                else {
                    loadingFlag = null;
                }
                updateRegistration(0, loadingFlag);
                if (loadingFlag != null) {
                    loading = loadingFlag.get();
                }
                else {
                    loading = false;
                }
                if (!loading) {
                    showList = true;
                }
                else {
                    showList = false;
                }
            }
            else {
                loading = false;
                showList = false;
            }
            // Only the list is registered; the pager is re-read whenever a bit in 0x16 is set.
            if ((dirtyFlags & 0x16L) != 0x0L) {
                if (mViewModel != null) {
                    items = mViewModel.items;
                    itemBinding = mViewModel.pager;
                }
                else {
                    items = null;
                    itemBinding = null;
                }
                updateRegistration(1, items);
            }
            else {
                items = null;
                itemBinding = null;
            }
            // isEmptyState is re-evaluated on a model swap, property 79 or full rebind, not on a
            // loading or list change.
            if ((dirtyFlags & 0x1CL) != 0x0L && mViewModel != null) {
                emptyState = mViewModel.isEmptyState();
            }
            else {
                emptyState = false;
            }
        }
        else {
            title = null;
            setSection = null;
            loading = false;
            showList = false;
            itemBinding = null;
            emptyState = false;
            items = null;
        }
        if ((dirtyFlags & 0x14L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.cardView.setOnClickListener(setSection);
        }
        if ((dirtyFlags & 0x15L) != 0x0L) {
            this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(loading));
            this.recyclerView.setVisibility(ImageBindings.toVisibilityFlag(showList));
        }
        if ((dirtyFlags & 0x1CL) != 0x0L) {
            this.contentLayout.setVisibility(ImageBindings.toVisibilityFlag(emptyState));
        }
        if ((dirtyFlags & 0x16L) != 0x0L) {
            // The adapter is wrapped from the model's pager and bound with the current list; null
            // is passed for the remaining three arguments.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(itemBinding), items, null, null, null);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in all four masks, so a full rebind updates every view.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }
    
    @Override
    public void setViewModel(final FavoritesListViewModel mViewModel) {
        // Registers at id 2 so notifications reach onChangeSectionState, then sets 0x4 and
        // announces variable 40.
        this.updateRegistration(2, mViewModel);
        this.viewModel = mViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean b;
        // Only id 40 is accepted; a wrong object type fails the cast with ClassCastException.
        if (40 == variableId) {
            this.setViewModel((FavoritesListViewModel)variable);
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local ids: 0 loading, 1 items, 2 model; the result decides whether a rebind is
        // scheduled.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 2: {
                return this.onChangeSectionState((FavoritesListViewModel)object, fieldId);
            }
            case 1: {
                return this.onChangeItemList((ObservableArrayList<FavoriteChannelItem>)object, fieldId);
            }
            case 0: {
                return this.onChangeLoadingFlag((ObservableBoolean)object, fieldId);
            }
        }
    }
    
    public static class SectionClickListener implements View.OnClickListener
    {
        private FavoritesListViewModel section;
        
        /**
         * Returns null for a null section, so the card's click listener is cleared.
         */
        public SectionClickListener setSection(final FavoritesListViewModel section) {
            this.section = section;
            SectionClickListener sectionClickListener;
            if (section == null) {
                sectionClickListener = null;
            }
            else {
                sectionClickListener = this;
            }
            return sectionClickListener;
        }
        
        @Override
        public void onClick(final View view) {
            this.section.onFavoritesClick(view);
        }
    }
}
