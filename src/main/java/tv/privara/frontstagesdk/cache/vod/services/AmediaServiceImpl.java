/*
 * Service keyed by the sign passed in, with its own hub name, hub icons and a logo at the default
 * watermark height; all ordering and subscription logic comes from the base class.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.widget.ImageActor;

public class AmediaServiceImpl extends AbstractVodService {
	
	public AmediaServiceImpl(String rentedServiceSign) {
        super(rentedServiceSign, new UIVodServiceInfo(R.string.hubmenu_item_amedia, R.drawable.hub_icon_amedia, R.drawable.special_hub_icon_amedia, true) {
            @Override
            public ImageActor getLogo() {
                return AbstractVodService.getLogo(R.drawable.amedia_logo);
            }
        });
	}

}
