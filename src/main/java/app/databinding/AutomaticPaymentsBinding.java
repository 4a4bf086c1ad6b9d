/*
 * Holds the view references and the current auto-payment item for a row layout; subclasses supply
 * the views and bind the item's values into them.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class AutomaticPaymentsBinding extends ViewDataBinding {
    /**
     * Item last set through the subclass's setter and read by its binding and click code; it may
     * be null before one is set.
     */
    protected AutoPaymentViewModel.AutoPaymentItem mViewModel;
    public final CustomCompatTextView titleText;
    public final CustomCompatTextView valueText;
    public final CustomCompatTextView labelText;
    public final AppCompatImageView iconView;
    public final CustomCompatTextView descriptionText;
    public final AppCompatImageView arrowIcon;

    /**
     * Passes the count of observable local fields up to ViewDataBinding and stores each view as
     * given; the views are final and stay fixed for the life of the binding.
     */
    protected AutomaticPaymentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CustomCompatTextView titleText, CustomCompatTextView valueText,
        CustomCompatTextView labelText, AppCompatImageView iconView,
        CustomCompatTextView descriptionText, AppCompatImageView arrowIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.iconView = iconView;
        this.descriptionText = descriptionText;
        this.arrowIcon = arrowIcon;
    }
}
