/*
 * Single-key provider with the resource key, the flag false, the given subscriptions and a
 * DirectVodUrlProvider. It has no overrides.
 */
package tv.privara.aca.domain.vod.provider;

import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.model.vod.VodProviderModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.vod.provider.model.DirectVodUrlProvider;

public class VolgaProvider extends VodProvider {
    /**
     * Resolved once when the class initialises, so other code can read it without building a
     * provider.
     */
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.volga_service_key);

    public VolgaProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(serviceKey, false, subscriptions), new DirectVodUrlProvider());
    }
}
