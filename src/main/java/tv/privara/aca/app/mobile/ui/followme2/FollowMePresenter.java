/*
 * Presenter for the follow-me settings. On attach it sends the stored follow-me flag and the
 * current ping state to the view, asks the controller to reconnect and subscribes to its changes.
 * Those changes refresh the connected flag until the view detaches. Preference reads and writes go
 * through the injected VodPrefs and static VodPrefs methods.
 */
package tv.privara.aca.app.mobile.ui.followme2;

import app.mvp.view.Presenter;

import tv.privara.aca.api.network.StbController;
import tv.privara.aca.common.VodPrefs;

public class FollowMePresenter extends Presenter<FollowMeView> implements StbController.Listener {

    public StbController stbController;
    public VodPrefs preferences;

    @Override
    public void onChanged(StbController controller) {
        getMvpView().setConnected(stbController.isPinged());
    }

    void savePreference(boolean checked) {
        preferences.setAutoShowRemoteControl(checked);
    }

    @Override
    protected void onViewAttached() {
        getMvpView().setFollowMeEnabled(VodPrefs.isFollowMeEnabled());
        getMvpView().setConnected(stbController.isPinged());

        stbController.reconnect();
        stbController.addListener(this);
    }

    @Override
    protected void onViewDetached() {
        // Pairs with addListener in onViewAttached, so no updates reach a detached view.
        stbController.removeListener(this);
    }

    boolean isAutoShowRemoteControl() {
        return preferences.isAutoShowRemoteControl();
    }

    void disableFollowMe() {
        VodPrefs.setFollowMeEnabled(false);
        // Turning follow-me off also clears the controller's ping state, while turning it on only
        // writes the flag.
        stbController.clearPingState();
    }

    void enableFollowMe() {
        VodPrefs.setFollowMeEnabled(true);
    }
}
