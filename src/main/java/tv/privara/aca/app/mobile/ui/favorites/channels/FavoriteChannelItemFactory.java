/*
 * Builds one FavoriteChannelItem for each ChannelModel in the favorites list and gives each of
 * them the presenter held by this factory.
 */
package tv.privara.aca.app.mobile.ui.favorites.channels;

import app.binding.util.ListViewModel;

import tv.privara.aca.api.model.ChannelModel;

class FavoriteChannelItemFactory implements ListViewModel.ItemViewModelFactory<ChannelModel, FavoriteChannelItem> {

    final FavoriteChannelsPresenter presenter;

    FavoriteChannelItemFactory(FavoriteChannelsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public FavoriteChannelItem createItemViewModel(ChannelModel item) {
        // Every row created here gets the same presenter instance, so all rows of one list are
        // tied to a single presenter.
        return new FavoriteChannelItem(item, presenter);
    }
}
