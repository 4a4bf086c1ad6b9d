/*
 * Concrete binding for the archive layout that shows or hides the progress bar according to the
 * presenter's loading flag. setPresenter registers the presenter at slot 1, and each bind
 * registers its loading ObservableBoolean at slot 0. Either a new presenter or a flip of the flag
 * therefore sets a dirty bit and requests a rebind. executeBindings then re-reads the flag and
 * resets the progress bar's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;

public class ProgramArchiveBindingImpl extends ProgramArchiveBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The recycler view is found by id and placed at index 2 of a three-entry array; indexes 0
        // and 1 are the root and the progress bar.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // dirty bits of the bound values; 0x4 forces a full rebind
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout rootLayout;
    private final ProgressBar progressBar;

    public ProgramArchiveBindingImpl(DataBindingComponent bindingComponent,
                                     View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProgramArchiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots are declared: 0 for the loading flag and 1 for the presenter.
        super(bindingComponent, root, 2
                , (RecyclerView) bindings[2]
                );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeBoolean(ObservableBoolean Boolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits: 0x1 means the loading flag changed, 0x2 the presenter was replaced or notified, 0x4 a
     * full rebind; each of them matches mask 0x7 in executeBindings.
     */
    private boolean onChangePresenter(ProgramArchiveFragment.ProgramArchiveViewImpl Presenter, int fieldId) {
        if (fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean presenterLoading = null;
        ProgramArchiveFragment.ProgramArchiveViewImpl Presenter = mPresenter;
        boolean presenterLoadingIsLoading = false;

        if ((dirtyFlags & 0x7L) != 0) {


                // The flag is read directly from the presenter's field; with a null presenter it
                // stays null and toVisibilityFlag receives false.
                if (Presenter != null) {
                    // read Presenter.loading
                    presenterLoading = Presenter.loading;
                }
                // Re-registering on every pass moves the subscription to the presenter's current
                // flag object, or drops it when that is null.
                updateRegistration(0, presenterLoading);


                if (presenterLoading != null) {
                    // read Presenter.loading.get()
                    presenterLoadingIsLoading = presenterLoading.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // toVisibilityFlag turns the boolean into the int passed to setVisibility.
                this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(presenterLoadingIsLoading));
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone matches mask 0x7, so a full rebind re-reads the flag.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public void setPresenter(ProgramArchiveFragment.ProgramArchiveViewImpl Presenter) {
        // The slot 1 subscription makes the presenter's whole-object notifications (field id 0)
        // mark it dirty.
        updateRegistration(1, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // setVariable accepts the same id 40 and routes it here.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setPresenter((ProgramArchiveFragment.ProgramArchiveViewImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBoolean((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePresenter((ProgramArchiveFragment.ProgramArchiveViewImpl) object, fieldId);
        }
        return false;
    }
}
