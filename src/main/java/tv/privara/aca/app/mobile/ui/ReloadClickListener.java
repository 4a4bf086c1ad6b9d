/*
 * Click handler that only clears the in-app notifier's views, whichever view was tapped.
 */
package tv.privara.aca.app.mobile.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final InAppNotifier screen;

    ReloadClickListener(InAppNotifier screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.clearViews();
    }
}
