/*
 * Shows the short watch-history list on the profile screen. HistoryPresenter loads the items and
 * cuts them down with HistoryListLimiter; each item is wrapped in a HistoryItemViewModel, and the
 * public binder picks a layout per content type. Clicks that the presenter routes back through
 * HistoryView open the item with HistoryItemNavigator, and the button opens the full
 * HistoryScreenFragment.
 */
package tv.privara.aca.app.mobile.ui.history;

import android.view.View;

import com.dramevan.NBNTV.R;

import app.ui.loader.PresenterLoader;

import me.tatarka.bindingcollectionadapter.ItemViewSelector;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.app.mobile.ui.history.actions.HistoryScreenFragment;

public class HistoryFragment extends ListViewModel<HistoryItem, HistoryItemViewModel, HistoryPresenter> implements HistoryView {

    public final ItemViewSelector<HistoryItemViewModel> binder = new HistoryItemBinder();

    private final HistoryItemNavigator navigator;

    public HistoryFragment(BaseAcaFragment<?> host, ProfilePresenters model) {
        super(R.string.history_title, R.layout.history_item_asset, host, model, "history_presenter_key");

        navigator = new HistoryItemNavigator(host);
        registerSelf();
    }

    @Override
    protected HistoryItemViewModel toViewModel(HistoryItem item) {
        // The presenter is cast to the raw PresenterLoader type that HistoryItemViewModel's
        // constructor expects.
        return new HistoryItemViewModel(item, (PresenterLoader) presenter);
    }

    @Override
    public void onItemClicked(HistoryItem item) {
        navigator.open(item);
    }

    public void onButtonClick(View view) {
        fragment.showFragment(new HistoryScreenFragment());
    }
}
