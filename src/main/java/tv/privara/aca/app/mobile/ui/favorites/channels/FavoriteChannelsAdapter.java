/*
 * Binds the favorite channels to rows of the profile favorite-channel layout, creating each row's
 * view model through a FavoriteChannelItemFactory that shares this presenter. Load errors are not
 * shown.
 */
package tv.privara.aca.app.mobile.ui.favorites.channels;

import com.dramevan.NBNTV.R;

import app.binding.util.ListViewModel;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class FavoriteChannelsAdapter extends ListViewModel<ChannelModel, FavoriteChannelItem, FavoriteChannelsPresenter> {

    public FavoriteChannelsAdapter(FavoriteChannelsPresenter presenter) {
        super(R.layout.profile_favorite_channel_item, presenter, new FavoriteChannelItemFactory(presenter));
    }

    @Override
    public void showError(ExceptionWithErrorCode ex) {
        // errors are not shown for this list
    }
}
