/*
 * Favourite-channels section of the profile. It wraps each ChannelModel from FavoritesPresenter in
 * a FavoriteChannelItem row. A header click opens the full favourites screen, and program details
 * open when the presenter reports a channel click.
 */
package tv.privara.aca.app.mobile.ui.myprofile.favorites;

import android.view.View;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.mvp.details.ProgramDetailsFragment;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters;
import tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelsFragment;

public class FavoritesListViewModel extends ListViewModel<ChannelModel, FavoriteChannelItem, FavoritesPresenter>
        implements FavoritesView {

    public FavoritesListViewModel(BaseAcaFragment<?> fragment, ProfilePresenters presenters) {
        // The key must equal the one under which ProfilePresenters registers the
        // FavoritesPresenter.
        super(R.string.profile_favorites_section_title, R.layout.profile_channel_item, fragment, presenters, "favorites_presenter_key");
        // Runs last, so the presenter attaches a view whose fields are all set.
        registerSelf();
    }

    public void onFavoritesClick(View view) {
        fragment.showFragment(new FavoriteChannelsFragment());
    }

    /**
     * Separate hook so that a subclass can supply a different row type without touching
     * toViewModel.
     */
    protected FavoriteChannelItem createChannelItem(ChannelModel model) {
        return new FavoriteChannelItem(model, presenter);
    }

    @Override
    protected FavoriteChannelItem toViewModel(ChannelModel model) {
        return createChannelItem(model);
    }

    @Override
    public void showChannelDetails(ChannelModel model) {
        // Opens details by channel id, with the other two arguments fixed as shown.
        fragment.showFragment(ProgramDetailsFragment.newInstance(model.id, -1L, false));
    }
}
