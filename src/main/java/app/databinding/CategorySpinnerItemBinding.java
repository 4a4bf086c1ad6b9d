/*
 * Base binding for a category spinner row that holds its text, check mark and icon views plus the
 * item model. Subclasses supply setItem and the change tracking, and the static inflate methods
 * create an instance from the category_spinner_item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.channels.category.CategoryItemViewModel;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class CategorySpinnerItemBinding extends ViewDataBinding {

    @NonNull
    public final CustomCompatTextView text;
    @NonNull
    public final CheckableImageView checkMark;
    @NonNull
    public final AppCompatImageView icon;
    // variables
    protected CategoryItemViewModel mViewModel;
    /**
     * The views are passed in by the subclass after view lookup; localFieldCount is the number of
     * observed slots the subclass tracks.
     */
    protected  CategorySpinnerItemBinding(Object bindingComponent, View root, int localFieldCount
            , CustomCompatTextView text
            , CheckableImageView checkMark
            , AppCompatImageView icon
    ) {
        super(bindingComponent, root, localFieldCount);
        this.text = text;
        this.checkMark = checkMark;
        this.icon = icon;
    }

    public abstract void setItem(@Nullable CategoryItemViewModel Item);

    @NonNull
    public static CategorySpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CategorySpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and builds the matching subclass; the cast relies on
        // that layout producing a binding of this type.
        return ((CategorySpinnerItemBinding) (ViewDataBinding.inflateInternal(inflater, R.layout.category_spinner_item, root, attachToRoot, bindingComponent)));
    }

}
