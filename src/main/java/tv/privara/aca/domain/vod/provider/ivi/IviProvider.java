/*
 * Provider matching the resource key plus two literal service names. It uses the flag true and an
 * IviUrlProvider to build playback URLs.
 */
package tv.privara.aca.domain.vod.provider.ivi;

import java.util.Arrays;
import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.model.vod.VodProviderModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.vod.provider.model.IviUrlProvider;

public class IviProvider extends VodProvider {
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.ivi_service_key);

    /**
     * Must stay below serviceKey. Static fields initialise in textual order, and reversing them
     * would put null in the name list.
     */
    private final static String[] serviceNames = {
            serviceKey, "IVI_SVOD", "IVI_TVOD"
    };

    public IviProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(Arrays.asList(serviceNames), true, subscriptions), new IviUrlProvider());
    }
}
