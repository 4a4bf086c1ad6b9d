/*
 * Presenter for the channel detail screen. It owns a ChannelDataSource built from the injected
 * caches and forwards the channel id to it before loading. It also answers the view model's
 * playback checks from two settings flags.
 */
package tv.privara.aca.app.mobile.ui.programs.description.channel;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.controller.SettingsStore;

public class ChannelDetailController extends PresenterLoader<ChannelDataSource.ChannelProgram, ChannelDataSource, ChannelDetailView> {

    private SettingsStore channelAccess;

    public ChannelDetailController(ChannelCache channelCache, EpgCache cache, SettingsStore channelAccess) {
        super(new ChannelDataSource(channelCache, cache));

        this.channelAccess = channelAccess;
    }

    public void setChannelId(long channelId) {
        // Looks the channel up immediately, so it must run before the loader's load(callback) for
        // any program to be requested.
        getLoader().loadChannel(channelId);
    }

    public boolean hasAccess() {
        // Returns the settings store's first-run flag; ChannelDetailViewModel.canWatch answers
        // false whenever this is true.
        return channelAccess.isFirstRun();
    }

    public boolean hasSubscription() {
        return channelAccess.isEnabled();
    }

    public void refresh() {
        // Invoked once a second by RefreshTask to re-notify the view's bound properties.
        getMvpView().refresh();
    }
}
