/*
 * Handles a tap on the news notification switch. It writes the opposite of newsEnabled to the
 * settings, then flips newsEnabled itself so the UI shows the stored value.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.domain.SettingsController;

class NewsToggleClickListener implements ActionCallback {

    final NotificationSettingsViewModel viewModel;

    NewsToggleClickListener(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        // If newsEnabled is true, false is saved here and the field then becomes false.
        viewModel.presenter.
            setNotificationEnabled(SettingsController.NotificationType.News, !viewModel.newsEnabled.get());
        NotificationSettingsViewModel.toggle(viewModel.newsEnabled);
    }

}
