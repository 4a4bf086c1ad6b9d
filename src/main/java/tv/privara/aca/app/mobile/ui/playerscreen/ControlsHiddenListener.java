/*
 * Forwards hidden-state changes of the player controls layout to the fragment's onControlsHidden,
 * which updates the presenter and the system UI flags.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import tv.privara.aca.commonui.widget.PlayerControlsLayout;

class ControlsHiddenListener implements PlayerControlsLayout.HiddenStateListener {

    final PlayerFragment fragment;

    ControlsHiddenListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        fragment.onControlsHidden(hidden);
    }
}
