/*
 * Loads the channel list from ChannelCache and passes it through a CategoryChannelsSource output
 * converter. When a row is clicked, it flips that channel's favorite flag in the same cache.
 */
package tv.privara.aca.app.mobile.ui.favorites.channels;

import app.binding.util.CacheBackedViewModel;
import app.binding.util.ItemClickListener;
import app.mvp.source.DefaultSingleTransformer;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ui.channels.CategoryChannelsSource;
import tv.privara.aca.domain.channels.ChannelCache;

public class FavoriteChannelsPresenter extends CacheBackedViewModel<List<ChannelModel>, ChannelCache, FavoriteChannelsAdapter>
        implements ItemClickListener<ChannelModel> {

    private ChannelCache repository;

    public FavoriteChannelsPresenter(ChannelCache service) {
        // Once super(service) returns, the base class's loader is cast to DefaultSingleTransformer
        // so the converter can be installed. A loader of any other type would throw
        // ClassCastException at that cast.
        super(service);
        ((DefaultSingleTransformer) getLoader()).setOutputConverter(new CategoryChannelsSource(0, service));
        repository = service;
    }

    @Override
    public void onItemClicked(ChannelModel item) {
        // Writes the inverse of the current flag. A favorite channel leads to setFavorite(id,
        // false), and a channel that is not a favorite leads to setFavorite(id, true).
        repository.setFavorite(item.id, !item.isFavorite());
    }
}
