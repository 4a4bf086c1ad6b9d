/*
 * Service with its own hub name and icons that offers extended categories and has no subscription
 * signs, so the subscription getters give their empty answers and changeSubscriptionForService
 * does nothing.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.List;

import tv.privara.frontstagesdk.R;

public class DisneyServiceImpl extends AbstractVodService {
	
	public DisneyServiceImpl(String rentedServiceSign) {
    super(rentedServiceSign, new UIVodServiceInfo(R.string.hubmenu_item_disney, R.drawable.hub_icon_disney, R.drawable.special_hub_icon_disney));
	}

	@Override
	public boolean hasExtendedCategories() {		
		return true;
	}

	@Override
	protected List<String> getSubscriptionServiceSign() {
		return null;
	}

}
