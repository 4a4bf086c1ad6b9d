/*
 * Lists the calls VodSubscriptionPresenter makes on its screen beyond the loader basics: opening
 * assets, categories and login, the confirm and result dialogs, and the subscribing flag.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import app.ui.loader.LoaderView;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.api.model.VodProvider;

public interface VodSubscriptionView extends LoaderView<VodProvider> {
    void onAssetClick(VODShortItemModel listString);

    void showSubscriptionDialog(VodProvider service, boolean state);

    void onCategoriesRequested(VodFilter vodPickFilter, String title);

    void showSubscriptionConfirm(VodProvider service, boolean isSubscription);

    void navigateHome();

    void setLoading(boolean isActive);
}
