/*
 * Builds a subscription service record from JSON on top of the parsing done by Entity. Integer
 * flags count as true only when they equal 1. The price map yields the price for the default fee
 * type, falling back to the plain Subscription price; that value backs getDefaultSubscriptionPrice
 * and isFree. Optional purchase type, adult flag, posters, dates and switch ids are read when
 * present. The availability checks combine subscription status with a case-insensitive match on
 * sign or name.
 */
package tv.privara.frontstagesdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/** Class contains service data. */
public final class ServiceModel extends Entity {
    public long serviceGroupId;
    public String name;
    public String description;
    public String sign;
    /**
     * Stored as raw ints; isSubscribed, isAllowUnsubscribe and isAllowSubscription treat only 1 as
     * true.
     */
    public int isSubscribed;
    public int allowUnsubscribe; // for subscription ability to unsubscribe
    public int allowSubscription; // for subscription ability to subscribe
    public double activation;
    public double subscription;
    public double subscriptionPricePerDay;
    public double subscriptionPricePerMonth;
    /**
     * Null unless the JSON names a default fee type.
     */
    private FeeType defaultSubscriptionFeeType;
    /**
     * Stays 0.0 when servicePriceMap is absent, in which case isFree reports true.
     */
    private double subscriptionPriceByFeeType;
    /**
     * The boxed Longs stay null when the key is absent or holds JSON null, which keeps "no value"
     * apart from zero.
     */
    private Long subscribeDate;
    private Long unsubscribeDate;
    private Long serviceIdSwitchTo;
    private Long serviceIdSwitchFrom;
    private boolean mAdultContent;
    private List<String> mPosters;

    private PurchaseType mPurchaseType;

    public ServiceModel(JSONObject json) {
        super(json);

        // A JSONException anywhere ends parsing at that key, leaving the remaining fields at their
        // defaults, and is logged instead of propagated.
        try {
            if (json.has("serviceGroupId")) {
                this.serviceGroupId = json.getLong("serviceGroupId");
            }
            if (json.has("name")) {
                this.name = json.getString("name");
            }
            if (json.has("description")) {
                this.description = json.getString("description");
            }
            if (json.has("sign")) {
                this.sign = json.getString("sign");
            }
            if (json.has("isSubscribed")) {
                this.isSubscribed = json.getInt("isSubscribed");
            }
            if (json.has("allowUnsubscribe")) {
                this.allowUnsubscribe = json.getInt("allowUnsubscribe");
            }
            if (json.has("allowSubscription")) {
                this.allowSubscription = json.getInt("allowSubscription");
            }
            if (json.has("isSubscribed")) {
                this.isSubscribed = json.getInt("isSubscribed");
            }

            // get default fee type
            if (json.has("defaultSubscriptionFeeType")) {
                String defaultFeeTypeStr = json.getString("defaultSubscriptionFeeType");
                // Matching is case-insensitive. For example, "subscriptionpermonth" gives
                // SubscriptionPerMonth, while any other string, "Yearly" included, gives
                // SubscriptionPerDay.
                defaultSubscriptionFeeType = defaultFeeTypeStr.equalsIgnoreCase(FeeType.SubscriptionPerMonth.toString()) ?
                    FeeType.SubscriptionPerMonth : FeeType.SubscriptionPerDay;
            }
            // servicePriceMap
            if (json.has("servicePriceMap")) {
                // The per-day and per-month prices use the FeeType strings as keys, so those
                // strings must match the server's key names.
                JSONObject servicePriceMap = json.getJSONObject("servicePriceMap");
                if (servicePriceMap.has("Activation"))
                    activation = servicePriceMap.getDouble("Activation");
                if (servicePriceMap.has("Subscription"))
                    subscription = servicePriceMap.getDouble("Subscription");
                if (servicePriceMap.has(FeeType.SubscriptionPerDay.toString()))
                    subscriptionPricePerDay = servicePriceMap.getDouble(FeeType.SubscriptionPerDay.toString());
                if (servicePriceMap.has(FeeType.SubscriptionPerMonth.toString()))
                    subscriptionPricePerMonth = servicePriceMap.getDouble(FeeType.SubscriptionPerMonth.toString());
                // For example, with default SubscriptionPerMonth and the map
                // {"Subscription":5,"SubscriptionPerMonth":300}, the price is 300. If the default
                // is null or its key is missing, the price is the Subscription value, which is 0.0
                // when that key is absent too.
                if (defaultSubscriptionFeeType != null && servicePriceMap.has(defaultSubscriptionFeeType.toString()))
                    subscriptionPriceByFeeType = servicePriceMap.getDouble(defaultSubscriptionFeeType.toString());
                else
                    subscriptionPriceByFeeType = subscription;
            }

            if (json.has("purchaseType")) {
                String purchaseType = json.getString("purchaseType");
                // An empty string leaves the type null. valueOf is case-sensitive, so only "RENT"
                // or "SUBSCRIPTION" match exactly; anything else is logged as a warning and the
                // type stays null.
                if (!TextUtils.isEmpty(purchaseType)) {
                    try {
                        mPurchaseType = PurchaseType.valueOf(purchaseType);
                    } catch (IllegalArgumentException e) {
                        Log.w(128, "Unknown purchase type: ", purchaseType);
                    }
                }
            }

            if (json.has("adultContent")) {
                // Only the integer 1 counts as adult; any other number gives false.
                mAdultContent = json.getInt("adultContent") == 1;
            }

            if (json.has("posters")) {
                JSONArray posters = json.getJSONArray("posters");
                // The list exists only when the key is present, so getPosters returns null
                // otherwise and an empty list for an empty array.
                if (posters != null) {
                    mPosters = new ArrayList<>();
                    for (int i = 0; i < posters.length(); i++) {
                        mPosters.add(posters.getString(i));
                    }
                }
            }

            // The isNull check leaves JSON null as Java null instead of letting getLong throw.
            if (json.has("subscribeDate") && !json.isNull("subscribeDate")) {
                subscribeDate = json.getLong("subscribeDate");
            }
            if (json.has("unsubscribeDate") && !json.isNull("unsubscribeDate")) {
                unsubscribeDate = json.getLong("unsubscribeDate");
            }
            if (json.has("serviceIdSwitchTo") && !json.isNull("serviceIdSwitchTo")) {
                serviceIdSwitchTo = json.getLong("serviceIdSwitchTo");
            }
            if (json.has("serviceIdSwitchFrom") && !json.isNull("serviceIdSwitchFrom")) {
                serviceIdSwitchFrom = json.getLong("serviceIdSwitchFrom");
            }
        } catch (JSONException e) {
            Log.e(Logger.DATACACHE, e);
        }
    }

    public FeeType getDefaultSubscriptionFeeType() {
        return defaultSubscriptionFeeType;
    }

    /**
     * Boxes the primitive field, so the result is never null; it is 0.0 when no price was parsed.
     */
    public Double getDefaultSubscriptionPrice() {
        return  subscriptionPriceByFeeType;
    }

    public List<String> getPosters() {
        return mPosters;
    }

    public int getPrLevel() {
        // Maps the adult flag to an age level: 18 for adult content, -1 otherwise.
        return mAdultContent ? 18 : -1;
    }

    public PurchaseType getPurchaseType() {
        return mPurchaseType;
    }

    public Long getServiceIdSwitchFrom() {
        return serviceIdSwitchFrom;
    }

    public Long getServiceIdSwitchTo() {
        return serviceIdSwitchTo;
    }

    public Long getSubscribeDate() {
        return subscribeDate;
    }

    public Long getUnsubscribeDate() {
        return unsubscribeDate;
    }

    public boolean isAdultContent() {
        return mAdultContent;
    }

    public boolean isAllowSubscription() {
        return allowSubscription == 1;
    }

    public boolean isAllowUnsubscribe() {
        return allowUnsubscribe == 1;
    }

    public boolean isFree() {
        // Free only when the price equals exactly 0.0, which includes a service parsed without a
        // price map.
        return Double.compare(subscriptionPriceByFeeType, 0) == 0;
    }

    /**
     * Requires an active subscription. A null sign matches any service; otherwise the match is
     * case-insensitive, so "hd" matches "HD".
     */
    public boolean isServiceAvailable(String serviceSign) {
        if (!isSubscribed())
            return false;

        return (serviceSign != null && serviceSign.equalsIgnoreCase(this.sign))
            || serviceSign == null;
    }

    /**
     * The same rule as isServiceAvailable, matched against name instead of sign.
     */
    public boolean isServiceAvailableByName(String serviceName) {
        if (!isSubscribed())
            return false;

        return serviceName != null && serviceName.equalsIgnoreCase(this.name)
            || serviceName == null;
    }

    public boolean isSubscribed() {
        return this.isSubscribed == 1;
    }

    /**
     * Offers a subscription only when subscribing is allowed and the service is not yet
     * subscribed; isToUnsubscribed mirrors this for an active subscription that may be cancelled.
     */
    public boolean isToSubscribed(){ return this.allowSubscription == 1 && !isSubscribed();}

    public boolean isToUnsubscribed(){ return this.allowUnsubscribe == 1 && isSubscribed();}

    @Override
    public String toString() {
        // Returns the name alone, which is null when the JSON had no name.
        return name;
    }

    /** Fee types for subscriptions. */
    public enum FeeType {
        /**
         * Subscription fee per day.
         */
        SubscriptionPerDay("SubscriptionPerDay"),
        /**
         * Subscription fee per month.
         */
        SubscriptionPerMonth("SubscriptionPerMonth");

        /**
         * The text equals the constant's name; it serves as the price-map key and as the value
         * matched for the default fee type.
         */
        String mType;

        FeeType(String type) {
            mType = type;
        }

        @Override
        public String toString() {
            return mType;
        }
    }

    /**
     * Constant names must equal the JSON strings exactly for valueOf to accept them.
     */
    public enum PurchaseType {
        RENT, SUBSCRIPTION
    }
}
