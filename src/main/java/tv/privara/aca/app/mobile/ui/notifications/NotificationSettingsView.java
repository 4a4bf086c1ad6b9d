/*
 * Marker view type for the notification screen; it adds nothing to MvpView.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import app.mvp.view.MvpView;

public interface NotificationSettingsView extends MvpView {
}
