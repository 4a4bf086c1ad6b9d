/*
 * Binds a VodCategoryViewCallback to a list screen, toggling a progress bar and an empty-state
 * text from the callback's loading and empty ObservableBooleans; the RecyclerView is exposed but
 * not bound here. setCategory sets bit 0x4, a loading change sets 0x1, an empty change sets 0x2,
 * and invalidateAll sets 0x8. executeBindings reads the callback, registers both observables for
 * change tracking, and updates only the view whose mask matches the dirty bits.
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
import tv.privara.aca.app.mobile.ui.vod.categories.category.VodCategoryViewCallback;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class CategoryListBinding extends AbstractCategoryListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The RecyclerView is found by its id rather than a binding tag, so this map tells mapBindings
     * to store it at slot 3 of the array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mRoot;
    private final ProgressBar progressBar;
    private final CustomCompatTextView emptyText;

    public CategoryListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CategoryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots track the observables: 0 for loading and 1 for empty, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[3]
            );
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.emptyText = (CustomCompatTextView) bindings[2];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setCategory((VodCategoryViewCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(VodCategoryViewCallback Category) {
        // The callback itself is not registered for changes; only its two ObservableBoolean fields
        // are, during executeBindings.
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCategoryLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCategoryEmpty((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategoryLoading(ObservableBoolean CategoryLoading, int fieldId) {
        // Only field id 0 counts, the id an ObservableBoolean notifies with when its value
        // changes, so this marks the progress bar for refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryEmpty(ObservableBoolean CategoryEmpty, int fieldId) {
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
            // Reading and clearing under the lock lets a change that lands mid-pass set new bits
            // for the next pass rather than being wiped.
            mDirtyFlags = 0;
        }
        int CategoryLoadingInteger = 0;
        boolean CategoryEmptyInteger = false;
        androidx.databinding.ObservableBoolean CategoryLoadingObservableBoolean = null;
        boolean CategoryLoading = false;
        int CategoryEmpty = 0;
        androidx.databinding.ObservableBoolean CategoryEmptyObservableBoolean = null;
        VodCategoryViewCallback Category = mCategory;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is loading, new callback or invalidate. Example: empty flips alone, setting
            // only 0x2, so this branch is skipped and the progress bar keeps its visibility.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (Category != null) {
                        // read Category.loading
                        CategoryLoadingObservableBoolean = Category.getLoading();
                    }
                    // Re-registering on each pass follows a replaced callback: slot 0 switches to
                    // the new ObservableBoolean, or drops the old one when the callback is null.
                    updateRegistration(0, CategoryLoadingObservableBoolean);



                if (CategoryLoadingObservableBoolean != null) {
                    // read Category.loading.get()
                    CategoryLoading = CategoryLoadingObservableBoolean.get();
                }


                    // read Category.loading.get() ? View.VISIBLE : View.GONE
                    CategoryLoadingInteger = ImageBindings.toVisibilityFlag(CategoryLoading);
            }
            // Mask 0xe is empty, new callback or invalidate; it mirrors the loading branch using
            // slot 1.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (Category != null) {
                        // read Category.empty
                        CategoryEmptyObservableBoolean = Category.getEmpty();
                    }
                    updateRegistration(1, CategoryEmptyObservableBoolean);



                if (CategoryEmptyObservableBoolean != null) {
                    // read Category.empty.get()
                    CategoryEmptyInteger = CategoryEmptyObservableBoolean.get();
                }


                    // read Category.empty.get() ? View.VISIBLE : View.GONE
                    CategoryEmpty = ImageBindings.toVisibilityFlag(CategoryEmptyInteger);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            this.progressBar.setVisibility(CategoryLoadingInteger);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.emptyText.setVisibility(CategoryEmpty);
        }
    }

}
