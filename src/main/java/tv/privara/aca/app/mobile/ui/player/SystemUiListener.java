/*
 * Turns the system UI visibility flags the platform reports into a shown or hidden boolean for the
 * controller's callback. From KitKat on, only the FULLSCREEN bit decides. Earlier versions treat
 * any nonzero flags as hidden.
 */
package tv.privara.aca.app.mobile.ui.player;

import android.os.Build;
import android.view.View;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final SystemUiController owner;
    final SystemUiController.VisibilityCallback callback;

    SystemUiListener(SystemUiController owner, SystemUiController.VisibilityCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean visible = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The system bars count as shown while the status bar is not hidden.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                visible = false;
            }
        } else {
            // Before KitKat, LOW_PROFILE alone is nonzero and so counts as hidden.
            if (visibility != 0) {
                visible = false;
            }
        }
        callback.onVisibilityChanged(visible);
    }
}
