package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import android.view.View;

final class AddCardClickListener implements View.OnClickListener {
    final AddCardWebFragment context;

    AddCardClickListener(AddCardWebFragment context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Leaves the add-card screen by returning to the navigation root, not by going one step
        // back.
        this.context.getNavigationController().popToRoot();
    }
}
