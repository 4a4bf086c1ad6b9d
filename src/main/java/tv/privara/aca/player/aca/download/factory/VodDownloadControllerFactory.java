/*
 * Dagger factory for VodDownloadController, the widest of these bindings. Each get resolves six
 * dependencies from their providers: a Context, the StreamDownloadController, the DownloadDB, the
 * VodProvidersCache, the DownloadSettings and the NetworkMonitor. It passes them to the
 * DownloadFactory module's createVodDownloadController, and a null result throws. Because the
 * stream download controller is one of the inputs, building this controller also pulls in the
 * downloader and database that controller needs.
 */
package tv.privara.aca.player.aca.download.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.privara.aca.api.network.NetworkMonitor;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.player.aca.download.db.DownloadDB;
import tv.privara.aca.player.aca.download.stream.StreamDownloadController;
import tv.privara.aca.player.aca.download.vod.DownloadSettings;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

public final class VodDownloadControllerFactory implements Factory<VodDownloadController> {
    private final DownloadFactory module;
    private final Provider<Context> contextProvider;
    /**
     * Resolves to the controller built from the downloader and database, so it sits one level
     * below this binding.
     */
    private final Provider<StreamDownloadController> streamDownloadControllerProvider;
    private final Provider<DownloadDB> dbProvider;
    private final Provider<VodProvidersCache> vodProvidersCacheProvider;
    private final Provider<DownloadSettings> settingsProvider;
    /**
     * Supplies the NetworkMonitor passed as the last module argument.
     */
    private final Provider<NetworkMonitor> networkMonitorProvider;

    public VodDownloadControllerFactory(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<StreamDownloadController> streamDownloadControllerProvider, Provider<DownloadDB> dbProvider, Provider<VodProvidersCache> vodProvidersCacheProvider, Provider<DownloadSettings> settingsProvider, Provider<NetworkMonitor> networkMonitorProvider) {
        this.module = downloadFactory;
        this.contextProvider = contextProvider;
        this.streamDownloadControllerProvider = streamDownloadControllerProvider;
        this.dbProvider = dbProvider;
        this.vodProvidersCacheProvider = vodProvidersCacheProvider;
        this.settingsProvider = settingsProvider;
        this.networkMonitorProvider = networkMonitorProvider;
    }

    public static VodDownloadControllerFactory create(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<StreamDownloadController> streamDownloadControllerProvider, Provider<DownloadDB> dbProvider, Provider<VodProvidersCache> vodProvidersCacheProvider, Provider<DownloadSettings> settingsProvider, Provider<NetworkMonitor> networkMonitorProvider) {
        return new VodDownloadControllerFactory(downloadFactory, contextProvider, streamDownloadControllerProvider, dbProvider, vodProvidersCacheProvider, settingsProvider, networkMonitorProvider);
    }

    public static VodDownloadController provideVodDownloadController(DownloadFactory downloadFactory, Context context, StreamDownloadController streamDownloadController, DownloadDB downloadDB, VodProvidersCache vodProvidersCache, DownloadSettings downloadSettings, NetworkMonitor networkMonitor) {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so callers of get never receive null.
        return Preconditions.checkNotNull(downloadFactory.createVodDownloadController(context, streamDownloadController, downloadDB, vodProvidersCache, downloadSettings, networkMonitor), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static VodDownloadController proxyProvideVodDownloadController(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<StreamDownloadController> streamDownloadControllerProvider, Provider<DownloadDB> dbProvider, Provider<VodProvidersCache> vodProvidersCacheProvider, Provider<DownloadSettings> settingsProvider, Provider<NetworkMonitor> networkMonitorProvider) {
        // All six providers are queried in parameter order on each call, before the module method
        // runs.
        return provideVodDownloadController(downloadFactory, contextProvider.get(), streamDownloadControllerProvider.get(), dbProvider.get(), vodProvidersCacheProvider.get(), settingsProvider.get(), networkMonitorProvider.get());
    }

    @Override
    public VodDownloadController get() {
        // No instance is kept here; every get resolves all providers and calls the module again.
        return proxyProvideVodDownloadController(this.module, this.contextProvider, this.streamDownloadControllerProvider, this.dbProvider, this.vodProvidersCacheProvider, this.settingsProvider, this.networkMonitorProvider);
    }
}
