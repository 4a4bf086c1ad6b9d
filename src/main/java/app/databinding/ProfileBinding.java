/*
 * Binds a profile screen whose root coordinator view holds a balance container with one included
 * section and a sections container with six included list sections. The constructor looks up 13
 * slots under the root, passes the app bar, scroll view and toolbar to the superclass, registers
 * the seven included bindings as children and then invalidates everything. State lives in one long
 * of dirty bits. setViewModel and the onChange handlers set bits under the object's lock.
 * executeBindings takes and clears them, re-reads the affected parts of viewModel, re-registers
 * observation slots, hands each part to its child binding and then flushes every child.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ProfileBinding extends app.databinding.ProfileFragmentBinding2 {

    /**
     * Sized to the 13 slots that mapBindings fills. Index 1 and index 2 are the two containers
     * that receive included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(13);
    /**
     * Maps view ids to slots 10 to 12, which the second constructor casts to the app bar, toolbar
     * and scroll view.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    
    private final NestedCoordinatorLayout coordinatorLayout;
    private final android.widget.LinearLayout balanceContainer;
    
    /**
     * Child binding included into balanceContainer. It receives viewModel.balance in
     * executeBindings.
     */
    private final app.databinding.BalanceFooterBinding balanceSection;
    
    private final android.widget.LinearLayout sectionsContainer;
    
    private final app.databinding.RecyclerListBaseBinding vodSection;
    
    private final app.databinding.RecyclerBindingBase programsSection;
    
    private final app.databinding.NotFocusableListBinding2 favoritesSection;
    
    private final app.databinding.TitledListBinding historySection;
    
    private final app.databinding.CategoryListBaseBinding ordersSection;
    
    private final app.databinding.RecyclerBinding downloadSection;
    
    static {
        // Container slot 1 (balanceContainer) gets a single include, placed in slot 3.
        INCLUDES.setIncludes(1, new String[]{"profile_balance"}, new int[]{3}, new int[]{R.layout.profile_balance});
        // Six includes go into container slot 2 (sectionsContainer). The name, slot and layout
        // arrays must line up position by position, because the constructor casts slots 4 to 9 to
        // specific binding types in this same order.
        INCLUDES.setIncludes(2, new String[]{"profile_recommendations_vod_section", "profile_recommendations_programs_section", "profile_favorites_section", "profile_history_section", "profile_orders_section", "profile_download_fragment"}, new int[]{4, 5, 6, 7, 8, 9}, new int[]{R.layout.profile_recommendations_vod_section, R.layout.profile_recommendations_programs_section, R.layout.profile_favorites_section, R.layout.profile_history_section, R.layout.profile_orders_section, R.layout.profile_download_fragment});
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.app_bar_layout, 10);
        VIEWS_WITH_IDS.put(R.id.toolbar, 11);
        VIEWS_WITH_IDS.put(R.id.scrollView, 12);
    }

    public ProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // mapBindings returns a 13-entry array: slot 0 is the root, 1 and 2 the containers, 3 to 9
        // the included bindings, and 10 to 12 the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }
    private ProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 13 passed here is the number of observation slots, which matches the slot numbers 0
        // to 12 that onFieldChange switches on.
        super(bindingComponent, root, 13
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (tv.privara.aca.commonui.widget.CustomToolbar) bindings[11]
            );
        this.coordinatorLayout = (NestedCoordinatorLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view is left untagged
        // once it is bound.
        this.coordinatorLayout.setTag(null);
        this.balanceContainer = (android.widget.LinearLayout) bindings[1];
        this.balanceContainer.setTag(null);
        this.balanceSection = (app.databinding.BalanceFooterBinding) bindings[3];
        // Makes this binding the container of the child, so that rebind requests from the child go
        // through this binding.
        setContainedBinding(this.balanceSection);
        this.sectionsContainer = (android.widget.LinearLayout) bindings[2];
        this.sectionsContainer.setTag(null);
        this.vodSection = (app.databinding.RecyclerListBaseBinding) bindings[4];
        setContainedBinding(this.vodSection);
        this.programsSection = (app.databinding.RecyclerBindingBase) bindings[5];
        setContainedBinding(this.programsSection);
        this.favoritesSection = (app.databinding.NotFocusableListBinding2) bindings[6];
        setContainedBinding(this.favoritesSection);
        this.historySection = (app.databinding.TitledListBinding) bindings[7];
        setContainedBinding(this.historySection);
        this.ordersSection = (app.databinding.CategoryListBaseBinding) bindings[8];
        setContainedBinding(this.ordersSection);
        this.downloadSection = (app.databinding.RecyclerBinding) bindings[9];
        setContainedBinding(this.downloadSection);
        // Ties this binding to the root view, so it can be retrieved from that view later.
        setRootTag(root);
        // Sets the invalidateAll bit and schedules the first bind. It overwrites the all-ones
        // start value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 13 (0x2000) is part of every mask that executeBindings tests, so all seven
                // children get their models pushed again.
                mDirtyFlags = 0x2000L;
        }
        // Children are invalidated as well, so the executeBindingsOn calls at the end of
        // executeBindings fully rebind them.
        balanceSection.invalidateAll();
        vodSection.invalidateAll();
        programsSection.invalidateAll();
        favoritesSection.invalidateAll();
        historySection.invalidateAll();
        ordersSection.invalidateAll();
        downloadSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits under the lock first. It then asks each child in turn and stops
            // at the first one with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (balanceSection.hasPendingBindings()) {
            return true;
        }
        if (vodSection.hasPendingBindings()) {
            return true;
        }
        if (programsSection.hasPendingBindings()) {
            return true;
        }
        if (favoritesSection.hasPendingBindings()) {
            return true;
        }
        if (historySection.hasPendingBindings()) {
            return true;
        }
        if (ordersSection.hasPendingBindings()) {
            return true;
        }
        if (downloadSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 40 is accepted. Any other id returns false so the caller knows this
        // layout has no such variable. A value of the wrong type makes the cast throw.
        boolean variableSet = true;
        // 40 is the id of the viewModel variable
        if (40 == variableId) {
            setViewModel((tv.privara.aca.app.mobile.ui.myprofile.ProfileComponents) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(tv.privara.aca.app.mobile.ui.myprofile.ProfileComponents ViewModel) {
        // Observes the new object in slot 5, so a later change to it comes back through
        // onFieldChange case 5 as bit 0x20. Passing null drops the observation.
        updateRegistration(5, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is included in every section mask, so a new viewModel makes executeBindings
            // re-read all seven parts.
            mDirtyFlags |= 0x20L;
        }
        // Informs anyone observing this binding's properties that variable 40 changed. The rebind
        // itself is only scheduled on the next line.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Each case casts the object
        // to the type that slot is expected to hold and sets that slot's dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeHistoryViewModel((tv.privara.aca.app.mobile.ui.history.HistoryFragment) object, fieldId);
            case 1 :
                return onChangeDownloadViewModel((tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment) object, fieldId);
            case 2 :
                return onChangeOrdersData((tv.privara.aca.app.mobile.ui.myprofile.ListViewModel) object, fieldId);
            case 3 :
                return onChangeHistoryData((tv.privara.aca.app.mobile.ui.history.HistoryFragment) object, fieldId);
            case 4 :
                return onChangeFavoritesViewModel((tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel) object, fieldId);
            case 5 :
                return onChangeProfileViewModel((tv.privara.aca.app.mobile.ui.myprofile.ProfileComponents) object, fieldId);
            case 6 :
                return onChangeBalanceItemViewModel((tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel) object, fieldId);
            case 7 :
                return onChangeVodRecommendationsViewModel((tv.privara.aca.app.mobile.ui.profile.recommendations.AssetsRecommendationsSection) object, fieldId);
            case 8 :
                return onChangeOrdersViewModel((tv.privara.aca.app.mobile.ui.myprofile.ListViewModel) object, fieldId);
            case 9 :
                return onChangeFavoritesData((tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel) object, fieldId);
            case 10 :
                return onChangeProgramsRecommendationsViewModel((tv.privara.aca.app.mobile.ui.profile.recommendations.ProgramsRecommendationsSection) object, fieldId);
            case 11 :
                return onChangeVodOrdersViewModel((tv.privara.aca.app.mobile.ui.vodorders.VodOrdersFragment) object, fieldId);
            case 12 :
                return onChangeDownloadData((tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment) object, fieldId);
        }
        // A slot outside 0 to 12 reports no change, so nothing is rebound.
        return false;
    }
    /**
     * Slot 0 sets bit 0x1, which falls inside mask 0x2029, so only the history section is
     * refreshed. Any fieldId other than 0 is ignored and returns false.
     */
    private boolean onChangeHistoryViewModel(tv.privara.aca.app.mobile.ui.history.HistoryFragment HistoryViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 0x2. That bit is part of mask 0x3022 (0x2000 + 0x1000 + 0x20 + 0x2), so the
     * download section is rebound.
     */
    private boolean onChangeDownloadViewModel(tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment DownloadViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrdersViewModel(tv.privara.aca.app.mobile.ui.myprofile.ListViewModel OrdersViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavoritesViewModel(tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel FavoritesViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHistoryData(tv.privara.aca.app.mobile.ui.history.HistoryFragment HistoryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVodOrdersViewModel(tv.privara.aca.app.mobile.ui.vodorders.VodOrdersFragment VodOrdersViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20, the same bit that setViewModel sets, so a whole-object change re-reads
     * every section.
     */
    private boolean onChangeProfileViewModel(tv.privara.aca.app.mobile.ui.myprofile.ProfileComponents ProfileViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBalanceItemViewModel(tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel BalanceItemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVodRecommendationsViewModel(tv.privara.aca.app.mobile.ui.profile.recommendations.AssetsRecommendationsSection VodRecommendationsViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgramsRecommendationsViewModel(tv.privara.aca.app.mobile.ui.profile.recommendations.ProgramsRecommendationsSection ProgramsRecommendationsViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDownloadData(tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment DownloadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrdersData(tv.privara.aca.app.mobile.ui.myprofile.ListViewModel OrdersData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavoritesData(tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel FavoritesData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while binding is
        // running sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel is read once, so every section in this pass sees the same object even if
        // setViewModel runs at the same time.
        tv.privara.aca.app.mobile.ui.myprofile.ProfileComponents viewModel = this.viewModel;
        // All locals start as null, so a null viewModel pushes null into every section whose mask
        // matches.
        tv.privara.aca.app.mobile.ui.history.HistoryFragment history = null;
        tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel viewModelBalance = null;
        tv.privara.aca.app.mobile.ui.profile.recommendations.AssetsRecommendationsSection viewModelRecommendations = null;
        tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel viewModelFavorites = null;
        tv.privara.aca.app.mobile.ui.profile.recommendations.ProgramsRecommendationsSection viewModelPrograms = null;
        tv.privara.aca.app.mobile.ui.vodorders.VodOrdersFragment viewModelOrders = null;
        tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment viewModelDownload = null;

        // 0x3fff covers bits 0 to 13, which are all the bits in use.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // 0x2029 combines bits 0 and 3 (the two history slots), bit 5 (viewModel) and bit 13
            // (invalidateAll). For example, onChangeHistoryData sets 0x8, and 0x8 & 0x2029 is not
            // zero.
            if ((dirtyFlags & 0x2029L) != 0) {

				if (viewModel != null) {
					// read viewModel.history
					history = viewModel.history;
				}
                // Both history slots are pointed at the current object. When history is null, the
                // earlier observation is removed.
                updateRegistration(3, history);
                updateRegistration(0, history);
            }
            // 0x2060 combines bits 5 and 6 with bit 13, so the balance part is re-read only when
            // viewModel or balance changed, or on invalidateAll.
            if ((dirtyFlags & 0x2060L) != 0) {

				if (viewModel != null) {
					// read viewModel.balance
					viewModelBalance = viewModel.balance;
				}
                updateRegistration(6, viewModelBalance);

            }
            // 0x21a0 combines bits 5, 7 and 8 with bit 13. Slots 7 and 8 both observe the same
            // object.
            if ((dirtyFlags & 0x21a0L) != 0) {

				if (viewModel != null) {
					// read viewModel.recommendations
					viewModelRecommendations = viewModel.assetsSection;
				}
                updateRegistration(7, viewModelRecommendations);
                updateRegistration(8, viewModelRecommendations);
            }
            // 0x2230 combines bits 4, 5 and 9 with bit 13.
            if ((dirtyFlags & 0x2230L) != 0) {

				if (viewModel != null) {
					// read viewModel.favorites
					viewModelFavorites = viewModel.favorites;
				}
                updateRegistration(9, viewModelFavorites);
                updateRegistration(4, viewModelFavorites);
            }
            // 0x2424 combines bits 2, 5 and 10 with bit 13.
            if ((dirtyFlags & 0x2424L) != 0) {

				if (viewModel != null) {
					// read viewModel.programs
					viewModelPrograms = viewModel.programsSection;
				}
                updateRegistration(10, viewModelPrograms);
                updateRegistration(2, viewModelPrograms);
            }
            // 0x2820 combines bits 5 and 11 with bit 13. The orders part uses a single slot.
            if ((dirtyFlags & 0x2820L) != 0) {

				if (viewModel != null) {
					// read viewModel.orders
					viewModelOrders = viewModel.vodOrders;
				}
                updateRegistration(11, viewModelOrders);
            }
            // 0x3022 combines bits 1, 5 and 12 with bit 13.
            if ((dirtyFlags & 0x3022L) != 0) {

				if (viewModel != null) {
					// read viewModel.download
					viewModelDownload = viewModel.downloads;
				}
                updateRegistration(12, viewModelDownload);
                updateRegistration(1, viewModelDownload);
            }
        }
        // The same masks are used again here. A local is only filled when its mask matched above,
        // so pushing it outside that mask would hand a null model to the child.
        if ((dirtyFlags & 0x2060L) != 0) {

            this.balanceSection.setViewModel(viewModelBalance);
        }
        if ((dirtyFlags & 0x21a0L) != 0) {

            this.vodSection.setViewModel(viewModelRecommendations);
        }
        if ((dirtyFlags & 0x2424L) != 0) {

            this.programsSection.setModel(viewModelPrograms);
        }
        if ((dirtyFlags & 0x2230L) != 0) {

            this.favoritesSection.setViewModel(viewModelFavorites);
        }
        if ((dirtyFlags & 0x2029L) != 0) {

            this.historySection.bindViewModel(history);
        }
        if ((dirtyFlags & 0x2820L) != 0) {

            this.ordersSection.setViewModel(viewModelOrders);
        }
        if ((dirtyFlags & 0x3022L) != 0) {

            this.downloadSection.setViewModel(viewModelDownload);
        }
        // Runs each child's pending bindings within this pass, so the children show their new
        // models together with this binding. This includes children marked by invalidateAll.
        executeBindingsOn(balanceSection);
        executeBindingsOn(vodSection);
        executeBindingsOn(programsSection);
        executeBindingsOn(favoritesSection);
        executeBindingsOn(historySection);
        executeBindingsOn(ordersSection);
        executeBindingsOn(downloadSection);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.history
        flag 1 (0x2L): viewModel.download
        flag 2 (0x4L): viewModel.programs
        flag 3 (0x8L): viewModel.history
        flag 4 (0x10L): viewModel.favorites
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): viewModel.balance
        flag 7 (0x80L): viewModel.recommendations
        flag 8 (0x100L): viewModel.recommendations
        flag 9 (0x200L): viewModel.favorites
        flag 10 (0x400L): viewModel.programs
        flag 11 (0x800L): viewModel.orders
        flag 12 (0x1000L): viewModel.download
        flag 13 (0x2000L): invalidateAll
    flag mapping end*/
}
