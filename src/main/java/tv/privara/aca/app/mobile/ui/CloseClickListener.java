package tv.privara.aca.app.mobile.ui;

import android.view.View;

/**
 * Closes the in-app notification.
 */
class CloseClickListener implements View.OnClickListener {

    final InAppNotifier screen;

    CloseClickListener(InAppNotifier screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.clearViews();
    }
}
