/*
 * Abstract binding base that exposes one title text view and holds a nullable BillingViewModel,
 * which BillingInfoBinding fills and reads when binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.settings.profile.BillingViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class ProfileBaseBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final CustomCompatTextView title;
    // variables
    @Nullable
    protected BillingViewModel viewModel;

    /**
     * The title arrives already resolved; it is stored after the root and observer slot count are
     * passed up.
     */
    protected ProfileBaseBinding2(Object bindingComponent, View root, int localFieldCount
        , CustomCompatTextView title
        ) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }
}
