/*
 * Listens to the channel cache and clears the domain component's channel category cache when a
 * favorite or hidden flag is reported as false.
 */
package tv.privara.aca.domain;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.domain.channels.ChannelCache;

class ChannelRateListener implements ChannelCache.ChannelListener {

    final DomainComponent component;

    ChannelRateListener(DomainComponent component) {
        this.component = component;
    }

    /**
     * Only a false flag clears the cache. A true flag leaves it unchanged, for example
     * onHiddenChanged(..., true) does nothing.
     */
    private void handleChange(boolean hasChanges) {
        if (!hasChanges)
            component.channelCategoryCache.clear();
    }

    @Override
    public void onFavoriteChanged(ChannelCache cache, ChannelModel channel, boolean isFavorite) {
        handleChange(isFavorite);
    }

    @Override
    public void onHiddenChanged(ChannelCache cache, ChannelModel channel, boolean isHidden) {
        handleChange(isHidden);
    }
}
