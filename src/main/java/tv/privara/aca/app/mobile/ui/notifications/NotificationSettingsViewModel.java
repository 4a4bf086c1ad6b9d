/*
 * Binding model for the notification screen. On construction it reads the timeout and the four
 * per-type flags from the presenter into observable fields. The layout binds to these fields and
 * to five ActionCallback objects, each of which writes a change through the presenter and then
 * updates the matching field. The listeners reach back through the package-private fragment field
 * and the inherited presenter.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.mvp.view.PresenterBinding;
import app.util.FeeFormatter;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.domain.SettingsController;

public class NotificationSettingsViewModel extends PresenterBinding<NotificationSettingsController> implements NotificationSettingsView {

    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableBoolean newsEnabled = new ObservableBoolean(false);
    public final ObservableBoolean reminderEnabled = new ObservableBoolean(false);
    public final ObservableBoolean statusEnabled = new ObservableBoolean(false);
    public final ObservableBoolean channelsEnabled = new ObservableBoolean(false);

    /**
     * These callbacks are created during field initialization, before the constructor body runs.
     * They only store this and read state when tapped, so the fields are set by then.
     */
    public final ActionCallback timeoutClick = new TimeoutRowClickListener(this);
    public final ActionCallback newsClick = new NewsToggleClickListener(this);
    public final ActionCallback reminderClick = new ReminderToggleClickListener(this);
    public final ActionCallback statusClick = new StatusToggleClickListener(this);
    public final ActionCallback channelsClick = new ChannelsToggleClickListener(this);

    final NotificationSettingsFragment fragment;

    public NotificationSettingsViewModel(NotificationSettingsFragment fragment, NotificationSettingsController presenter) {
        super(presenter);

        this.fragment = fragment;

        // Fills subtitle with the formatted current timeout. NotificationTimeoutListener calls
        // this again after each change.
        refreshSubtitle();

        newsEnabled.set(presenter.isNotificationEnabled(SettingsController.NotificationType.News));
        reminderEnabled.set(presenter.isNotificationEnabled(SettingsController.NotificationType.Reminder));
        statusEnabled.set(presenter.isNotificationEnabled(SettingsController.NotificationType.Status));
        channelsEnabled.set(presenter.isNotificationEnabled(SettingsController.NotificationType.Channels));
    }

    final void refreshSubtitle() {
        subtitle.set(FeeFormatter.formatTimeout(presenter.getNotificationTimeout()));
    }

    /**
     * Shared by the four toggle listeners. Setting the inverted value notifies any bindings
     * observing the field.
     */
    static void toggle(ObservableBoolean field) {
        field.set(!field.get());
    }

}
