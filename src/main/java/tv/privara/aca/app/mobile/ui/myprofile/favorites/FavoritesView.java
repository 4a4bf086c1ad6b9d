/*
 * View contract for the favourites section: list-loading callbacks plus a request to show one
 * channel's details.
 */
package tv.privara.aca.app.mobile.ui.myprofile.favorites;

import java.util.List;

import app.ui.loader.LoaderView;
import tv.privara.aca.api.model.ChannelModel;

public interface FavoritesView extends LoaderView<List<ChannelModel>> {

    void showChannelDetails(ChannelModel model);
}
