/*
 * Ties the player's screen mode to the device orientation and to the system bars for one fragment.
 * When OrientationUtil.isLandscape() is false at construction, a PlayerOrientationChangedListener
 * is built that turns a sensed landscape into FULLSCREEN and any other orientation into MINI
 * through the presenter. That listener starts disabled, setRotationLocked(false) switches it on,
 * and start and pause enable it and reset it. setScreenMode fixes the activity orientation,
 * notifies screen-mode listeners up the fragment tree and the activity, and then hides or shows
 * the system bars. release stops sensing and returns to MINI.
 */
package tv.privara.aca.app.mobile.ui.player;

import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import java.util.List;

import tv.privara.aca.app.mobile.AcaActivity;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.utils.PlayerOrientationChangedListener;

public class OrientationController {
    private final Fragment fragment;
    private SystemUiController systemUi;

    private PlayerOrientationChangedListener orientationListener;

    /**
     * Read once when the controller is built. When it is true, orientationListener is never
     * created and stays null, so every method that touches the listener checks this flag first.
     */
    private final boolean isTablet = OrientationUtil.isLandscape();

    public OrientationController(Fragment fragment, PlayerPresenter presenter, SystemUiController systemUi) {
        this.fragment = fragment;
        this.systemUi = systemUi;

        if (!isTablet) {
            // The enclosing check makes isTablet false here, so the listener always starts out in
            // PORTRAIT.
            orientationListener = new PlayerOrientationChangedListener(fragment.getContext(), isTablet
                    ? PlayerOrientationChangedListener.Orientation.LANDSCAPE
                    : PlayerOrientationChangedListener.Orientation.PORTRAIT);

            orientationListener.setOrientationListener(orientation ->
                    presenter.setScreenMode(orientation == PlayerOrientationChangedListener.Orientation.LANDSCAPE
                            ? PlayerPresenter.PlayerScreenMode.FULLSCREEN : PlayerPresenter.PlayerScreenMode.MINI));

            // Sensing stays off until setRotationLocked(false) enables it, so a rotation does
            // nothing before then.
            orientationListener.setEnabled(false);
        }
    }

    /**
     * Walks up from the fragment through getParentFragment and notifies each visible ancestor that
     * is a ScreenModeListener. When it reaches the top (null), it notifies each visible listener
     * among the top-level fragments and then ends the loop; a BaseAcaFragment takes that list from
     * the activity's fragment manager. For example, a fragment inside one parent notifies the
     * parent and then the top-level fragments. The final cast needs the fragment to be attached to
     * an AcaActivity.
     */
    private void propagateScreenMode(PlayerPresenter.PlayerScreenMode screenMode) {
        Fragment parentFragment = fragment;
        do {
            parentFragment = parentFragment.getParentFragment();
            if (parentFragment == null) {
                final List<Fragment> fragments = (fragment instanceof BaseAcaFragment)
                        ? ((BaseAcaFragment)fragment).getActivityFragmentManager().getFragments()
                        : fragment.getFragmentManager().getFragments();

                for (final Fragment f : fragments) {
                    if (f != null && f.isVisible() && (f instanceof PlayerPresenter.ScreenModeListener)) {
                        ((PlayerPresenter.ScreenModeListener)f).onScreenModeChanged(screenMode);
                    }
                }
            } else if (parentFragment.isVisible() && parentFragment instanceof PlayerPresenter.ScreenModeListener) {
                ((PlayerPresenter.ScreenModeListener)parentFragment).onScreenModeChanged(screenMode);
            }
        } while (parentFragment != null);

        ((AcaActivity)fragment.getActivity()).onScreenModeChanged(screenMode);
    }

    public void release() {
        if (!isTablet) {
            orientationListener.disable();
        }
        // Ending in MINI puts the orientation back to portrait and shows the system bars again.
        setScreenMode(PlayerPresenter.PlayerScreenMode.MINI);
    }

    public void setScreenMode(PlayerPresenter.PlayerScreenMode screenMode) {
        if (!isTablet) {
            // FULLSCREEN lets the sensor choose either landscape. Every other mode locks the
            // activity to portrait.
            OrientationUtil.setOrientation(fragment.getActivity(), screenMode == PlayerPresenter.PlayerScreenMode.FULLSCREEN
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Listeners learn of the mode before the system bars change.
        propagateScreenMode(screenMode);
        if (screenMode == PlayerPresenter.PlayerScreenMode.MINI) {
            systemUi.showSystemUi();
        } else {
            systemUi.hideSystemUi();
        }
    }

    public void setRotationLocked(boolean value) {
        if (!isTablet) {
            // Locking rotation disables the sensor listener, so turning the device no longer
            // changes the screen mode.
            orientationListener.setEnabled(!value);
        }
    }

    public void start() {
        if (!isTablet) {
            try {
                orientationListener.enable();
            }
            catch (Exception e) {
                // A failure to register is logged and swallowed, and the player goes on without
                // rotation sensing.
                Logger.logError(Logger.CONTROLLER, "Can't register orientation listener:", e);
            }
        }
    }

    public void pause() {
        if (!isTablet) {
            orientationListener.resetOrientation();
        }
    }
}
