/*
 * Turns push messages into a Bundle holding "event" and "params" strings, then maps the event
 * name, ignoring case, to a matching event object. The static parsers (fromStringMessage, then
 * fromJsonMessage) build the Bundle, and makeEvent picks the event class. makeEvent returns null
 * when no user is logged in, the name is unknown, a constructor throws, or a subscription push
 * arrives within five seconds of the user's own subscription change. A PVR subscription push
 * counts as a channel subscription only when its channel service has the sign "ALLPVR".
 */
package tv.privara.frontstagesdk.controller.notify;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.controller.notify.events.ChannelPropertiesEvent;
import tv.privara.frontstagesdk.controller.notify.events.ChannelSubscriptionEvent;
import tv.privara.frontstagesdk.controller.notify.events.CreditAvailableEvent;
import tv.privara.frontstagesdk.controller.notify.events.EpgChangesEvent;
import tv.privara.frontstagesdk.controller.notify.events.LowFundsEvent;
import tv.privara.frontstagesdk.controller.notify.events.NewsNotificationEvent;
import tv.privara.frontstagesdk.controller.notify.events.PopupNotificationEvent;
import tv.privara.frontstagesdk.controller.notify.events.ReminderEvent;
import tv.privara.frontstagesdk.controller.notify.events.UserChangesEvent;
import tv.privara.frontstagesdk.controller.notify.events.VodOrderChangedEvent;
import tv.privara.frontstagesdk.controller.notify.events.VodSubscriptionEvent;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Creates notification events from push event parameters.
 */
public final class NotificationEventFactory {
    
    /**
     * Event names as they arrive in the "event" field; makeEvent compares them ignoring case, and
     * several names lead to the same event class.
     */
    private static final String EVENT_NEWS = "NEWS";
    private static final String EVENT_FAVOURITE_CHANNEL = "FAVOURITE_CHANNEL";
    private static final String EVENT_POPUP = "POPUP";
    private static final String EVENT_VISIBILITY_CHANNEL = "VISIBILITY_CHANNEL";
    private static final String EVENT_CHANNEL_NUMBER = "CHANNEL_NUMBER";
    private static final String EVENT_CONTENT_RATING = "CONTENT_RATING";
    private static final String EVENT_HOUSEHOLD_CHANGED = "HH_CHANGES";
    private static final String EVENT_EPG_CHANGES = "EPG_CHANGES";
    private static final String EVENT_SUBSCRIPTION = "SUBSCRIPTION";
    private static final String EVENT_PVR_SUBSCRIPTION = "PVR_SUBSCRIPTION";
    private static final String EVENT_SVOD_SUBSCRIPTION = "SVOD";
    private static final String EVENT_PROGRAM_REMINDER = "PROGRAM_STARTS";
    private static final String EVENT_PROGRAM_REMINDER_NEXT_DAYS = "PROGRAM_STARTS_NEXT_DAYS";
    private static final String EVENT_VOR_ORDERED = "VOD";
    private static final String EVENT_VOR_ORDER_EXPIRED = "VOD_ENDS";
    private static final String EVENT_VOD_SUBSCRIPTION = "VOD_SUBSCRIPTION";
    private static final String EVENT_LOWFUNDS = "LOWFUNDS";
    private static final String EVENT_CREDITAVAILABLE = "CREDITAVAILABLE";

    /**
     * Keys under which fromJsonMessage stores the event name and the raw params text; makeEvent
     * and isAllPvrSubscription read them back.
     */
    public static final String EVENT_KEY = "event";
    public static final String PARAMS_KEY = "params";
    /**
     * Key inside the params object that holds the channel service id.
     */
    private static final String ID_KEY = "id";

    
    /**
     * Constructs bundle from json. Bundle contains 'event' and 'params':
     * <pre>
     * {
     * "event":"SUBSCRIPTION" << "event" and "params" are always strings.
     * "params":{..}}
     * </pre>
     * IMPORTANT: if there is no 'params' in json, the bundle will contain an empty 'params' string.
     * 
     * @param json message
     * @return the bundle, or null if the json has no 'event'
     */
    public static Bundle fromJsonMessage(final JSONObject json) {
        Bundle b = null;
        try {
            b = new Bundle();
            // getString throws when "event" is absent, and the catch then returns null. optString
            // yields "" for a missing "params" and the JSON text for an object, e.g.
            // {"event":"NEWS","params":{"id":5}} stores "NEWS" and "{\"id\":5}".
            b.putString(EVENT_KEY, json.getString(EVENT_KEY));
            b.putString(PARAMS_KEY, json.optString(PARAMS_KEY));
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
            return null;
        }
        return b;
    }

    /**
     * Creates json from string and constructs bundle from it.
     */
    public static Bundle fromStringMessage(final String message) {
    	Bundle b = null;
    	try {
    		// Any failure, such as text that is not valid JSON, is logged and turns into a null
    		// result.
    		b = fromJsonMessage(new JSONObject(message));
    	} catch (Exception e) {
    		Log.e(Logger.UTIL, e);
    	}
    	return b;
    }

    private boolean isAllPvrSubscription(Bundle eventParams) {
        // The params were stored as text, so they are parsed back into JSON here; -1 is passed as
        // the default for a missing id.
        JSONObject pushParams = MiscHelper.getJsonFromBundle(eventParams, PARAMS_KEY, null);
        
        long channelServiceId = MiscHelper.getLongFromJson(pushParams, ID_KEY, -1);
        
        ServiceModel service = ChannelServicesCache.getInstance().getChannelService(channelServiceId);
        // Calling equalsIgnoreCase on the literal keeps a null sign from throwing; it simply gives
        // false.
        return service != null && "ALLPVR".equalsIgnoreCase(service.sign);
    }

    /**
     * Makes event by parameters.
     * @param context 
     * @param params - The source parameters.
     * @return Event object or null when it cannot be created.
     */
    public NotificationEvent makeEvent(final Context context, final Bundle params) {

        // Null params give a null event name.
        final String event = (params != null) ? params.getString(EVENT_KEY) : null;
        // Checked before any parsing: no event objects are created while no user is logged in.
        if (TheApplication.getAuthManager().getUser() == null) {
            return null;
        }

        // An exception from any event constructor is logged and makeEvent then returns null.
        try {
            if (TextHelper.equalsIc(EVENT_NEWS, event)) { // news push notification
                return new NewsNotificationEvent(context, params);
            }
            if (TextHelper.equalsIc(EVENT_POPUP, event)) { // popup push notification
                return new PopupNotificationEvent(context, params);
            }
            if (TextHelper.equalsIc(EVENT_HOUSEHOLD_CHANGED, event)) { // household changes push notification
                return new UserChangesEvent(context, params);
            }
            // isAllPvrSubscription runs only for PVR_SUBSCRIPTION, because the && short-circuits;
            // plain SUBSCRIPTION needs no service lookup.
            if (TextHelper.equalsIc(EVENT_SUBSCRIPTION, event)
                || ( TextHelper.equalsIc(EVENT_PVR_SUBSCRIPTION, event) && isAllPvrSubscription(params))) { // channel subscription push notification
                // Example: subscriptions changed at 100000 ms and a push arrives at 103000 ms, so
                // 3000 < 5000 and it is dropped; at 106000 ms the difference is 6000 and the event
                // is created.
                if (System.currentTimeMillis() - ChannelServicesCache.getInstance().getLastSubscriptionEpoch() < 5000) {
                    
                    /*
                     * Do not show notification if now is the moment just after user changed their subscriptions.
                     */
                    Log.w(Logger.UTIL, "Channel subscription push received just after user changes subscription. Ignore");
                    return null;
                }
                return new ChannelSubscriptionEvent(context, params);
            }
            if (TextHelper.equalsIc(EVENT_VOD_SUBSCRIPTION, event) || TextHelper.equalsIc(EVENT_SVOD_SUBSCRIPTION, event)) { // VOD push notification
                // Same five-second window, measured from the VOD services' last subscription
                // change rather than the channel one.
                if (System.currentTimeMillis() - VodServices.getInstance().getLastSubscriptionEpoch() < 5000) {
                    
                    /*
                     * Ignore vod subscription notification as received just after user changed their subscriptions.
                     */
                    Log.w(Logger.UTIL, "Vod subscription push received just after user changes subscription. Ignore");
                    return null;
                }
                return new VodSubscriptionEvent(context, params);
            }

            // Four property-change names share one event class.
            if (TextHelper.equalsIc(EVENT_CHANNEL_NUMBER, event) || TextHelper.equalsIc(EVENT_VISIBILITY_CHANNEL, event) || TextHelper.equalsIc(EVENT_CONTENT_RATING, event)
                || TextHelper.equalsIc(EVENT_FAVOURITE_CHANNEL, event)) { // channel properties push notification
                return new ChannelPropertiesEvent(context, params);
            }

            if (TextHelper.equalsIc(EVENT_EPG_CHANGES, event)) { // channel EPG changes push notification
                return new EpgChangesEvent(context, params);
            }

            if (TextHelper.equalsIc(EVENT_PROGRAM_REMINDER, event) || TextHelper.equalsIc(EVENT_PROGRAM_REMINDER_NEXT_DAYS, event)) { // programs reminder push notification
                return new ReminderEvent(context, params);
            }

            if (TextHelper.equalsIc(EVENT_VOR_ORDERED, event) || TextHelper.equalsIc(EVENT_VOR_ORDER_EXPIRED, event)) { // VOD order push notification
                return new VodOrderChangedEvent(context, params);
            }

            if (TextHelper.equalsIc(EVENT_LOWFUNDS, event)) {
                return new LowFundsEvent(context, params);
            }   
            
            if (TextHelper.equalsIc(EVENT_CREDITAVAILABLE, event)) {
                return new CreditAvailableEvent(context, params);
            }
        }
        catch (Exception e) {
        	Log.e(Logger.UTIL, e);
        }
        // Reached for unknown or null event names and after a caught exception.
        return null;
    }
}
