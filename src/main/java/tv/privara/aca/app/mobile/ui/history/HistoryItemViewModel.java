/*
 * Exposes one HistoryItem to data binding. It carries a selection flag that the history screen
 * toggles and derives the progress and year-presence values.
 */
package tv.privara.aca.app.mobile.ui.history;

import androidx.databinding.ObservableBoolean;

import app.binding.util.ItemViewModel;
import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.model.HistoryItem;

public class HistoryItemViewModel extends ItemViewModel<HistoryItem, PresenterLoader<?, ?, ?>> {

    public ObservableBoolean selected = new ObservableBoolean();

    public HistoryItemViewModel(HistoryItem item, PresenterLoader<?, ?, ?> presenter) {
        super(item, presenter);
    }

    public HistoryItem getItem() {
        return item;
    }

    public String getSubtitle() {
        return null;
    }

    // programs show no progress
    public int getProgress() {
        // For other types the value is rounded up. A bookmark of 45000 and a duration of 1000 give
        // 45000 / 10 / 1000 = 4.5, which becomes 5, so any positive bookmark yields at least 1.
        return item.getContentType().equals("PROGRAM")
                ? -1
                : (int) Math.ceil((double) item.getLastBookmarkPosition() / 10.0 / (double) item.getDuration());
    }

    public boolean hasYear() {
        // A year of 0 counts as having no year.
        return item.getYear() != 0;
    }

}
