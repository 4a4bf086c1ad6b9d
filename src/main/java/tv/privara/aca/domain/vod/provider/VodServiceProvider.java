/*
 * Single-key provider with the flag false and direct URLs. It also passes true as a third argument
 * to the VodProvider constructor.
 */
package tv.privara.aca.domain.vod.provider;

import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.model.vod.VodProviderModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.vod.provider.model.DirectVodUrlProvider;

public class VodServiceProvider extends VodProvider {
    /**
     * Read through FormatUtils once during class initialisation and shared by every instance.
     */
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.vod_service_key);

    public VodServiceProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(serviceKey, false, subscriptions), new DirectVodUrlProvider(), true);
    }
}
