/*
 * Dagger factory that creates a DownloadUIController wrapping a VodDownloadController taken from
 * its provider.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import javax.inject.Provider;

import dagger.internal.Factory;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

public final class DownloadPresenterFactory implements Factory<DownloadUIController> {

    private final Provider<VodDownloadController> provider;

    public DownloadPresenterFactory(Provider<VodDownloadController> provider) {
        this.provider = provider;
    }

    public static DownloadPresenterFactory create(Provider<VodDownloadController> provider) {
        return new DownloadPresenterFactory(provider);
    }

    public static DownloadUIController provideInstance(Provider<VodDownloadController> provider) {
        // Every call builds a fresh controller and nothing is cached here. Any reuse must come
        // from how the component scopes this factory.
        return new DownloadUIController(provider.get());
    }

    @Override
    public DownloadUIController get() {

        return provideInstance(provider);
    }


}
