/*
 * Receives Firebase data pushes, filters them, and turns each one that remains into a notification
 * model dispatched through NotificationController. onMessageReceived checks the feature flag and
 * passes the push to the Metrica push handler. It then drops pushes that arrive within a second of
 * the last accepted one, copies the data map into a Bundle and gives it to FCMMessageTask through
 * the main-thread dispatcher. handleEvent maps the "event" key to a model and builds the payload
 * from the "params" key. The dependency fields are package-private so FCMMessageInjector can set
 * them.
 */
package tv.privara.aca.domain.controller.firebase;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import java.util.Map;

import org.json.JSONObject;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.model.EpgChangesModel;
import tv.privara.aca.domain.controller.notify.model.MessageModel;
import tv.privara.aca.domain.controller.notify.model.NewsModel;
import tv.privara.aca.domain.controller.notify.model.NotificationModel;
import tv.privara.aca.domain.controller.notify.model.ProgramReminderModel;
import tv.privara.aca.domain.controller.notify.model.SubscriptionNotificationModel;
import tv.privara.aca.domain.controller.notify.model.TypedNotificationModel;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class FCMMessageService extends FirebaseMessagingService {

    /**
     * Sees every push that passes the first flag check, before the throttle, so it also sees
     * pushes that the app then drops as spikes.
     */
    private final MetricaMessagingService metricaService = new MetricaMessagingService();

    /**
     * Static, so the one-second throttle is shared across service instances. The initial zero lets
     * the first push through, because the current time is far more than 1000 ms past it.
     */
    private static long lastPushTime = 0;

    /**
     * Set by FCMMessageInjector; handleEvent calls into them without null checks.
     */
    NotificationController notificationController;
    HouseholdController settings;
    ChannelServiceCache userChangesTracker;
    VodProvidersCache vodChangesTracker;

    public FCMMessageService() {
        //Inject the object graph goodness
        ComponentLocator.getPushRegistrar().registerService(this);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // When pushes are disabled the message is only logged; neither Metrica nor the throttle
        // sees it.
        if (!Services.getFeatureFlags().isGcmPushesAllowed()) {
            Logger.logDebug(Logger.CONTROLLER, "Remote message received: " + "The remoteMessage will not be process because gcm pushes are disabled. ", remoteMessage.getData().toString());
            return;
        }
        Logger.logDebug(Logger.CONTROLLER, "Remote message received: ", remoteMessage.getData().toString());

        metricaService.processPush(this, remoteMessage);

        if (!Services.getFeatureFlags().isGcmPushesAllowed()) {
            Logger.logDebug(Logger.CONTROLLER, "Gcm pushes are disabled");

            return;
        }

        //avoid handling spikes in pushes
        if(System.currentTimeMillis() - lastPushTime <= 1000) {
            Logger.logWarn(Logger.CONTROLLER, "Push message received during spike timeout");
            return;
        }
        lastPushTime = System.currentTimeMillis();

        Map<String, String> dataMap = remoteMessage.getData();

        // Each data entry is copied as a string extra; keys are unique because the source is a
        // map.
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> data : dataMap.entrySet()) {
            extras.putString(data.getKey(), data.getValue());
        }

        // Handling continues on the main thread, so notification listeners run there rather than
        // on the thread that delivered the push.
        MainThreadDispatcher.runNowOrPost(new FCMMessageTask(this, extras));

    }

    /**
     * Maps one push's event name to a model and dispatches it. Pushes with no bundle or no event,
     * or that arrive while the household controller has no household, are ignored. Event names not
     * listed fall through the switch with no dispatch. Any exception from a model constructor or a
     * listener is logged and not propagated.
     */
    void handleEvent(Bundle extras) {
        String event = extras == null ? null : extras.getString("event");
        if (event == null || !settings.hasHousehold()) return;

        // Parsed once and shared by every branch that needs a payload; the null argument is the
        // default, so params can be null when the bundle lacks it.
        JSONObject params = CommonUtils.getJsonFromBundle(extras, "params", null);

        try {
            switch (event) {
                // Event names grouped under one case produce the same model type, so listeners
                // cannot tell which name triggered them.
                case "FAVOURITE_CHANNEL":
                case "VISIBILITY_CHANNEL":
                    notificationController.dispatch(new TypedNotificationModel(NotificationModel.Type.ChannelProperties));
                    break;
                case "HH_CHANGES":
                    notificationController.dispatch(new TypedNotificationModel(NotificationModel.Type.UserChanges));
                    break;
                case "SUBSCRIPTION":
                case "PVR_SUBSCRIPTION":
                    // Treats a subscription push as an echo of the user's own change if it arrives
                    // within five seconds of the channel cache's last request. With a request at
                    // t=0, a push at 4,999 ms is ignored and one at 5,000 ms is dispatched.
                    if (System.currentTimeMillis() - userChangesTracker.getLastRequestTime() < 5_000) {
                        Logger.logWarn(Logger.CONTROLLER, "Channel subscription push received just after user changes subscription. Ignore");
                    } else {
                        // The case labels match exactly, so equalsIgnoreCase here only separates
                        // SUBSCRIPTION from PVR_SUBSCRIPTION.
                        NotificationModel.Type type =
                                event.equalsIgnoreCase("SUBSCRIPTION")
                                        ? NotificationModel.Type.ChannelSubscription
                                        : NotificationModel.Type.PvrSubscription;
                        notificationController.dispatch(new SubscriptionNotificationModel(type, params));
                    }
                    break;

                case "VOD":
                case "VOD_ENDS":
                    notificationController.dispatch(new TypedNotificationModel(NotificationModel.Type.VodOrder));
                    break;

                case "VOD_SUBSCRIPTION":
                case "SVOD":
                    // Same five-second guard, measured from the VOD providers cache's last update
                    // instead.
                    if (System.currentTimeMillis() - vodChangesTracker.getLastUpdated() < 5_000) {
                        Logger.logWarn(Logger.CONTROLLER, "Vod subscription push received just after user changes subscription. Ignore");
                    } else {
                        notificationController.dispatch(new SubscriptionNotificationModel(NotificationModel.Type.VodSubscription, params));
                    }
                    break;

                case "EPG_CHANGES":
                    notificationController.dispatch(new EpgChangesModel(params));
                    break;

                case "NEWS":
                    notificationController.dispatch(new NewsModel(params));
                    break;

                case "PROGRAM_STARTS":
                case "PROGRAM_STARTS_NEXT_DAYS":
                    notificationController.dispatch(new ProgramReminderModel(params));
                    break;
                case "LOWFUNDS":
                    notificationController.dispatch(new MessageModel(NotificationModel.Type.LowFunds, params));
                    break;
                case "CREDITAVAILABLE":
                    notificationController.dispatch(new MessageModel(NotificationModel.Type.CreditAvailable, params));
                    break;
            }

        } catch (Exception e) {
            Logger.logError(Logger.CONTROLLER, e);
        }
    }
}
