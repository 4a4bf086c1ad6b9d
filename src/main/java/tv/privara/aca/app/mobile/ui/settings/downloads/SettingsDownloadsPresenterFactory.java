/*
 * Builds DownloadSettingsPresenter instances from a DownloadSettings provider. get() delegates to
 * newInstance, which calls provider.get() and constructs a new presenter, so every get() returns a
 * fresh presenter. create() only wraps the provider.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads;

import javax.inject.Provider;

import dagger.internal.Factory;
import tv.privara.aca.player.aca.download.vod.DownloadSettings;

public final class SettingsDownloadsPresenterFactory implements Factory<DownloadSettingsPresenter> {
    private final Provider<DownloadSettings> provider;

    public SettingsDownloadsPresenterFactory(Provider<DownloadSettings> provider) {
        this.provider = provider;
    }

    @Override
    public DownloadSettingsPresenter get() {
        return newInstance(provider);
    }

    public static DownloadSettingsPresenter newInstance(Provider<DownloadSettings> provider) {
        return new DownloadSettingsPresenter(provider.get());
    }

    public static SettingsDownloadsPresenterFactory create(Provider<DownloadSettings> provider) {
        return new SettingsDownloadsPresenterFactory(provider);
    }
}
