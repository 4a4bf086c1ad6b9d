/*
 * Callbacks the follow-me presenter uses to push the enabled and connected flags into its view.
 */
package tv.privara.aca.app.mobile.ui.followme2;

import app.mvp.view.MvpView;

public interface FollowMeView extends MvpView {
    void setFollowMeEnabled(boolean flag);
    void setConnected(boolean flag);
}
