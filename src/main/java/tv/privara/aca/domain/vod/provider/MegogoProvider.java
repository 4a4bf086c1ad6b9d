/*
 * Provider matching three service names: the resource key plus two literal variants. It uses the
 * flag true and a MegogoUrlProvider in place of direct URLs.
 */
package tv.privara.aca.domain.vod.provider;

import java.util.Arrays;
import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.model.vod.VodProviderModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.vod.provider.model.MegogoUrlProvider;

public class MegogoProvider extends VodProvider {
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.megogo_service_key);

    /**
     * Must follow serviceKey. Static initialisation runs top to bottom, and placing this first
     * would store null as the first name.
     */
    private final static String[] serviceNames = {
            serviceKey, "MEGOGO_SVOD", "MEGOGO_TVOD"
    };

    public MegogoProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(Arrays.asList(serviceNames), true, subscriptions), new MegogoUrlProvider());
    }
}
