/*
 * Declares an abstract binding that holds final references to eleven views of a balance layout:
 * two buttons, an image, seven text views and a divider. It also has a protected BalanceDataHolder
 * variable. The constructor only forwards the component, root and observable-field count to
 * ViewDataBinding and stores each view; there are no setters or inflate helpers here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class BalanceLayoutBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final Button secondaryButton;
    public final ImageView imageView;
    public final CustomCompatTextView valueText;
    public final CustomCompatTextView balanceText;
    public final CustomCompatTextView hintText;
    public final CustomCompatTextView titleText;
    public final CustomCompatTextView subtitleText;
    public final CustomCompatTextView detailText;
    public final CustomCompatTextView footerText;
    public final View divider;

    protected BalanceLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            Button primaryButton,
            Button secondaryButton,
            ImageView imageView,
            CustomCompatTextView valueText,
            CustomCompatTextView balanceText,
            CustomCompatTextView hintText,
            CustomCompatTextView titleText,
            CustomCompatTextView subtitleText,
            CustomCompatTextView detailText,
            CustomCompatTextView footerText,
            View divider
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.imageView = imageView;
        this.valueText = valueText;
        this.balanceText = balanceText;
        this.hintText = hintText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.divider = divider;
    }

    /**
     * Protected holder for the bound data; it starts as null, and this class never reads or writes
     * it after construction.
     */
    protected tv.privara.aca.app.mobile.ui.profile.balance.BalanceDataHolder viewModel;
}
