/*
 * Generic subscription service built from a subscription-movies sign and a subscription-series
 * sign. Both rented services are kept, only the movies one renames the hub entry, and subscription
 * lookups try movies first, so the subscription getters read the movies service whenever it is
 * rented.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.VODShortItemModel;

public class CommonSvodServiceImpl extends AbstractVodService {
    private static final String COMMON_SUBSCRIPTION_SERIES_SIGN = "SUBSCRIPTION_SERIES";
    private static final String COMMON_SUBSCRIPTION_MOVIES_SIGN = "SUBSCRIPTION_MOVIES";

    public CommonSvodServiceImpl(String rentedServiceSign) {
        super(rentedServiceSign, new UIVodServiceInfo(R.string.hubmenu_item_svod, R.drawable.hub_icon_movie, R.drawable.hub_icon_movie, false));
    }

    /**
     * Library rows for this service show neither a time left nor a duration.
     */
    @Override
    public String getLibraryDescription(VODShortItemModel item) {  
    	return "";
    }

    @Override
    protected boolean isMasterService(String rentedServiceSign) {
        return COMMON_SUBSCRIPTION_MOVIES_SIGN.equalsIgnoreCase(rentedServiceSign);
    }

    @Override
    public List<String> getServiceSigns(boolean rentedOnly) {
        return Arrays.asList(COMMON_SUBSCRIPTION_MOVIES_SIGN, COMMON_SUBSCRIPTION_SERIES_SIGN);
    }

    @Override
    protected List<String> getSubscriptionServiceSign() {
        return Arrays.asList(COMMON_SUBSCRIPTION_MOVIES_SIGN, COMMON_SUBSCRIPTION_SERIES_SIGN);
    }

    @Override
    public boolean isAlive() {
        // Needs both a held service and a first subscription service before the service counts as
        // alive.
        return super.isAlive() && isSubscriptionNotEmpty();
    }
	
}
