/*
 * Child-content variant of its parent service, with its own hub name, icons and a logo sized by
 * its own watermark height dimension. It accepts a child movies sign and a child series sign, and
 * only the movies sign can rename the hub entry.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.widget.ImageActor;

public class MegogoChildServiceImpl extends MegogoServiceImpl {
    private static final String MEGOGO_CHILD_SERIES_SIGN = "MEGOGO_CHILD_SVOD";
    private static final String MEGOGO_CHILD_MOVIES_SIGN = "MEGOGO_CHILD_VOD";

    public MegogoChildServiceImpl(String rentedServiceSign) {
        super(rentedServiceSign, new UIVodServiceInfo(R.string.hubmenu_item_megogo_child, R.drawable.hub_icon_megogo, R.drawable.special_hub_icon_megogo, true) {
            @Override
            public ImageActor getLogo() {
                return AbstractVodService.getLogo(R.drawable.megogo_icon, R.dimen.megogo_watermark_height);
            }
        });
    }

    @Override
    protected boolean isMasterService(String rentedServiceSign) {
        return MEGOGO_CHILD_MOVIES_SIGN.equalsIgnoreCase(rentedServiceSign);
    }

    @Override
    public List<String> getServiceSigns(boolean rentedOnly) {
        return Arrays.asList(MEGOGO_CHILD_MOVIES_SIGN, MEGOGO_CHILD_SERIES_SIGN);
    }

    /**
     * The movies sign comes first, so its service becomes element 0 of the subscription list, the
     * one the subscription getters read, whenever it is rented.
     */
    @Override
    protected List<String> getSubscriptionServiceSign() {
        return Arrays.asList(MEGOGO_CHILD_MOVIES_SIGN, MEGOGO_CHILD_SERIES_SIGN);
    }

}
