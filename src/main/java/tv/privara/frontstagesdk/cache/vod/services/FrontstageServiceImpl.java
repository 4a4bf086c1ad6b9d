/*
 * General movies service: it offers extended categories, has no subscription services, and
 * switches its special hub icon to the adult one when any held service is adult.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.List;

import tv.privara.frontstagesdk.R;

public class FrontstageServiceImpl extends AbstractVodService {
	
	public FrontstageServiceImpl(String rentedServiceSign) {
		super(rentedServiceSign, new UIVodServiceInfo(R.string.hubmenu20_item_movies, R.drawable.hub_icon_movie, R.drawable.special_hub_icon_movies));
	}

	@Override
	public boolean hasExtendedCategories() {		
		return true;
	}

	@Override
	public int getSpecialHubIcon() {		
		return isAdult() ? R.drawable.special_hub_icon_adult : super.getSpecialHubIcon();
	}
	
	@Override
	protected List<String> getSubscriptionServiceSign() {
		return null;
	}

}
