/*
 * Dagger factory for VodDownloadManager. Each get resolves the download controller and the order
 * controller from their providers and passes them to the VodOrderFactory module's
 * createVodOrderPresenter. A null result throws instead of being returned.
 */
package tv.privara.aca.player.aca.download.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.privara.aca.domain.controller.vod.VodOrderController;
import tv.privara.aca.player.aca.download.VodDownloadManager;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

public final class DownloadQueueFactory implements Factory<VodDownloadManager>  {
    private final VodOrderFactory module;
    private final Provider<VodDownloadController> controllerProvider;
    private final Provider<VodOrderController> orderControllerProvider;

    public DownloadQueueFactory(VodOrderFactory vodOrderFactory, Provider<VodDownloadController> controllerProvider, Provider<VodOrderController> orderControllerProvider) {
        this.module = vodOrderFactory;
        this.controllerProvider = controllerProvider;
        this.orderControllerProvider = orderControllerProvider;
    }

    public static DownloadQueueFactory create(VodOrderFactory vodOrderFactory, Provider<VodDownloadController> controllerProvider, Provider<VodOrderController> orderControllerProvider) {
        return new DownloadQueueFactory(vodOrderFactory, controllerProvider, orderControllerProvider);
    }

    public static VodDownloadManager provideDownloadQueue(VodOrderFactory vodOrderFactory, VodDownloadController vodDownloadController, VodOrderController vodOrderController) {
        // Argument order here is download controller first, then order controller, which is the
        // reverse of the watch-mode factory.
        return Preconditions.checkNotNull(vodOrderFactory.createVodOrderPresenter(vodDownloadController, vodOrderController), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static VodDownloadManager proxyProvideDownloadQueue(VodOrderFactory vodOrderFactory, Provider<VodDownloadController> controllerProvider, Provider<VodOrderController> orderControllerProvider) {
        // Both providers are queried at call time, so every get may receive fresh dependencies
        // depending on their scope.
        return provideDownloadQueue(vodOrderFactory, controllerProvider.get(), orderControllerProvider.get());
    }

    @Override
    public VodDownloadManager get() {
        // No caching here; repeated get calls go through the module each time.
        return proxyProvideDownloadQueue(this.module, this.controllerProvider, this.orderControllerProvider);
    }
}
