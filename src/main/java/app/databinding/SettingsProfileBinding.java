/*
 * Binds two view models to a profile settings screen: a ProfileServicesViewModel holding a
 * services list, and a ProfileViewModel for the profile info. Observable slots 0 to 3 are the info
 * model's loading flag, the services model, the info model and the services list; they set dirty
 * bits 0x1, 0x2, 0x4 and 0x8, and invalidateAll sets 0x10. executeBindings works out whether
 * services should be hidden (the list is empty or the info is still loading) and applies that flag
 * to the title, subtitle, dividers, empty view and services include. It also drives the progress
 * bar from the loading flag and passes each model to its included binding before running the
 * children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.settings.profile.BillingViewModel;
import tv.privara.aca.app.mobile.ui.settings.profile.ProfileServicesViewModel;
import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class SettingsProfileBinding extends ProfileFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven binding slots. The root (slot 0) includes the services layout as slot 10, and the
        // app bar (slot 1) includes the info layout as slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"settings_profile_services"},
            new int[] {10},
            new int[] {R.layout.settings_profile_services});
        sIncludes.setIncludes(1, 
            new String[] {"settings_profile_info"},
            new int[] {9},
            new int[] {R.layout.settings_profile_info});
        sViewsWithIds = null;
    }
    private final NestedCoordinatorLayout mboundView0;
    private final ProfileListBinding mboundView10;
    private final SettingsProfileInfoBinding mboundView9;
    private final View rootDivider;
    private final View rootDivider0;
    private final View rootEmptyView;
    private long mDirtyFlags = -1L;

    public SettingsProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SettingsProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 matches the four observable slots that onFieldChange dispatches
        // on.
        super(bindingComponent, root, 4
            , (AppBarLayout) bindings[1]
            , (CustomCompatTextView) bindings[6]
            , (ProgressBar) bindings[8]
            , (CustomCompatTextView) bindings[4]
            , (CustomToolbar) bindings[2]
            );
        this.appBar.setTag(null);
        this.titleView.setTag(null);
        this.mboundView0 = (NestedCoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ProfileListBinding) bindings[10];
        setContainedBinding(this.mboundView10);
        this.mboundView9 = (SettingsProfileInfoBinding) bindings[9];
        setContainedBinding(this.mboundView9);
        this.rootDivider = (View) bindings[3];
        this.rootDivider.setTag(null);
        this.rootDivider0 = (View) bindings[5];
        this.rootDivider0.setTag(null);
        this.rootEmptyView = (View) bindings[7];
        this.rootEmptyView.setTag(null);
        this.progressBar.setTag(null);
        this.subtitleView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 on its own passes every mask used later (0x1f, 0x15, 0x12, 0x14 and 0x10),
                // so a full invalidation rebinds every view.
                mDirtyFlags = 0x10L;
        }
        mboundView9.invalidateAll();
        mboundView10.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 2 selects the services model and id 40 the info model; any other id returns false.
        if (2 == variableId) {
            setViewModel((ProfileServicesViewModel) variable);
        }
        else if (40 == variableId) {
            setInfoViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ProfileServicesViewModel ViewModel) {
        // Slot 1 observes the services model object itself; its list is observed separately as
        // slot 3 once executeBindings reads it.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setInfoViewModel(ProfileViewModel InfoViewModel) {
        // The info model is stored in mProfile, and slot 2 observes it for whole-object changes.
        updateRegistration(2, InfoViewModel);
        this.mProfile = InfoViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cast for each case relies on the slot numbers passed to updateRegistration: 0
        // loading flag, 1 services model, 2 info model, 3 services list.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onServicesViewModelChanged((ProfileServicesViewModel) object, fieldId);
            case 2 :
                return onInfoViewModelChanged((ProfileViewModel) object, fieldId);
            case 3 :
                return onServicesListChanged((ObservableArrayList<BillingViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onServicesViewModelChanged(ProfileServicesViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onInfoViewModelChanged(ProfileViewModel InfoViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * List content changes set 0x8. That re-evaluates whether services are hidden, but it does not
     * re-send the services model to its include, because 0x8 & 0x12 is 0.
     */
    private boolean onServicesListChanged(ObservableArrayList<BillingViewModel> ViewModelServices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot-and-clear under the lock, so updates that arrive mid-bind trigger another
            // pass.
            mDirtyFlags = 0;
        }
        ProfileServicesViewModel viewModel = this.mViewModel;
        ProfileViewModel infoViewModel = this.mProfile;
        int servicesVisibility = 0;
        boolean viewModelServicesIsEmpty = false;

        if ((dirtyFlags & 0x1fL) != 0) {
                ObservableArrayList<BillingViewModel> viewModelServices = null;
                if (viewModel != null) {
                    // read viewModel.services
                    viewModelServices = viewModel.items;
                }
                // Re-registers slot 3 on each pass so adds and removes on the current list are
                // observed. A null model leaves the list null, so it counts as non-empty.
                updateRegistration(3, viewModelServices);
                if (viewModelServices != null) {
                    // read viewModel.services.isEmpty()
                    viewModelServicesIsEmpty = viewModelServices.isEmpty();
                }
            if((dirtyFlags & 0x1fL) != 0) {
                if(viewModelServicesIsEmpty) {
                        // 0x400 and 0x200 are added only to the local copy. 0x200, meaning a
                        // non-empty list, is what enables the second loading read below.
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }

        ObservableBoolean infoViewModelLoading = null;
        boolean infoViewModelLoadingGet = false;
        int infoViewModelVisibility = 0;

        // 0x15 covers the loading flag, the info model and invalidation. A services-only change
        // such as 0x2 skips this block and relies on the 0x200 path instead.
        if ((dirtyFlags & 0x15L) != 0) {
                if (infoViewModel != null) {
                    // read infoViewModel.loading
                    infoViewModelLoading = infoViewModel.getLoading();
                }
                updateRegistration(0, infoViewModelLoading);
                if (infoViewModelLoading != null) {
                    infoViewModelLoadingGet = infoViewModelLoading.get();
                }
            if((dirtyFlags & 0x15L) != 0) {
                if(infoViewModelLoadingGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read infoViewModel.loading ? View.GONE : View.VISIBLE
                infoViewModelVisibility = infoViewModelLoadingGet ? View.GONE : View.VISIBLE;
        }

        // When the list is non-empty, the loading flag is read again, so the hide decision uses
        // the current loading state even when only services changed. Example: dirty 0x2 with three
        // services gives 0x200, and the flag is re-read here.
        if ((dirtyFlags & 0x200L) != 0) {
                if (infoViewModel != null) {
                    infoViewModelLoading = infoViewModel.getLoading();
                }
                updateRegistration(0, infoViewModelLoading);
                if (infoViewModelLoading != null) {
                    infoViewModelLoadingGet = infoViewModelLoading.get();
                }
            if((dirtyFlags & 0x15L) != 0) {
                if(infoViewModelLoadingGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        // the services are hidden while the list is empty or the profile info is loading
        boolean hideServices = false;
        if ((dirtyFlags & 0x1fL) != 0) {
                // Example: an empty list gives true without consulting loading; a non-empty list
                // with loading true gives true; a non-empty list with loading false gives false.
                hideServices = viewModelServicesIsEmpty ? true : infoViewModelLoadingGet;
            if((dirtyFlags & 0x1fL) != 0) {
                dirtyFlags |= hideServices ? 0x100L : 0x80L;
            }
                // servicesVisibility starts at 0 (View.VISIBLE), so only the GONE case needs
                // writing.
                if (hideServices) {
                    servicesVisibility = View.GONE;
                }
        }

        if ((dirtyFlags & 0x1fL) != 0) {
            // Each of these views gets the same hideServices flag, so they switch together with
            // the services include.
            ImageBindings.setVisibleOrGone(this.titleView, hideServices);
            this.mboundView10.getRoot().setVisibility(servicesVisibility);
            ImageBindings.setVisibleOrGone(this.rootDivider, hideServices);
            ImageBindings.setVisibleOrGone(this.rootDivider0, hideServices);
            ImageBindings.setVisibleOrGone(this.rootEmptyView, hideServices);
            ImageBindings.setVisibleOrGone(this.subtitleView, hideServices);
        }
        // The services model is re-sent only when it was replaced (0x2) or on full invalidation.
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView10.setViewModel(viewModel);
        }
        // Likewise, the info include gets its model only for 0x4 or 0x10.
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView9.setViewModel(infoViewModel);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The info include and the progress bar are both driven by the same loading value in
            // this block.
            this.mboundView9.getRoot().setVisibility(infoViewModelVisibility);
            this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(infoViewModelLoadingGet));
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The toolbar depends only on orientation, so it is refreshed only on full
            // invalidation and not on data changes.
            ImageBindings.setVisibleOrGone(this.toolbar, OrientationUtil.isLandscape());
        }
        // Children run after this binding has set their models and visibility.
        executeBindingsOn(mboundView9);
        executeBindingsOn(mboundView10);
    }
}
