/*
 * Provides a VOD service under a movies sign and a series sign. Both are reported regardless of
 * subscription and both count as subscription signs. Its logo is a watermark, and the movies sign
 * is master.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.widget.ImageActor;

public class StartServiceImpl extends AbstractVodService {
    private static final String START_MOVIES_SIGN = "START_MOVIES";
    private static final String START_SERIES_SIGN = "START_SERIES";

    /**
     * getServiceSigns wraps this array with Arrays.asList, which gives a fixed-size view of it
     * rather than a new list.
     */
    private static final String START_SIGNS[] = {
        START_MOVIES_SIGN,
        START_SERIES_SIGN
    };

    public StartServiceImpl(String serviceId) {
        super(
            serviceId,
            new UIVodServiceInfo(
                R.string.hubmenu_item_start,
                R.drawable.hub_icon_ct,
                R.drawable.special_hub_icon_start,
                true) {

            @Override
            public ImageActor getLogo() {
                return AbstractVodService.getLogo(R.drawable.start_watermark);
            }

        });
    }

    @Override
    public List<String> getServiceSigns(boolean onlyWithSubscription) {
        // onlyWithSubscription has no effect here.
        return Arrays.asList(START_SIGNS);
    }

    @Override
    protected List<String> getSubscriptionServiceSign() {
        return Arrays.asList(START_MOVIES_SIGN, START_SERIES_SIGN);
    }

    @Override
    protected boolean isMasterService(String sign) {
        return START_MOVIES_SIGN.equalsIgnoreCase(sign);
    }

}
