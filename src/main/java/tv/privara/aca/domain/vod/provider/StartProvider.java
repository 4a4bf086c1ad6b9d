/*
 * Provider whose model covers the resource key and one literal series name. It takes the flag
 * true, the given subscriptions and direct URLs.
 */
package tv.privara.aca.domain.vod.provider;

import java.util.Arrays;
import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.model.vod.VodProviderModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.vod.provider.model.DirectVodUrlProvider;

public class StartProvider extends VodProvider {
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.start_service_key);

    /**
     * Relies on serviceKey already being set. Static fields run in declaration order, so moving
     * this above it would insert null.
     */
    private final static String[] serviceNames = {
            serviceKey, "START_SERIES"
    };

    public StartProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(Arrays.asList(serviceNames), true, subscriptions), new DirectVodUrlProvider());
    }
}
