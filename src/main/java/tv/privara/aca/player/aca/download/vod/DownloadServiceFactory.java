/*
 * A Dagger factory that builds a new DownloadSettings.DownloadSettingsImpl on every get() call, so
 * nothing is cached here. create() only wraps the two providers. newDownloadSettings() is the
 * static path that resolves both providers and calls the constructor, and get() delegates to it.
 */
package tv.privara.aca.player.aca.download.vod;

import android.content.Context;

import javax.inject.Provider;

import tv.privara.aca.common.VodPrefs;

public final class DownloadServiceFactory implements dagger.internal.Factory<DownloadSettings.DownloadSettingsImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<VodPrefs> commonProvider;

    public DownloadServiceFactory(Provider<Context> contextProvider, Provider<VodPrefs> commonProvider) {
        this.contextProvider = contextProvider;
        this.commonProvider = commonProvider;
    }

    public static DownloadServiceFactory create(Provider<Context> contextProvider, Provider<VodPrefs> commonProvider) {
        return new DownloadServiceFactory(contextProvider, commonProvider);
    }

    public static DownloadSettings.DownloadSettingsImpl newDownloadSettings(Provider<Context> contextProvider, Provider<VodPrefs> commonProvider) {
        // The Context provider is resolved before the VodPrefs provider, and both are resolved
        // anew on each call.
        return new DownloadSettings.DownloadSettingsImpl(contextProvider.get(), commonProvider.get());
    }

    @Override
    public DownloadSettings.DownloadSettingsImpl get() {
        return newDownloadSettings(contextProvider, commonProvider);
    }
}
