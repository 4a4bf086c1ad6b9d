/*
 * Binds a VOD services list view model to a screen's progress bar and content frame. Three objects
 * are observed: a loading flag at local id 0, an emptiness flag at id 1 and the view model at id
 * 2. Each sets its own dirty bit, so executeBindings can update only the view that depends on it.
 * The two flags are ObservableBooleans fetched from the view model and re-registered on each pass,
 * so their changes arrive without the view model itself changing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ServiceListBinding2 extends ServiceListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.sections, 5);
    }
    // views
    @NonNull
    private final NestedCoordinatorLayout mCoordinator;
    // dirty flag
    private  long mDirtyFlags = -1;
    public ServiceListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 3 observed slots, matching local ids 0 to 2 in onFieldChange. The app bar, progress
     * bar, sections list, content frame and toolbar are handed to the superclass from their slots.
     */
    private ServiceListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (AppBarLayout) bindings[3]
            , (ProgressBar) bindings[2]
            , (RecyclerView) bindings[5]
            , (FrameLayout) bindings[1]
            , (CustomToolbar) bindings[4]
            );
        this.mCoordinator = (NestedCoordinatorLayout) bindings[0];
        this.mCoordinator.setTag(null);
        this.progressBar.setTag(null);
        this.contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x8, the full-refresh bit. Both masks, 0xd and 0xe, include it, so both views are
     * rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((VodServicesListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the view model at id 2 and sets 0x4, which is in both masks, so both flags are
     * fetched again from the new view model.
     */
    public void setViewModel(@Nullable VodServicesListViewModel ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Routes by registration slot: 0 for the loading flag, 1 for the emptiness flag, 2 for the
     * view model.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingChange((ObservableBoolean) object, fieldId);
            case 1 :
                return onEmptyChange((ObservableBoolean) object, fieldId);
            case 2 :
                return onServiceChange((VodServicesListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any property change on the view model (field 0) sets 0x4 and so re-fetches both flags.
     */
    private boolean onServiceChange(VodServicesListViewModel Service, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change of the emptiness flag sets 0x2, which matches only mask 0xe, so only the content
     * frame is updated.
     */
    private boolean onEmptyChange(ObservableBoolean serviceListGetIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change of the loading flag sets 0x1, which matches only mask 0xd, so only the progress bar
     * is updated.
     */
    private boolean onLoadingChange(ObservableBoolean serviceListIsLoadingVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        VodServicesListViewModel viewModel = this.mViewModel;
        boolean serviceListNotEmpty = false;
        boolean serviceListIsLoadingVisible = false;

        // Example: the loading flag turning true gives bits 0x1. 0x1 & 0xd is non-zero and 0x1 &
        // 0xe is zero, so the flag is read as true and only progressBar.setVisibility runs.
        if ((dirtyFlags & 0xfL) != 0) {
                ObservableBoolean serviceListGetIsEmpty = null;

                if ((dirtyFlags & 0xdL) != 0) {
                        ObservableBoolean serviceListIsLoading = null;

                        if (viewModel != null) {
                            serviceListIsLoading = viewModel.getLoadingVisible();
                        }
                        // Registration runs even for a null flag, so if the view model returns
                        // another ObservableBoolean, or none, the listener moves with it.
                        updateRegistration(0, serviceListIsLoading);


                        if (serviceListIsLoading != null) {
                            serviceListIsLoadingVisible = serviceListIsLoading.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // getSliderVisible supplies the flag used here. serviceListNotEmpty
                            // ends up false only when that flag exists and holds true.
                            serviceListGetIsEmpty = viewModel.getSliderVisible();
                        }
                        updateRegistration(1, serviceListGetIsEmpty);


                        // a missing flag counts as a non-empty list
                        if (serviceListGetIsEmpty != null ? !serviceListGetIsEmpty.get() : true) {
                            serviceListNotEmpty = true;
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // toVisibilityFlag turns the loading boolean into the progress bar's visibility value.
            this.progressBar.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(serviceListIsLoadingVisible));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            tv.privara.aca.app.mobile.ImageBindings.setVisibleOrGone(this.contentFrame, serviceListNotEmpty);
        }
    }
}
