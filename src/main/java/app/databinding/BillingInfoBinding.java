/*
 * Binds a billing view model to two text views. The title shows the formatted billing amount, then
 * a space and the currency string resource, and the value view shows the tariff name. Setting the
 * view model, or a whole-object change notification from it, sets dirty bit 0x1, while
 * invalidateAll sets 0x2. executeBindings copies and clears these bits under a lock and rewrites
 * both texts whenever any bit in the 0x3 mask is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.settings.profile.BillingViewModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class BillingInfoBinding extends ProfileBaseBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final CustomCompatTextView value;
    // variables
    private long dirtyFlags = -1L;

    public BillingInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves the layout's 3 views into an array indexed as container 0, value 1
        // and title 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private BillingInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the view model that setViewModel
        // registers.
        super(bindingComponent, root, 1
            , (CustomCompatTextView) bindings[2]
            );
        this.title.setTag(null);
        container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        value = (CustomCompatTextView) bindings[1];
        this.value.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a setter running during this pass
        // sets fresh bits that a later pass picks up instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With no view model or no billing info the amount stays 0. The title then still shows the
        // formatted zero plus the currency text, while the tariff name passed to the value view
        // stays null.
        float billingInfoValue = 0;
        tv.privara.aca.app.mobile.ui.settings.profile.BillingViewModel viewModel = this.viewModel;
        java.lang.String viewModelBillingInfoTariffName = null;
        tv.privara.aca.api.model.ServiceBillingInfo viewModelBillingInfo = null;
        java.lang.String viewModelBillingInfoValueTariffNameRUB = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.billingInfo
                    viewModelBillingInfo = viewModel.getBillingInfo();
                }


                if (viewModelBillingInfo != null) {
                    // read viewModel.billingInfo.tariffName
                    viewModelBillingInfoTariffName = viewModelBillingInfo.getTariffName();
                    // read viewModel.billingInfo.value
                    billingInfoValue = viewModelBillingInfo.getValue();
                }


                // read format(viewModel.billingInfo.value) + " "
                viewModelBillingInfoValueTariffNameRUB = FormatUtils.formatNumber(billingInfoValue) + " ";


                // read format(viewModel.billingInfo.value) + " " + (title.getResources().getString(R.string.rub))
                viewModelBillingInfoValueTariffNameRUB = viewModelBillingInfoValueTariffNameRUB + (title.getResources().getString(R.string.rub));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are applied together because a single bit covers the whole view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelBillingInfoValueTariffNameRUB);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, viewModelBillingInfoTariffName);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including one set by a setter since the last pass, counts as a
            // pending binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 30 is accepted; any other id leaves the binding untouched and returns
        // false.
        if (30 == variableId) {
            setViewModel((BillingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BillingViewModel ViewModel) {
        // Registering in slot 0 replaces any earlier observed view model, so its notifications
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    private boolean onBillingChanged(BillingViewModel Billing, int fieldId) {
        // Only fieldId 0 marks the view model dirty. Notifications for any other property id
        // return false and cause no rebind.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBillingChanged((tv.privara.aca.app.mobile.ui.settings.profile.BillingViewModel) object, fieldId);
        }
        return false;
    }
}
