package tv.privara.aca.player.aca.download.vod;

import android.content.Context;

import f.a.a_2;

import tv.privara.aca.common.VodPrefs;

/**
 * A new DownloadSettingsImpl is built on every get(). Nothing is cached, so two calls give two
 * instances.
 */
public final class DownloadServiceFactory implements e.a.c_2<DownloadSettings.DownloadSettingsImpl> {
    private final a_2<Context> contextProvider;
    private final a_2<VodPrefs> commonProvider;

    public DownloadServiceFactory(a_2<Context> contextProvider, a_2<VodPrefs> commonProvider) {
        this.contextProvider = contextProvider;
        this.commonProvider = commonProvider;
    }

    public static DownloadServiceFactory create(a_2<Context> contextProvider, a_2<VodPrefs> commonProvider) {
        return new DownloadServiceFactory(contextProvider, commonProvider);
    }

    /**
     * Both providers are queried only here, at creation time, and never in the constructor.
     */
    public static DownloadSettings.DownloadSettingsImpl newDownloadSettings(a_2<Context> contextProvider, a_2<VodPrefs> commonProvider) {
        return new DownloadSettings.DownloadSettingsImpl(contextProvider.get(), commonProvider.get());
    }

    @Override
    public DownloadSettings.DownloadSettingsImpl get() {
        return newDownloadSettings(contextProvider, commonProvider);
    }
}
