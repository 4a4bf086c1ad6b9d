/*
 * Binds a ChannelServiceList to a coordinator layout that has an app bar, a toolbar and two
 * included child bindings. setViewModel registers the view model as observable slot 0, marks it
 * dirty and schedules a rebind; later changes on that observable come back through onFieldChange.
 * executeBindings puts the selected channel's name into the toolbar title, hands the same view
 * model to both included bindings, then runs the children's pending bindings. Dirty bits: 0x1
 * means the view model was replaced or reported field 0, 0x2 means it reported field 3, and 0x4
 * means full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceList;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ChannelSubscriptionBinding extends AppBarToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots. The root view (slot 0) includes the packages-list layout as slot 4,
        // and the app bar (slot 1) includes the info layout as slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"channel_subscription_packages_list"},
            new int[] {4},
            new int[] {R.layout.channel_subscription_packages_list});
        sIncludes.setIncludes(1, 
            new String[] {"channel_subscription_info"},
            new int[] {3},
            new int[] {R.layout.channel_subscription_info});
        sViewsWithIds = null;
    }
    private final NestedCoordinatorLayout mboundView0;
    private final ProgressListBinding mboundView4;
    private final CheckableIconBinding mboundView3;
    private long mDirtyFlags = -1L;

    public ChannelSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChannelSubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observable slot used by setViewModel.
        // contentLayout is passed as null, so that inherited field is always null in this binding.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[1]
            , (CustomToolbar) bindings[2]
            , null
            );
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.appBar.setTag(null);
        this.mboundView0 = (NestedCoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (ProgressListBinding) bindings[4];
        // Registers the included binding as a child of this one; the same is done for slot 3
        // below.
        setContainedBinding(this.mboundView4);
        this.mboundView3 = (CheckableIconBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Forces a first full bind. It overwrites the -1L field default with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 on its own passes both the 0x7 and the 0x5 masks in
                // executeBindings, so the title and both children are rewritten.
                mDirtyFlags = 0x4L;
        }
        // The children keep their own dirty state, so they are invalidated separately.
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts as pending for this binding.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 40 is the only variable this binding accepts; any other id returns false and changes
        // nothing.
        if (40 == variableId) {
            setViewModel((ChannelServiceList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ChannelServiceList ViewModel) {
        // Registers before storing, so changes on the new view model reach onFieldChange as local
        // id 0 and the previous one is no longer observed.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((ChannelServiceList) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(ChannelServiceList ViewModel, int fieldId) {
        // Only field ids 0 and 3 mark anything dirty. Any other id returns false, so no rebind is
        // requested. Example: a field-3-only change leaves 0x2; 0x2 & 0x7 is nonzero, so the title
        // is refreshed, but 0x2 & 0x5 is 0, so the children are not given the view model again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock. A change that arrives
            // while binding runs therefore sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelMediaItemName = null;
        ChannelServiceList viewModel = this.viewModel;
        MediaItemModel viewModelMediaItem = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // A null view model or a null selected channel leaves the title null, and that
                // null is written to the toolbar.
                if (viewModel != null) {
                    // read viewModel.mediaItem
                    viewModelMediaItem = viewModel.getSelectedChannel();
                }

                if (viewModelMediaItem != null) {
                    // read viewModel.mediaItem.name
                    viewModelMediaItemName = viewModelMediaItem.getName();
                }
        }
        // The children are re-fed only when the view model was replaced or everything was
        // invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView4.setViewModel(viewModel);
            this.mboundView3.setItem(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.toolbar.setCustomTitle(viewModelMediaItemName);
        }
        // Child bindings run after this binding has set their variables, so they see the current
        // view model in this same pass.
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
    }
}
