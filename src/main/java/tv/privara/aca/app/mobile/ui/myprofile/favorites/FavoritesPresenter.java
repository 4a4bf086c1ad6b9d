/*
 * Loads the favourite-channels list for the profile section and forwards row clicks to the
 * attached FavoritesView. Loading goes through a DefaultSingleTransformer over the channel cache.
 * Its input is converted by a CategoryChannelsSource built with -1 and the same cache.
 */
package tv.privara.aca.app.mobile.ui.myprofile.favorites;

import java.util.List;

import app.binding.util.DetailViewModel;
import app.binding.util.ItemClickListener;
import app.mvp.source.DefaultSingleTransformer;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ui.channels.CategoryChannelsSource;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.channels.ChannelCache;

public class FavoritesPresenter extends DetailViewModel<List<ChannelModel>, FavoritesView> implements ItemClickListener<ChannelModel> {
    private final EpgCache epgCache;

    public FavoritesPresenter(ChannelCache channelCache, EpgCache epgCache) {
        super(new DefaultSingleTransformer<>(channelCache));
        this.epgCache = epgCache;
        // This cast relies on getLoader returning the transformer passed to super above.
        DefaultSingleTransformer source = (DefaultSingleTransformer)getLoader();
        // This must follow super, since the loader only exists after that call.
        source.setInputConverter(new CategoryChannelsSource(-1, channelCache));
    }

    @Override
    public void onItemClicked(ChannelModel model) {
        // Navigation is left to the view, so the presenter holds no fragment reference.
        getView().showChannelDetails(model);
    }
}
