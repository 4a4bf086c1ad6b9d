/*
 * Provider with one resource-based service key, the flag false, the given subscriptions and a
 * DirectVodUrlProvider. It adds no overrides to VodProvider.
 */
package tv.privara.aca.domain.vod.provider;

import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.model.vod.VodProviderModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.vod.provider.model.DirectVodUrlProvider;

public class DisneyProvider extends VodProvider {
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.disney_service_key);

    public DisneyProvider(List<ServiceModel> subscriptions) {
        // Uses the single-key VodProviderModel constructor rather than the list form taken by
        // multi-name providers.
        super(new VodProviderModel(serviceKey, false, subscriptions), new DirectVodUrlProvider());
    }
}
