/*
 * Loads the short VOD items of one service through a MainAssetsLoader built from the providers and
 * short-items caches, and passes item clicks on to a listener. The listener is stored only when
 * loadAssets accepts the key, so a click needs a successful loadAssets call first.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import java.util.List;

import app.binding.util.ItemClickListener;
import app.binding.util.SingleViewModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.vod.VodShortItemsCache;

public class AssetsPresenter extends SingleViewModel<List<VODShortItemModel>, MainAssetsLoader> implements ItemClickListener<VODShortItemModel> {
//Field, Constructor

    ItemClickListener<VODShortItemModel> listener;

    public AssetsPresenter(VodProvidersCache providersCache, VodShortItemsCache shortItemsCache) {
        super(new MainAssetsLoader(providersCache, shortItemsCache));
    }

    public void loadAssets(String serviceKey, ItemClickListener<VODShortItemModel> listener) {
        // A key the providers cache does not know is shown as an error and ends loading; nothing is
        // loaded for it.
        try {
            getLoader().setServiceKey(serviceKey);
        } catch (Exception e) {
            Logger.logError(Logger.UI, e.getMessage());
            showError(ExceptionWithErrorCode.forThrowable(e));
            setLoading(false);
            return;
        }
        // Stored only after the key is accepted, so a failed call keeps the previous listener.
        this.listener = listener;

        loadData();
    }

//Public Interface

    @Override
    public void onItemClicked(VODShortItemModel item) {
        // Requires a listener set by an earlier successful loadAssets call.
        listener.onItemClicked(item);
    }
}
