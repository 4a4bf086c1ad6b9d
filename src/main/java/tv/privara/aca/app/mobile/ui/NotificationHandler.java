package tv.privara.aca.app.mobile.ui;

import androidx.annotation.StringRes;

import com.dramevan.NBNTV.R;

import app.util.FeeFormatter;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.SettingsController;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.model.MessageModel;
import tv.privara.aca.domain.controller.notify.model.NewsModel;
import tv.privara.aca.domain.controller.notify.model.NotificationModel;
import tv.privara.aca.domain.controller.notify.model.ProgramReminderModel;
import tv.privara.aca.domain.controller.notify.model.SubscriptionNotificationModel;

/**
 * Receives every notification from the NotificationController and drops it unless the user's
 * settings enable its type. Enabled notifications go to the matching abstract show method, which
 * each subclass implements to decide how that kind is presented. Subscription changes are turned
 * into text here: the service name and default price come from the service cache when it holds the
 * service, otherwise a short generic string is used. Subclasses can read the timeout setting
 * through getTimeout.
 */
abstract class NotificationHandler implements NotificationController.Listener<NotificationModel> {

    private final SettingsController settingsController;
    private final ServiceCache services;

    public NotificationHandler(SettingsController settingsController, ServiceCache services) {
        this.settingsController = settingsController;
        this.services = services;
    }

    protected final SettingsController.NotificationTimeout getTimeout() {
        return settingsController.getTimeout();
    }

    /**
     * Receives already formatted text, for user status changes and subscription changes.
     */
    protected abstract void showText(NotificationController controller, CharSequence text);

    protected abstract void showNewsNotification(NotificationController controller, NewsModel notification);

    protected abstract void showReminder(NotificationController controller, ProgramReminderModel notification);

    protected abstract void showCreditNotification(NotificationController controller, MessageModel notification);

    protected abstract void showLowFundsNotification(NotificationController controller, MessageModel notification);

    private boolean isEnabled(SettingsController.NotificationType ntfType) {
        return settingsController.isNotificationEnabled(ntfType);
    }

    /**
     * The four string ids let channel and VOD subscriptions share this logic with their own
     * wording. The short pair is used when the service is not cached, the full pair when it is.
     */
    private void notifyWithSubscriptionText(NotificationController controller,
            SubscriptionNotificationModel notification,
            @StringRes int subscribedShortTextId, @StringRes int unsubscribedShortTextId,
            @StringRes int subscribedTextId, @StringRes int unsubscribedTextId) {
        long serviceId = notification.getId();
        String text;
        ServiceModel service = services.getServiceById(serviceId);
        // Without the cached service there is no name or price, so the text only tells added apart
        // from removed.
        if(service == null) {
            @StringRes int id = notification.isAdded() ? subscribedShortTextId : unsubscribedShortTextId;
            text = FormatUtils.getString(id);
        } else {
            String serviceName = service.name;
            Double price = service.getDefaultSubscriptionPrice();
            // Only the added text takes the price and the currency symbol; the removed text
            // formats the service name alone.
            if(notification.isAdded()) {
                text = FormatUtils.formatString(
                        subscribedTextId, serviceName, price, FeeFormatter.getCurrencySymbol());
            } else {
                text = FormatUtils.formatString(unsubscribedTextId, serviceName);
            }
        }
        showText(controller, text);
    }

    @Override
    public void onNotification(NotificationController controller, NotificationModel notification) {
        // These locals are set only in the two subscription branches, which break out of the
        // switch. Every other case returns, so the shared call after the switch runs only for
        // subscription notifications.
        int subscribedShortTextId, unsubscribedShortTextId, subscribedTextId, unsubscribedTextId;
        SubscriptionNotificationModel subscriptionNotification;

        // Each setting covers several types. Status gates user changes, credit available and low
        // funds, while Channels gates channel, VOD and PVR subscriptions. A disabled type, or a
        // type with no case, is dropped silently.
        switch(notification.getType()) {
            case News:
                if(isEnabled(SettingsController.NotificationType.News)) {
                    // The cast requires a News notification to be a NewsModel; any other class
                    // here throws ClassCastException.
                    showNewsNotification(controller, (NewsModel) notification);
                }
                return;
            case UserChanges:
                if(isEnabled(SettingsController.NotificationType.Status)) {
                    CharSequence text = FormatUtils.getString(R.string.notify_user_status_changed_text);
                    showText(controller, text);
                }
                return;
            case ProgramReminder:
                if(isEnabled(SettingsController.NotificationType.Reminder)) {
                    showReminder(controller, (ProgramReminderModel) notification);
                }
                return;
            case ChannelSubscription:
                if(isEnabled(SettingsController.NotificationType.Channels)) {
                    subscriptionNotification = (SubscriptionNotificationModel) notification;
                    // Channel subscriptions use the channel wording.
                    subscribedShortTextId = R.string.notify_subscribed_short_text;
                    unsubscribedShortTextId = R.string.notify_unsubscribed_short_text;
                    subscribedTextId = R.string.notify_subscribed_text;
                    unsubscribedTextId = R.string.notify_unsubscribed_text;
                    break;
                } else {
                    return;
                }
            case VodSubscription:
            // PVR subscriptions fall through to the VOD case, so they share its setting and its
            // VOD wording.
            case PvrSubscription:
                if(isEnabled(SettingsController.NotificationType.Channels)) {
                    subscriptionNotification = (SubscriptionNotificationModel) notification;
                    subscribedShortTextId = R.string.notify_vod_subscribed_short_text;
                    unsubscribedShortTextId = R.string.notify_vod_unsubscribed_short_text;
                    subscribedTextId = R.string.notify_vod_subscribed_text;
                    unsubscribedTextId = R.string.notify_vod_unsubscribed_text;
                    break;
                } else {
                    return;
                }
            case CreditAvailable:
                if(isEnabled(SettingsController.NotificationType.Status)) {
                    showCreditNotification(controller, (MessageModel) notification);
                }
                return;
            case LowFunds:
                if(isEnabled(SettingsController.NotificationType.Status)) {
                    showLowFundsNotification(controller, (MessageModel) notification);
                }
                return;
            default:
                return;
        }

        // Reached only through the break in a subscription branch, with all four ids and the cast
        // model set.
        notifyWithSubscriptionText(controller, subscriptionNotification,
                subscribedShortTextId, unsubscribedShortTextId, subscribedTextId, unsubscribedTextId);
    }
}
