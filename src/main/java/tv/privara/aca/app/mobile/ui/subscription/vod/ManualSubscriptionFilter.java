/*
 * Output converter for the provider loader that keeps only providers that are alive and can be
 * subscribed to manually. It returns a new list in the input order, so an empty input gives an
 * empty list.
 */
package tv.privara.aca.app.mobile.ui.subscription.vod;

import java.util.ArrayList;
import java.util.List;

import app.mvp.source.Transformer;

import tv.privara.aca.api.model.VodProvider;

class ManualSubscriptionFilter implements Transformer.Converter<List<VodProvider>> {
    final SubscriptionVodProvidersPresenter presenter;

    ManualSubscriptionFilter(SubscriptionVodProvidersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<VodProvider> convert(List<VodProvider> data) {
        List<VodProvider> ret = new ArrayList<VodProvider>(data.size());
        for (VodProvider vodProvider : data) {
            // Both conditions must hold; a live provider that cannot be subscribed to manually is
            // dropped.
            if (vodProvider.isAlive() && vodProvider.canManualSubscribed())
                ret.add(vodProvider);
        }
        return ret;
    }
}
