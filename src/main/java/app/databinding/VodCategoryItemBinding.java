/*
 * Binds one VOD category row: the title text shows the category's title and the check box shows
 * its selected flag. The category is observed in slot 0, and two kinds of change are told apart.
 * Replacing or wholly changing the category refreshes both views, while a change to property 25
 * refreshes only the check box. executeBindings reads the category's plain fields, not
 * observables, so it relies on those notifications to know when to re-read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.vod.categories.VodCategoryItem;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class VodCategoryItemBinding extends VodCategoryDropdownItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mRoot;
    @NonNull
    private final CustomCompatTextView mTitle;

    // Bit set of pending changes, one bit per observed value.
    private long mDirtyFlags = -1L;

    public VodCategoryItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three view slots: 0 the row layout, 1 the title and 2 the check box.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VodCategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (CheckableImageView) bindings[2]
        );
        this.checkBox.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitle = (CustomCompatTextView) bindings[1];
        this.mTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    /**
     * Bits: 0x1 category replaced or wholly changed, 0x2 property 25 changed, 0x4 full rebind. Any
     * other field id returns false and triggers nothing.
     */
    private boolean onChangeCategory(VodCategoryItem Category, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // the property behind the checked state changed
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean categoryChecked = false;
        String categoryName = null;
        VodCategoryItem category = mViewModel;




        // 0x7 covers every bit; with no category, the box is unchecked and the title is null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (category != null) {

                // The title is read only for 0x5 (full rebind or category). Example: a property-25
                // change leaves dirty at 0x2; 0x2 & 0x5 is 0, so only the checked state is
                // re-read.
                if ((dirtyFlags & 0x5L) != 0) {
                    // read category.name
                    categoryName = category.title;
                }
                // read category.checked
                categoryChecked = category.selected;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.checkBox.setChecked(categoryChecked);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Skipped for a property-25-only change, so the title text is left as it was.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitle, categoryName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is part of both masks, so the first pass sets the title and the check box.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 30, the category, is accepted.
        if (30 == variableId) {
            setCategory((VodCategoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@Nullable VodCategoryItem Category) {
        // The category is registered in slot 0 before it is stored, so its property notifications
        // reach onChangeCategory; bit 0x1 then refreshes both views.
        updateRegistration(0, Category);
        this.mViewModel = Category;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCategory((VodCategoryItem) object, fieldId);
        }
        return false;
    }

}
