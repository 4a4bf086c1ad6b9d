/*
 * Exposes one channel's logo, name, favorite state and hidden state to a settings row, and sends
 * row clicks to the actions object.
 */
package tv.privara.aca.app.mobile.ui.settings.channels;

import android.view.View;

import app.binding.util.ItemViewModel;

import tv.privara.aca.api.model.ChannelModel;

public class ChannelItemViewModel extends ItemViewModel<ChannelModel, ChannelSettingsActions> {

    public ChannelItemViewModel(ChannelModel channel, ChannelSettingsActions actions) {
        super(channel, actions);
    }

    public String getLogoUrl() {
        return item.srcImgFile;
    }

    public String getChannelName() {
        return item.getName();
    }

    public boolean isFavoriteChannel() {
        return item.isFavorite();
    }

    public boolean isHiddenChannel() {
        return item.isHidden();
    }

    public void onFavoriteClick(View view) {
        // The toggle writes through the repository. The property change that follows makes the
        // bound views read the flag again.
        presenter.toggleFavorite(item);
        notifyPropertyChanged(47);
    }

    public void onHideClick(View view) {
        // Same pattern as the favorite toggle, for the hidden flag and its own property id.
        presenter.toggleHidden(item);
        notifyPropertyChanged(51);
    }
}
