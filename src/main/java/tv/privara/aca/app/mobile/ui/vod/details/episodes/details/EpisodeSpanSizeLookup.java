/*
 * Sets grid span sizes for the episode list by the type of the presenter's item at position i. An
 * EpisodeItemViewModel takes one span, and any other item takes two.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details;

import androidx.recyclerview.widget.GridLayoutManager;

import tv.privara.aca.app.mobile.ui.download.item.EpisodeItemViewModel;

public final class EpisodeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final EpisodeListPresenter adapter;

    EpisodeSpanSizeLookup(EpisodeListPresenter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int i) {
        return adapter.getItems().get(i) instanceof EpisodeItemViewModel ? 1 : 2;
    }
}
