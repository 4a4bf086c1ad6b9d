/*
 * Base type for models that carry a long id, given directly or read from the "id" key, and home of
 * JSON key names shared with subclasses. equals and hashCode use only the id together with the
 * exact runtime class.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class Entity {

    /**
     * Sentinels for an id that was absent or could not be read.
     */
    public static final long UNDEFINED_LONG = Long.MIN_VALUE;
    public static final int UNDEFINED_INT = Integer.MIN_VALUE;
    // Common fields in json
    
    protected static final String ID_KEY = "id";
    protected static final String SIGN_KEY = "sign";
    protected static final String NAME_KEY = "name";
    protected static final String POSITION_KEY = "position";
    protected static final String SUBSCRIBE_DATE_KEY = "subscribeDate";
    protected static final String UNSUBSCRIBE_DATE_KEY = "unsubscribeDate";
    protected static final String TYPE_KEY = "type";
    protected static final String SPENDING_LIMIT_KEY = "spendingLimit";
    protected static final String PIN_KEY = "pin";
    protected static final String PARENT_CONTROL_LEVEL_KEY = "prLevel";
    protected static final String SERVICE_ID_SWITCH_FROM_KEY = "serviceIdSwitchFrom";
    protected static final String SERVICE_ID_SWITCH_TO_KEY = "serviceIdSwitchTo";
    protected static final String SERVICE_GROUPID_KEY = "serviceGroupId";
    protected static final String DESCRIPTION_KEY = "description";
    protected static final String DEFAULT_FEE_TYPE_KEY = "defaultSubscriptionFeeType";
    protected static final String ALLOW_UNSUBSCRIBE_KEY = "allowUnsubscribe";
    protected static final String ALLOW_SUBSCRIPTION_KEY = "allowSubscription";
    protected static final String SUBSCRIPTION_KEY = "Subscription";
    protected static final String ACTIVATION_KEY = "Activation";
    protected static final String SERVICE_PRICE_MAP_KEY = "servicePriceMap";
    protected static final String IS_SUBSCRIBED_KEY = "isSubscribed";

    public final long id;

    public Entity(long id) {
        this.id = id;
    }

    /**
     * A missing or unparseable id leaves UNDEFINED_LONG. The local variable lets the final field
     * be assigned exactly once, after the try. Null json is not caught.
     */
    public Entity(JSONObject json) {
        long id = Entity.UNDEFINED_LONG;

        try {
            if (json.has(ID_KEY))
                id = json.getLong(ID_KEY);
        } catch (JSONException ex) {
            Log.e(Logger.DATACACHE, ex);
        }

        this.id = id;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The runtime classes must match exactly, so two different subclasses with the same id are
        // never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Entity that = (Entity) obj;
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // The high and low 32 bits are folded together. Example: id 2^32 + 1 gives 0x100000000
        // after the XOR, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }
}
