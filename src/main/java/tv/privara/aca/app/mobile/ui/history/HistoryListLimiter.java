package tv.privara.aca.app.mobile.ui.history;

import app.mvp.source.Transformer;

import java.util.List;

import tv.privara.aca.api.model.HistoryItem;

/**
 * Cuts a loaded history list down to its leading entries.
 */
class HistoryListLimiter implements Transformer.Converter<List<HistoryItem>> {

    final HistoryPresenter presenter;

    HistoryListLimiter(HistoryPresenter presenter) {
        this.presenter = presenter;
    }

    // keeps at most the first 20 entries
    @Override
    public List<HistoryItem> convert(List<HistoryItem> data) {
        // With 35 entries this returns subList(0, 20), a view backed by the input list. With 12
        // entries it returns all 12, and an empty list is returned as it is.
        return data.size() > 0 ? data.subList(0, Math.min(20, data.size())) : data;
    }
}
