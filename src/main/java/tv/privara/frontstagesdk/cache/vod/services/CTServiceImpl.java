/*
 * Groups a movies sign and a series sign under one service. applyServices keeps rented services
 * with either sign, and only the movies one can rename the hub entry. The constructor sign serves
 * only as the key.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.widget.ImageActor;

public class CTServiceImpl extends AbstractVodService {
    private static final String CT_SERIES_SIGN = "CT_SERIES";
    private static final String CT_MOVIES_SIGN = "CT_MOVIES";
	
	public CTServiceImpl(String rentedServiceSign) {
        super(rentedServiceSign, new UIVodServiceInfo(R.string.hubmenu_item_ct, R.drawable.hub_icon_ct, R.drawable.special_hub_icon_ct, true) {
            @Override
            public ImageActor getLogo() {
                return AbstractVodService.getLogo(R.drawable.ct_watermark);
            }
        });
	}

	@Override
	protected boolean isMasterService(String rentedServiceSign) {
		return CT_MOVIES_SIGN.equalsIgnoreCase(rentedServiceSign);
	}

	@Override
	public List<String> getServiceSigns(boolean rentedOnly) {
		return Arrays.asList(CT_MOVIES_SIGN, CT_SERIES_SIGN);
	}

	/**
	 * Order matters: the movies service becomes element 0 when it is rented, otherwise the series
	 * service does, and every subscription getter reads that element.
	 */
	@Override
	protected List<String> getSubscriptionServiceSign() {
		return Arrays.asList(CT_MOVIES_SIGN, CT_SERIES_SIGN);
	}

}
