/*
 * Provides a VOD service with a movies sign and a series sign. Both are always reported and both
 * count as subscription signs. It shows a watermark logo and treats the movies sign as master.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.widget.ImageActor;

public class MoreTVServiceImpl extends AbstractVodService {
    private static final String MORE_TV_MOVIES_SIGN = "MORE_TV_MOVIES";
    private static final String MORE_TV_SERIES_SIGN = "MORE_TV_SERIES";

    public MoreTVServiceImpl(String serviceId) {
        super(
            serviceId,
            new UIVodServiceInfo(
                R.string.hubmenu_item_more_tv,
                R.drawable.hub_icon_ct,
                R.drawable.special_hub_icon_more_tv,
                true) {

            @Override
            public ImageActor getLogo() {
                return AbstractVodService.getLogo(R.drawable.more_tv_watermark);
            }

        });
    }

    @Override
    public List<String> getServiceSigns(boolean onlyWithSubscription) {
        // The onlyWithSubscription flag is ignored, so both signs are returned every time.
        return Arrays.asList(MORE_TV_MOVIES_SIGN, MORE_TV_SERIES_SIGN);
    }

    @Override
    protected List<String> getSubscriptionServiceSign() {
        return Arrays.asList(MORE_TV_MOVIES_SIGN, MORE_TV_SERIES_SIGN);
    }

    @Override
    protected boolean isMasterService(String sign) {
        // The match ignores case, so "more_tv_movies" is also treated as master.
        return MORE_TV_MOVIES_SIGN.equalsIgnoreCase(sign);
    }
}
