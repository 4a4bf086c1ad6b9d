/*
 * Parses one service from JSON, including its prices, fee type, purchase type and pending switch
 * data. It answers subscription questions from the parsed flags. Integer flags such as
 * isSubscribed and allowUnsubscribe count as true only when equal to 1. getSubscriptionState
 * combines the subscription flag with the unsubscribe and subscribe dates and the switch ids. The
 * linked switch-to and switch-from services are not parsed and stay null until setSpecialServices
 * is called.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

@SuppressWarnings("unused")
public class ServiceModel extends Entity {

    /**
     * Sign value, compared case-insensitively, that marks a PVR service.
     */
    public static final String PVR_SIGN = "ALLPVR";

    public long serviceGroupId;
    public String name;
    public String description;
    public String srcImgFile;
    public String sign;
    public int isSubscribed;
    public int allowUnsubscribe;
    public int allowSubscription;
    public double activation;
    public double subscription;
    public double subscriptionPricePerDay;
    public double subscriptionPricePerMonth;
    /**
     * Price for the default fee type, falling back to the plain Subscription price; stays 0 when
     * no price map is present.
     */
    private double subscriptionPriceByFeeType;

    private ServiceModel serviceSwitchFrom;
    private ServiceModel serviceSwitchTo;
    private long unsubscribeDate;
    private long subscribeDate;
    private int serviceIdSwitchTo;
    private int serviceIdSwitchFrom;
    private FeeType defaultSubscriptionFeeType;
    private PurchaseType mPurchaseType;
    private boolean mAdultContent;

    public ServiceModel(JSONObject json) {
        super(json);
        try {
            if (json.has("serviceGroupId")) {
                serviceGroupId = json.getLong("serviceGroupId");
            }

            if (json.has("name")) {
                name = json.getString("name");
            }

            if (json.has("description")) {
                description = json.getString("description");
            }

            if (json.has("srcImgFile")) {
                srcImgFile = json.getString("srcImgFile");
            }

            if (json.has("sign")) {
                sign = json.getString("sign");
            }

            if (json.has("isSubscribed")) {
                isSubscribed = json.getInt("isSubscribed");
            }

            if (json.has("allowUnsubscribe")) {
                allowUnsubscribe = json.getInt("allowUnsubscribe");
            }

            if (json.has("allowSubscription")) {
                allowSubscription = json.getInt("allowSubscription");
            }

            if (json.has("isSubscribed")) {
                isSubscribed = json.getInt("isSubscribed");
            }

            // Any value other than SubscriptionPerMonth, compared ignoring case, maps to
            // SubscriptionPerDay.
            if (json.has("defaultSubscriptionFeeType")) {
                defaultSubscriptionFeeType = json.getString("defaultSubscriptionFeeType")
                    .equalsIgnoreCase(FeeType.SubscriptionPerMonth.toString()) ?
                    FeeType.SubscriptionPerMonth : FeeType.SubscriptionPerDay;
            }

            if (json.has("servicePriceMap")) {
                JSONObject prices = json.getJSONObject("servicePriceMap");

                if (prices.has("Activation")) {
                    activation = prices.getDouble("Activation");
                }

                if (prices.has("Subscription")) {
                    subscription = prices.getDouble("Subscription");
                }

                // The per-day and per-month price keys are the FeeType string forms.
                if (prices.has(FeeType.SubscriptionPerDay.toString())) {
                    subscriptionPricePerDay = prices.getDouble(FeeType.SubscriptionPerDay.toString());
                }

                if (prices.has(FeeType.SubscriptionPerMonth.toString())) {
                    subscriptionPricePerMonth = prices.getDouble(FeeType.SubscriptionPerMonth.toString());
                }

                // For example, default fee type SubscriptionPerMonth with prices {Subscription:
                // 10, SubscriptionPerMonth: 300} gives 300. With no fee type, or no key for it,
                // the result is 10.
                subscriptionPriceByFeeType = defaultSubscriptionFeeType != null && prices.has(defaultSubscriptionFeeType.toString()) ?
                        prices.getDouble(defaultSubscriptionFeeType.toString()) :
                        subscription;
            }
            if (json.has("purchaseType")) {
                String purchaseTypeStr = json.getString("purchaseType");
                try {
                    // valueOf is case-sensitive, so only "RENT" or "SUBSCRIPTION" match; anything
                    // else is logged and mPurchaseType stays null.
                    mPurchaseType = PurchaseType.valueOf(purchaseTypeStr);
                } catch (IllegalArgumentException ex) {
                    Logger.logWarn(128, "Unknown purchase type: ", purchaseTypeStr);
                }
            }
            if (json.has("adultContent")) {
                // Only the value 1 marks adult content.
                mAdultContent = json.getInt("adultContent") == 1;
            }

            // Following fields can be null
            if (json.has("unsubscribeDate")) {
                // optLong and optInt return -1 when the key holds null or a non-number, while a
                // missing key leaves 0; the state checks use > 0 or <= 0, so both count as unset.
                unsubscribeDate = json.optLong("unsubscribeDate", -1);
            }
            if (json.has("serviceIdSwitchTo")) {
                serviceIdSwitchTo = json.optInt("serviceIdSwitchTo", -1);
            }
            if (json.has("subscribeDate")) {
                subscribeDate = json.optLong("subscribeDate", -1);
            }
            if (json.has("serviceIdSwitchFrom")) {
                serviceIdSwitchFrom = json.optInt("serviceIdSwitchFrom", -1);
            }

        } catch (JSONException e) {
            // Parsing stops at the failing key; every field after it keeps its default.
            Logger.logError(Logger.DATABASE, e);
        }
    }

    public FeeType getDefaultSubscriptionFeeType() {
        return defaultSubscriptionFeeType;
    }

    /**
     * Boxes the primitive price, so the result is never null.
     */
    public Double getDefaultSubscriptionPrice() {
        return subscriptionPriceByFeeType;
    }

    public PurchaseType getPurchaseType() {
        return mPurchaseType;
    }

    public int getServiceIdSwitchFrom() {
        return serviceIdSwitchFrom;
    }

    public int getServiceIdSwitchTo() {
        return serviceIdSwitchTo;
    }

    public ServiceModel getServiceSwitchFrom() {
        return serviceSwitchFrom;
    }

    public ServiceModel getServiceSwitchTo() {

        return serviceSwitchTo;
    }

    public String getSrcImgFile() {
        return srcImgFile;
    }

    /**
     * A subscribed service with no unsubscribe date is Subscribed; with a date and a target id it
     * is SubscribedUntilTo, otherwise SubscribedUntil. An unsubscribed service with both a
     * positive subscribe date and a source id is WaitingSubscriptionOnFrom; anything else is
     * Unsubscribed.
     */
    public ServiceSubscriptionState getSubscriptionState() {
        if (isSubscribed()) {
            if (unsubscribeDate <= 0) {
                return new ServiceSubscriptionState(this, ServiceSubscriptionState.Type.Subscribed);
            } else if (serviceIdSwitchTo > 0) {
                return new ServiceSubscriptionState(this, ServiceSubscriptionState.Type.SubscribedUntilTo, unsubscribeDate, serviceIdSwitchTo);
            } else {
                return new ServiceSubscriptionState(this, ServiceSubscriptionState.Type.SubscribedUntil, unsubscribeDate, 0);
            }
        } else if (subscribeDate > 0 && serviceIdSwitchFrom > 0) {
            return new ServiceSubscriptionState(this, ServiceSubscriptionState.Type.WaitingSubscriptionOnFrom, subscribeDate, serviceIdSwitchFrom);
        }
        return new ServiceSubscriptionState(this, ServiceSubscriptionState.Type.Unsubscribed);
    }

    /**
     * True when the service may be subscribed while unsubscribed, or unsubscribed while
     * subscribed.
     */
    public boolean isAbleToChangeSubscription() {
        return isToSubscribed() || isToUnsubscribed();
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

    /**
     * Compares exactly with 0, so a service parsed without a price map also counts as free.
     */
    public boolean isFree() {
        return Double.compare(subscriptionPriceByFeeType, 0) == 0;
    }

    public boolean isPVRService() {
        return PVR_SIGN.equalsIgnoreCase(sign);
    }

    // checks if the service with specified sign is subscribed
    public boolean isServiceAvailable(String sign) {
        // A null sign matches any subscribed service; otherwise signs are compared ignoring case.
        if (!isSubscribed())
            return false;
        else
            return sign == null || sign.equalsIgnoreCase(this.sign);
    }

    /**
     * Same rule as isServiceAvailable, matched against the name instead of the sign.
     */
    public boolean isServiceAvailableByName(String service) {
        if (!isSubscribed())
            return false;
        else
            return service == null || service.equalsIgnoreCase(this.name);
    }

    public boolean isSubscribed() {
        return isSubscribed == 1;
    }

    /**
     * False only when the service is not subscribed and allowUnsubscribe is 1.
     */
    public boolean isSubscribedOrNotAllowedUnsubscribe() {
        return isSubscribed() || !isAllowUnsubscribe();
    }

    public boolean isToSubscribed() {

        return allowSubscription == 1 && !isSubscribed();
    }

    public boolean isToUnsubscribed() {
        return allowUnsubscribe == 1 && isSubscribed();
    }

    /**
     * The only place these links are assigned, so both getters return null until this runs.
     */
    public void setSpecialServices(ServiceModel switchTo, ServiceModel switchFrom) {
        this.serviceSwitchTo   = switchTo;
        this.serviceSwitchFrom = switchFrom;
    }

    public enum PurchaseType {
        RENT,
        SUBSCRIPTION
    }

    public enum FeeType {
        SubscriptionPerDay("SubscriptionPerDay"),
        SubscriptionPerMonth("SubscriptionPerMonth");

        String mType;

        /**
         * mType is the key read from servicePriceMap and matched against
         * defaultSubscriptionFeeType; toString returns it.
         */
        FeeType(String type) {
            mType = type;
        }

        @Override
        public String toString() {
            return mType;
        }
    }
}
