/*
 * Contract a VOD service list screen implements: beyond LoaderView's handling of a list of
 * VodFilter items, it expands or collapses one entry by index, shows a categories drop-down, shows
 * an AdultPolicy value, hides progress and shows a PIN dialog whose outcome goes to the given
 * listener.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist;

import app.ui.loader.LoaderView;
import java.util.List;

import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.app.mobile.ui.settings.content.PinAlertDialogBuilder;
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment;
import tv.privara.aca.domain.controller.SettingsStore;

public interface VodServicesListView extends LoaderView<List<? extends VodFilter>> {

    void showItemState(long index, boolean isExpand);

    void showCategories(VodServiceCategoriesDropDownFragment.Params params);

    void showAdultPolicy(VodServicesListPresenter.AdultPolicy policy);

    void showPinDialog(SettingsStore settingsStore,
                       PinAlertDialogBuilder.PinDialogListener listener);

    void hideProgress();
}
