/*
 * Provider listing two names, the resource key and a literal series name, with the flag true, the
 * given subscriptions and a DirectVodUrlProvider.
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

public class SvodProvider extends VodProvider {
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.svod_service_key);

    /**
     * Declared after serviceKey on purpose. Static initialisers run in source order, and swapping
     * them would leave null in the list.
     */
    private final static String[] serviceNames = {
            serviceKey, "SUBSCRIPTION_SERIES"
    };

    public SvodProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(Arrays.asList(serviceNames), true, subscriptions), new DirectVodUrlProvider());
    }
}
