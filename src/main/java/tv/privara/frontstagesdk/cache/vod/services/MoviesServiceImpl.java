/*
 * Provides the main VOD service under one sign, with no subscription signs. No getLogo override is
 * supplied, so it keeps the null logo from UIVodServiceInfo.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;

public class MoviesServiceImpl extends AbstractVodService {
    private static final String MOVIES_SIGN = "VOD_MAIN";

    private static final String MOVIES_SIGNS[] = {
        MOVIES_SIGN
    };

    public MoviesServiceImpl(String serviceId) {
        super(
            serviceId,
            new UIVodServiceInfo(
                R.string.hubmenu_item_movies,
                R.drawable.hub_icon_movie,
                R.drawable.special_hub_icon_movies,
                true));
    }

    @Override
    public List<String> getServiceSigns(boolean onlyWithSubscription) {
        // The same single-sign list is returned whatever onlyWithSubscription is.
        return Arrays.asList(MOVIES_SIGNS);
    }

    @Override
    protected List<String> getSubscriptionServiceSign() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    protected boolean isMasterService(String sign) {
        return MOVIES_SIGN.equalsIgnoreCase(sign);
    }

}
