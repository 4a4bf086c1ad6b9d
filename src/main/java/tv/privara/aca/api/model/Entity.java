/*
 * Base class holding an immutable id, read from JSON or passed in directly. It also defines the
 * JSON key names that subclasses use. Equality and hashing depend only on the id and the exact
 * runtime class.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class Entity {
	/**
	 * Sentinels for a missing value. Entity itself uses only UNDEFINED_LONG.
	 */
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;
	public static final long UNDEFINED_LONG = Long.MIN_VALUE;
	
	protected static final String ACTIVATION_KEY = "Activation";
	protected static final String ALLOW_SUBSCRIPTION_KEY = "allowSubscription";
	protected static final String ALLOW_UNSUBSCRIBE_KEY = "allowUnsubscribe";
	protected static final String DEFAULT_FEE_TYPE_KEY = "defaultSubscriptionFeeType";
	protected static final String DESCRIPTION_KEY = "description";
	protected static final String ID_KEY = "id";
	protected static final String IS_SUBSCRIBED_KEY = "isSubscribed";
	protected static final String NAME_KEY = "name";
	protected static final String PARENT_CONTROL_LEVEL_KEY = "prLevel";
	protected static final String PIN_KEY = "pin";
	protected static final String POSITION_KEY = "position";
	protected static final String POSTER_KEY = "srcImgFile";
	protected static final String SERVICEID_SWITCH_FROM = "serviceIdSwitchFrom";
	protected static final String SERVICEID_SWITCH_TO = "serviceIdSwitchTo";
	protected static final String SERVICE_GROUPID_KEY = "serviceGroupId";
	protected static final String SERVICE_PRICE_MAP_KEY = "servicePriceMap";
	protected static final String SIGN_KEY = "sign";
	protected static final String SPENDING_LIMIT_KEY = "spendingLimit";
	protected static final String SUBSCRIBE_DATE = "subscribeDate";
	protected static final String SUBSCRIPTION_KEY = "Subscription";
	protected static final String TYPE_KEY = "type";
	protected static final String UNSUBSCRIBE_DATE = "unsubscribeDate";
	
	public final long id;
	
	/**
	 * A missing id gives UNDEFINED_LONG. An id that cannot be read as a number is logged and also
	 * gives UNDEFINED_LONG. The final field is assigned once, after the try block.
	 */
	public Entity(JSONObject json) {
		long entityId = UNDEFINED_LONG;
		try {
			if (json.has(ID_KEY)) {
				entityId = json.getLong(ID_KEY);
			}
		} catch (JSONException e) {
			Logger.logError(Logger.DATABASE, e);
		}
		id = entityId;
	}
	
	public Entity(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Entity other = (Entity)obj;
		return id == other.id;
	}
	
	@Override
	public int hashCode() {
		// Folds the high 32 bits of the id into the low 32 bits, matching Long.hashCode. For
		// example, id 1L << 32 hashes to 1.
		return (int)(id ^ (id >>> 32));
	}
}
