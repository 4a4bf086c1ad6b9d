/*
 * Wraps a VodProviderModel together with the VodUrlProvider that resolves playback links, plus an
 * adult-lock flag fixed at construction. Nearly every query is forwarded to the model, so the
 * model's state decides the subscription, service and adult answers. updateSubscriptionService
 * passes changes through to that same model.
 */
package tv.privara.aca.api.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.privara.aca.api.model.vod.VodProviderModel;

public class VodProvider {
    private final boolean isAdultLock;
    private final VodProviderModel vodProviderModel;
    private final VodUrlProvider vodUrlProvider;

    /**
     * The two-argument form leaves the adult lock off.
     */
    public VodProvider(VodProviderModel vodProviderModel, VodUrlProvider vodUrlProvider) {
        this.vodProviderModel = vodProviderModel;
        this.vodUrlProvider = vodUrlProvider;
        this.isAdultLock = false;
    }

    /**
     * isAdultLock is kept separate from isAdult: the lock is the flag the caller passed in, while
     * isAdult asks the model.
     */
    public VodProvider(VodProviderModel vodProviderModel, VodUrlProvider vodUrlProvider, boolean isAdultLock) {
        this.vodProviderModel = vodProviderModel;
        this.vodUrlProvider = vodUrlProvider;
        this.isAdultLock = isAdultLock;
    }

    public boolean canManualSubscribed() {
        return this.vodProviderModel.canManualSubscribed();
    }

    /**
     * This is the only method that checks for a missing model; in that case it returns an
     * immutable empty list.
     */
    public List<ServiceModel> getAllService() {
        if (this.vodProviderModel != null) {
            return this.vodProviderModel.getAllServices();
        }
        return Collections.emptyList();
    }

    public ServiceModel.FeeType getDefaultSubscriptionFeeType() {
        return this.vodProviderModel.getDefaultSubscriptionFeeType();
    }

    public Double getDefaultSubscriptionPrice() {
        return this.vodProviderModel.getDefaultSubscriptionPrice();
    }

    public String getDescription() {
        return this.vodProviderModel.getDescription();
    }

    public final String getKey() {
        return this.vodProviderModel.getKey();
    }

    public final String getName() {
        return this.vodProviderModel.getName();
    }

    public ServiceModel getServiceById(long id) {
        return this.vodProviderModel.getServiceById(id);
    }

    /**
     * VodFilterKt.getBKeys concatenates these lists across providers without removing duplicates.
     */
    public final List<String> getServiceSigns() {
        return this.vodProviderModel.getServiceSigns();
    }

    public final ServiceModel getSubscriptionService() {
        return this.vodProviderModel.getSubscriptionService();
    }

    public VodUrlProvider getVodUrlProvider() {
        return this.vodUrlProvider;
    }

    /**
     * Returns the same result for every provider: all VodYears constants in declaration order,
     * starting with YearsAll, as a fixed-size list.
     */
    public List<VodYears> getVodYearsFilter() {
        return Arrays.asList(VodYears.values());
    }

    public boolean isAdult() {
        return this.vodProviderModel.isAdult();
    }

    public boolean isAdultLock() {
        return this.isAdultLock;
    }

    public final boolean isAlive() {
        return this.vodProviderModel.isAlive();
    }

    public boolean isAllowSubscribe() {
        return this.vodProviderModel.isAllowSubscribe();
    }

    public boolean isAllowUnsubscribe() {
        return this.vodProviderModel.isAllowUnsubscribe();
    }

    public boolean isSubscribed() {
        return this.vodProviderModel.isSubscribed();
    }

    public boolean relatedWith(VODShortItemModel vodShortItemModel) {
        return this.vodProviderModel.relatedWith(vodShortItemModel);
    }

    public void updateSubscriptionService(ServiceModel model) {
        this.vodProviderModel.updateSubscriptionService(model);
    }
}
