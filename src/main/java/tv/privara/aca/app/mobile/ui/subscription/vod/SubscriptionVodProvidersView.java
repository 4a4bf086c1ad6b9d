/*
 * View contract for the provider list: it shows the loaded providers and applies a selection.
 */
package tv.privara.aca.app.mobile.ui.subscription.vod;

import java.util.List;

import app.ui.loader.LoaderView;

import tv.privara.aca.api.model.VodProvider;

public interface SubscriptionVodProvidersView extends LoaderView<List<VodProvider>> {

    /**
     * The flag says whether the selection is an automatic restore (true) or a user click (false).
     */
    void selectProvider(VodProvider provider, boolean restoreSelection);
}
