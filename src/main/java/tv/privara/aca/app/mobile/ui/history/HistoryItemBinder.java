package tv.privara.aca.app.mobile.ui.history;

import com.dramevan.NBNTV.R;

import h.a.a.b_2;
import h.a.a.g_2;

/**
 * Picks each history row's layout from its content type.
 */
public class HistoryItemBinder extends b_2<HistoryItemViewModel> {
    @Override
    public void a(g_2 adapter, int position, HistoryItemViewModel item) {
        // Stays 0 for any content type other than the three listed.
        int layoutId = 0;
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
        adapter.b(30, layoutId);
    }
}
