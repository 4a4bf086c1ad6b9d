/*
 * Click handler that sends navigation back to the root screen through the owning fragment's
 * navigation controller.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import android.view.View;

final class AddCardClickListener implements View.OnClickListener {
    final AddCardWebFragment owner;

    AddCardClickListener(AddCardWebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getNavigationController().popToRoot();
    }
}
