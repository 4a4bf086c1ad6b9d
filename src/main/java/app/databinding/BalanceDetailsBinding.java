/*
 * Holds the view references and the balance data holder for balance card bindings; a subclass maps
 * its layout's views into these fields and binds the holder's values to them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.balance.BalanceDataHolder;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class BalanceDetailsBinding extends ViewDataBinding {
    /**
     * Set by the subclass's setter and read by its binding and click code; null until a holder is
     * assigned.
     */
    protected BalanceDataHolder mViewModel;
    public final Button submitButton;
    public final ImageView logoImage;
    public final CustomCompatTextView titleText;
    public final CustomCompatTextView subtitleText;
    public final CustomCompatTextView amountText;
    public final View divider;

    /**
     * Stores each view as passed; the local field count tells ViewDataBinding how many observables
     * the subclass may register.
     */
    protected BalanceDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button submitButton, ImageView logoImage, CustomCompatTextView titleText,
        CustomCompatTextView subtitleText, CustomCompatTextView amountText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.divider = divider;
    }
}
