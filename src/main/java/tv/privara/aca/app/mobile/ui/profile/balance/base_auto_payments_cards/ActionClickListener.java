/*
 * Forwards view clicks to the action supplied by the owning fragment. The action is fetched at
 * click time, so a replacement made after the listener was built still takes effect.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final CardsOrAutoPaymentsFragment owner;

    ActionClickListener(CardsOrAutoPaymentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionCallback callback = this.owner.getContentControlDelegate();
        // A null action means the click does nothing.
        if (callback != null) {
            callback.execute();
        }
    }
}
