package tv.privara.aca.app.mobile.ui.history;

import com.dramevan.NBNTV.R;

import me.tatarka.bindingcollectionadapter.BaseItemViewSelector;
import me.tatarka.bindingcollectionadapter.ItemView;

/**
 * Picks each history row's layout from its content type.
 */
public class HistoryItemBinder extends BaseItemViewSelector<HistoryItemViewModel> {
    @Override
    public void select(ItemView adapter, int position, HistoryItemViewModel item) {
        // Stays the asset layout for any content type other than the three listed.
        int layoutId = R.layout.history_item_asset;
        switch (item.getItem().getContentType()) {
            case "ASSET":
                layoutId = R.layout.history_item_asset;
                break;
            case "EPISODE":
                layoutId = R.layout.history_item_episode;
                break;
            case "PROGRAM":
                layoutId = R.layout.history_item_program;
                break;
        }

        // binds the item with the layout that fits its content type
        adapter.set(30, layoutId);
    }
}
