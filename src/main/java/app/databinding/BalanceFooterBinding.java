/*
 * Holds the views of a balance footer layout and the balance view model they show, leaving the
 * binding of that model to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class BalanceFooterBinding extends ViewDataBinding {
    /**
     * Model last given to the subclass; null until one is set.
     */
    protected BalanceViewModel mViewModel;
    public final CustomCompatTextView titleText;
    public final CustomCompatTextView descriptionText;
    public final FrameLayout container;
    public final Guideline guideline;
    public final Button actionButton;

    protected BalanceFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CustomCompatTextView titleText, CustomCompatTextView descriptionText,
        FrameLayout container, Guideline guideline, Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.container = container;
        this.guideline = guideline;
        this.actionButton = actionButton;
    }

    /**
     * Declared abstract so callers can pass the model through this base type, while the concrete
     * subclass decides how it is stored and bound.
     */
    public abstract void setViewModel(BalanceViewModel ViewModel);
}
