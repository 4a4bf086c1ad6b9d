/*
 * Mirrors system UI visibility changes onto the fragment's player controls layout, hiding the
 * controls when they become invisible. If the fragment has no view, the change is dropped.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.player.SystemUiController;
import tv.privara.aca.commonui.widget.PlayerControlsLayout;

class FragmentControlsListener implements SystemUiController.VisibilityCallback {

    final PlayerFragment fragment;

    FragmentControlsListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean controlsVisible) {
        if (fragment.getView() != null) {
            PlayerControlsLayout controlsLayout = fragment.getView().findViewById(R.id.playerControls);
            controlsLayout.setHidden(!controlsVisible);
        }
    }
}
