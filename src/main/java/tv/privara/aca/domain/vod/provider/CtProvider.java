/*
 * Provider whose model matches two service names, the resource key and a literal series name. It
 * uses the flag true, the given subscriptions and direct URLs.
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

public class CtProvider extends VodProvider {
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.ct_service_key);

    /**
     * Static fields initialise in textual order, so this must stay below serviceKey. Otherwise the
     * array would capture null.
     */
    private final static String[] serviceNames = {
            serviceKey, "CT_SERIES"
    };

    public CtProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(Arrays.asList(serviceNames), true, subscriptions), new DirectVodUrlProvider());
    }
}
