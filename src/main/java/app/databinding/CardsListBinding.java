/*
 * Binds a frame with a progress bar and a card list to a ListViewModel. The view model is observed
 * on slot 1, its loading flag on slot 0 and its items list on slot 2; each change sets one dirty
 * bit, and invalidateAll sets 0x8. executeBindings reads loading again for the progress bar when
 * loading, the view model or the invalidate bit changed. It rebinds the list with the pager and
 * items when the items, the view model or the invalidate bit changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.ListViewModel;
import tv.privara.aca.app.mobile.ImageBindings;

public class CardsListBinding extends AutoPaymentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout container;

    // dirty flag
    private long dirtyFlags = -1L;
    public CardsListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views from tags, as no ids or includes are mapped: the frame in slot 0, the
        // progress bar in 1, the list in 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CardsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observer slots: 0 loading, 1 view model, 2 items.
        super(bindingComponent, root, 3
                , (ProgressBar) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.cardsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is part of both view masks, 0xb and 0xe, so the first pass binds the progress
            // bar and the list.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((ListViewModel) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ListViewModel ViewModel) {
        // Replaces the listener on the previous view model; passing null only removes it.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the registrations in setViewModel and executeBindings; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((ListViewModel) object, fieldId);
            case 2 :
                return onChangeItems((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(ListViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItems(ObservableArrayList Items, int fieldId) {
        // A notification with field id 0 on the items list sets 0x4, so the next pass rebinds the
        // list with the current pager and items.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults for a null view model: not loading, no pager, no items.
        boolean viewModelLoadingGet = false;
        ListViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelLoading = null;
        me.tatarka.bindingcollectionadapter.ItemView viewModelPager = null;
        ObservableArrayList viewModelItems = null;

        // 0xf is the union of the four bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xb: loading, view model, invalidate.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Follows the loading observable of the current view model; a null one drops
                    // the old listener.
                    updateRegistration(0, viewModelLoading);

                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            }
            // Mask 0xe: view model, items, invalidate; pager is read with items but has no
            // registration, so a new pager value is seen only when one of these bits is set.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.items;
                        // read viewModel.pager
                        viewModelPager = viewModel.pager;
                    }
                    // Slot 2 follows the current items list, or holds none when the view model is
                    // null.
                    updateRegistration(2, viewModelItems);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Only the progress bar's visibility is bound; the list's visibility is not set here.
            this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(viewModelLoadingGet));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The pager is wrapped by ImageBindings before it is passed to bindRecyclerView with
            // the items; with a null view model both are null.
            ImageBindings.bindRecyclerView(this.cardsList, ImageBindings.wrapAdapter(viewModelPager), viewModelItems, null, null, null);
        }
    }
}
