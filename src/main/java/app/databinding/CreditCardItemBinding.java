/*
 * Holds the card-number, expiry, card-icon and delete-icon views of a credit card list row, along
 * with the card item they show; a subclass binds the item into them.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CardListItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class CreditCardItemBinding extends ViewDataBinding {
    protected CardListItem.CreditCardItem mViewModel;
    public final CustomCompatTextView cardNumberText;
    public final CustomCompatTextView expiryText;
    public final AppCompatImageView cardIcon;
    public final AppCompatImageView deleteIcon;

    /**
     * Each view is stored as passed and, since the fields are final, never reassigned.
     */
    protected CreditCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CustomCompatTextView cardNumberText, CustomCompatTextView expiryText,
        AppCompatImageView cardIcon, AppCompatImageView deleteIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardNumberText = cardNumberText;
        this.expiryText = expiryText;
        this.cardIcon = cardIcon;
        this.deleteIcon = deleteIcon;
    }
}
