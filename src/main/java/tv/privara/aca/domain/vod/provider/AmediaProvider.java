/*
 * Provider built from a single service key read through FormatUtils, the flag true, the given
 * subscriptions and a DirectVodUrlProvider. It also narrows the year filters on offer.
 */
package tv.privara.aca.domain.vod.provider;

import java.util.Arrays;
import java.util.List;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.model.VodYears;
import tv.privara.aca.api.model.vod.VodProviderModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.vod.provider.model.DirectVodUrlProvider;

public class AmediaProvider extends VodProvider {
    /**
     * Resolved once, when the class is initialised, so it can be read without creating a provider.
     */
    public static final String serviceKey = FormatUtils.getString(StringResourceIds.amedia_service_key);

    public AmediaProvider(List<ServiceModel> subscriptions) {
        super(new VodProviderModel(serviceKey, true, subscriptions), new DirectVodUrlProvider());
    }

    @Override
    public List<VodYears> getVodYearsFilter() {
        // Five filters in a fixed order. Arrays.asList returns a fixed-size list, so callers
        // cannot add or remove entries.
        return Arrays.asList(VodYears.YearsAll, VodYears.YearsLasts, VodYears.YearsAfter2010, VodYears.YearsAfter2000, VodYears.Years1990s);
    }
}
