/*
 * List item model for one channel search hit, exposing the channel's image file and name to the
 * item layout.
 */
package tv.privara.aca.app.mobile.ui.search;

import android.view.View;

import app.binding.util.ItemViewModel;

import tv.privara.aca.api.model.ChannelModel;

/**
 * Class for search channels list items
 */
public class SearchChannelItem extends ItemViewModel<ChannelModel, SearchPresenter> {

    public SearchChannelItem(ChannelModel channel, SearchPresenter presenter) {
        super(channel, presenter);
    }

    public String getSrcImgFile() {
        return item.srcImgFile;
    }

    public String getChannelName() { return item.name; }

    @Override
    public void onClick(View v) {
        // A click goes through the presenter, which opens the player for this channel.
        presenter.onChannelSelected(item);
    }
}
