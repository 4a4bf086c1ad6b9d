/*
 * Dagger factory for VodWatchModeController. Each get resolves the order controller, the download
 * controller and the watch-mode callback from their providers. It passes them to the
 * VodOrderFactory module's createWatchModeSelector and null-checks the result, so get either
 * returns an instance or throws. The static create, provide and proxy methods let the same
 * construction run with or without a factory instance.
 */
package tv.privara.aca.player.aca.download.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.privara.aca.domain.controller.vod.VodOrderController;
import tv.privara.aca.player.aca.download.VodWatchModeController;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

public final class DownloadManagerFactory implements Factory<VodWatchModeController> {
    private final VodOrderFactory module;
    private final Provider<VodOrderController> orderControllerProvider;
    private final Provider<VodDownloadController> controllerProvider;
    /**
     * Supplies the SelectWatchModeCallback handed to the selector.
     */
    private final Provider<VodWatchModeController.SelectWatchModeCallback> callbackProvider;

    public DownloadManagerFactory(VodOrderFactory vodOrderFactory, Provider<VodOrderController> orderControllerProvider, Provider<VodDownloadController> controllerProvider, Provider<VodWatchModeController.SelectWatchModeCallback> callbackProvider) {
        this.module = vodOrderFactory;
        this.orderControllerProvider = orderControllerProvider;
        this.controllerProvider = controllerProvider;
        this.callbackProvider = callbackProvider;
    }

    public static DownloadManagerFactory create(VodOrderFactory vodOrderFactory, Provider<VodOrderController> orderControllerProvider, Provider<VodDownloadController> controllerProvider, Provider<VodWatchModeController.SelectWatchModeCallback> callbackProvider) {
        return new DownloadManagerFactory(vodOrderFactory, orderControllerProvider, controllerProvider, callbackProvider);
    }

    public static VodWatchModeController provideDownloadManager(VodOrderFactory vodOrderFactory, VodOrderController vodOrderController, VodDownloadController vodDownloadController, VodWatchModeController.SelectWatchModeCallback selectWatchModeCallback) {
        // A null from createWatchModeSelector becomes a NullPointerException with this message
        // instead of a null binding.
        return Preconditions.checkNotNull(vodOrderFactory.createWatchModeSelector(vodOrderController, vodDownloadController, selectWatchModeCallback), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static VodWatchModeController proxyProvideDownloadManager(VodOrderFactory vodOrderFactory, Provider<VodOrderController> orderControllerProvider, Provider<VodDownloadController> controllerProvider, Provider<VodWatchModeController.SelectWatchModeCallback> callbackProvider) {
        // Providers are resolved in argument order: order controller, download controller,
        // callback. Any of their own construction runs in that order.
        return provideDownloadManager(vodOrderFactory, orderControllerProvider.get(), controllerProvider.get(), callbackProvider.get());
    }

    @Override
    public VodWatchModeController get() {
        // No instance is cached here; each get builds through the module again unless the
        // providers or component scope reuse objects.
        return proxyProvideDownloadManager(this.module, this.orderControllerProvider, this.controllerProvider, this.callbackProvider);
    }
}
