/*
 * Base binding for a VOD category dropdown row: it keeps the check box view and the
 * VodCategoryItem model. Subclasses implement setCategory, and the static inflate methods build an
 * instance from the vod_category_dropdown_item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.vod.categories.VodCategoryItem;
import tv.privara.aca.commonui.widget.CheckableImageView;

public abstract class VodCategoryDropdownItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckableImageView checkBox;
    // variables
    protected VodCategoryItem mViewModel;
    /**
     * The check box comes from the subclass after view lookup; localFieldCount is the subclass's
     * number of observed slots.
     */
    protected  VodCategoryDropdownItemBinding(Object bindingComponent, View root, int localFieldCount
            , CheckableImageView checkBox
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
    }

    public abstract void setCategory(@Nullable VodCategoryItem Category);

    @NonNull
    public static VodCategoryDropdownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VodCategoryDropdownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding; the cast depends on that
        // layout's binding extending this class.
        return ((VodCategoryDropdownItemBinding) (ViewDataBinding.inflateInternal(inflater, R.layout.vod_category_dropdown_item, root, attachToRoot, bindingComponent)));
    }

}
