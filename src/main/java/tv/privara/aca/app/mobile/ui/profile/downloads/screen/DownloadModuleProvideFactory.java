/*
 * Dagger factory that builds a ProfileDownloadLoader. It gets an IDownloadUIController from its
 * provider and passes it to DownloadModule.provideDownloadPresenter. get delegates to
 * provideInstance, which fetches the controller on every call, and proxyProvideDownloadPresenter
 * rejects a null result.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadLoader;

public final class DownloadModuleProvideFactory  implements Factory<ProfileDownloadLoader> {
    private final DownloadModule module;
    private final Provider<IDownloadUIController> controllerProvider;

    public DownloadModuleProvideFactory(DownloadModule module, Provider<IDownloadUIController> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    public static ProfileDownloadLoader proxyProvideDownloadPresenter(DownloadModule instance, IDownloadUIController downloadPresenter) {
        ProfileDownloadLoader loader = instance.provideDownloadPresenter(downloadPresenter);
        // A null from the module throws NullPointerException with this message, so null is never
        // injected.
        Preconditions.checkNotNull(loader,
                        "Cannot return null from a non-@Nullable @Provides method");
        return loader;
    }


    public static DownloadModuleProvideFactory create(DownloadModule module, Provider<IDownloadUIController> controllerProvider) {
        return new DownloadModuleProvideFactory(module, controllerProvider);
    }

    public static ProfileDownloadLoader provideInstance(DownloadModule module, Provider<IDownloadUIController> downloadPresenter) {
        // The provider is queried on every get. Whether the same controller comes back each time
        // depends on the provider's scope.
        return proxyProvideDownloadPresenter(module, downloadPresenter.get());
    }

    @Override
    public ProfileDownloadLoader get() {

        return provideInstance(module, controllerProvider);
    }


}
