/*
 * Handles row actions for the channel settings list by writing changes to the channel cache.
 */
package tv.privara.aca.app.mobile.ui.settings.channels;

import app.binding.util.CacheItemViewModel;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.domain.channels.ChannelCache;

public class ChannelSettingsActions extends CacheItemViewModel<List<ChannelModel>> {

    private final ChannelCache repository;

    public ChannelSettingsActions(ChannelCache repository) {
        super(repository);
        this.repository = repository;
    }

    public void toggleFavorite(ChannelModel channel) {
        // Sends the inverse of the model's current flag, keyed by channel id, so a second click
        // inverts it again.
        repository.setFavorite(channel.id, !channel.isFavorite());
    }

    public void toggleHidden(ChannelModel channel) {
        repository.setHidden(channel.id, !channel.isHidden());
    }
}
