/*
 * Row model for one favourite channel. It exposes the channel's name and logo image path to the
 * row layout, alongside the FavoritesPresenter given to ItemViewModel.
 */
package tv.privara.aca.app.mobile.ui.myprofile.favorites;

import app.binding.util.ItemViewModel;
import tv.privara.aca.api.model.ChannelModel;

public class FavoriteChannelItem extends ItemViewModel<ChannelModel, FavoritesPresenter> {

    public FavoriteChannelItem(ChannelModel channelModel, FavoritesPresenter presenter) {
        super(channelModel, presenter);
    }

    public String getName() {
        return item.name;
    }

    public String getLogoUrl() {
        return item.srcImgFile;
    }
}
