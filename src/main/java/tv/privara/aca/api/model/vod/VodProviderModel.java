/*
 * Describes one VOD provider identified by one or more service signs, the first of which is its
 * main key. At construction it keeps only the supplied services whose sign is in the key list. If
 * manual subscription is allowed, it then picks as subscription service the kept service whose
 * sign equals the main key, ignoring case. Subscription queries delegate to that service and fall
 * back to null, 0.0 or false when it is absent. updateSubscriptionService can replace it later.
 */
package tv.privara.aca.api.model.vod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VODShortItemModel;

public final class VodProviderModel {
    private static final int MAIN_KEY_INDEX = 0;

    private final List<ServiceModel> services = new ArrayList<>();
    private final List<String> keys;
    private final boolean canManualSubscribed;
    private ServiceModel subscriptionService;

    public VodProviderModel(String key, boolean canManualSubscribed, List<ServiceModel> services) {
        // Wraps the single key in a fixed-size list, which becomes both the main key and the only
        // accepted sign.
        this(Arrays.asList(key), canManualSubscribed, services);
    }

    public VodProviderModel(List<String> keys, boolean canManualSubscribed, List<ServiceModel> services) {
        // Requires at least one key, because getKey always reads index 0.
        if (keys == null || keys.isEmpty()) {
            throw new IllegalArgumentException("VodService key cannot be empty");
        }
        // Keeps the caller's list itself, and getServiceSigns returns that same reference.
        this.keys = keys;
        this.canManualSubscribed = canManualSubscribed;
        applyServices(services);
    }

    private void applyServices(List<ServiceModel> services) {
        final List<String> serviceSigns = getServiceSigns();
        this.services.clear();
        for (ServiceModel service : services) {
            // List.contains needs an exact, case-sensitive match, unlike getServiceBySign. A sign
            // "ABC" with key "abc" is therefore filtered out here.
            if (serviceSigns.contains(service.sign)) {
                this.services.add(service);
            }
        }
        // Must follow filtering, since the lookup searches only the kept services.
        determineSubscriptionService();
    }

    private void determineSubscriptionService() {
        // Without manual subscription the field stays null unless updateSubscriptionService sets
        // it later.
        if (canManualSubscribed()) {
            subscriptionService = getServiceBySign(getKey());
        }
    }

    /**
     * Returns the first kept service whose sign equals the key ignoring case, or null if none
     * does.
     */
    private ServiceModel getServiceBySign(String key) {
        for (ServiceModel service : services) {
            if (service.sign.equalsIgnoreCase(key)) {
                return service;
            }
        }
        return null;
    }

    public boolean canManualSubscribed() {
        return canManualSubscribed;
    }

    public final List<ServiceModel> getAllServices() {
        return services;
    }

    public ServiceModel.FeeType getDefaultSubscriptionFeeType() {
        if (subscriptionService != null) {
            return subscriptionService.getDefaultSubscriptionFeeType();
        }
        return null;
    }

    /**
     * Falls back to 0.0, whereas the fee type falls back to null.
     */
    public Double getDefaultSubscriptionPrice() {
        if (subscriptionService != null) {
            return subscriptionService.getDefaultSubscriptionPrice();
        }
        return 0.0;
    }

    public String getDescription() {
        // Goes through the getter, so this returns null whenever manual subscription is off, even
        // if the field is set.
        ServiceModel subscriptionService = getSubscriptionService();
        if (subscriptionService != null) {
            return subscriptionService.description;
        }
        return null;
    }

    public final String getKey() {
        return keys.get(MAIN_KEY_INDEX);
    }

    public String getName() {
        ServiceModel service = getServiceBySign(getKey());

        // Returns an empty string when no kept service carries the main key's sign.
        return service != null ? service.name : "";
    }

    /**
     * Returns the first kept service with an equal id, or null if none has it.
     */
    public ServiceModel getServiceById(long id){
        for (ServiceModel service : services){
            if (service.id == id){
                return service;
            }
        }
        return null;
    }

    public final List<String> getServiceSigns() {
        return keys;
    }

    public final ServiceModel getSubscriptionService() {
        // Unlike isSubscribed and the allow checks, which read the field directly, this hides any
        // service set through updateSubscriptionService while manual subscription is off.
        return canManualSubscribed() ? subscriptionService : null;
    }

    public boolean isAdult() {
        if (services != null) {
            for (ServiceModel service : services) {
                if (service.isAdultContent()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With manual subscription, a provider whose kept services lack the main-key sign is not
     * alive. For example, keys ["x","y"] with only service "y" kept gives false.
     */
    public final boolean isAlive() {
        if (canManualSubscribed()) {
            return !services.isEmpty() && getSubscriptionService() != null;
        }
        return !services.isEmpty();
    }

    public boolean isAllowSubscribe() {
        return subscriptionService != null && subscriptionService.isAllowSubscription();
    }

    public boolean isAllowUnsubscribe() {
        return subscriptionService != null && subscriptionService.isAllowUnsubscribe();
    }

    public boolean isSubscribed() {
        return subscriptionService != null && subscriptionService.isSubscribed();
    }

    /**
     * True as soon as any kept service id appears among the item's service ids, with services
     * checked in order.
     */
    public boolean relatedWith(VODShortItemModel vodModel) {
        for (ServiceModel model : services) {
            for (int id : vodModel.getServicesIds()) {
                if (model.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateSubscriptionService(ServiceModel subscriptionService) {
        this.subscriptionService = subscriptionService;
    }
}
