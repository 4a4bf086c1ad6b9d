/*
 * Wraps one ChannelModel as a row of the favorite-channels list and notifies its observers again
 * after each click that the base class has handled.
 */
package tv.privara.aca.app.mobile.ui.favorites.channels;

import android.view.View;

import app.binding.util.ItemViewModel;

import tv.privara.aca.api.model.ChannelModel;

public class FavoriteChannelItem extends ItemViewModel<ChannelModel, FavoriteChannelsPresenter> {

    public FavoriteChannelItem(ChannelModel item, FavoriteChannelsPresenter presenter) {
        super(item, presenter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Runs after the base click handling, so bound views read the item again once that
        // handling is done.
        notifyChange();
    }

    public ChannelModel getChannel() {
        return item;
    }
}
