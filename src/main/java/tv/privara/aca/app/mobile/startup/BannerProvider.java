/*
 * Dagger factory that builds a StartupBannerController from two providers. get delegates to the
 * static newInstance, which takes one HouseholdController and one VodPrefs from the providers and
 * passes them to the constructor, so each get call returns a new controller. create only wraps the
 * providers in a factory.
 */
package tv.privara.aca.app.mobile.startup;

import dagger.internal.Factory;
import javax.inject.Provider;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class BannerProvider implements Factory<StartupBannerController> {
    private final Provider<HouseholdController> controllerProvider;
    private final Provider<VodPrefs> commonProvider;

    public BannerProvider(Provider<HouseholdController> controllerProvider, Provider<VodPrefs> commonProvider) {
        this.controllerProvider = controllerProvider;
        this.commonProvider = commonProvider;
    }

    public static BannerProvider create(Provider<HouseholdController> controllerProvider,
        Provider<VodPrefs> commonProvider) {
        return new BannerProvider(controllerProvider, commonProvider);
    }

    public static StartupBannerController newInstance(Provider<HouseholdController> controllerProvider,
        Provider<VodPrefs> commonProvider) {
        // The providers are read at build time, so each controller gets whatever instances they
        // supply at that moment.
        return new StartupBannerController(controllerProvider.get(), commonProvider.get());
    }

    @Override
    public StartupBannerController get() {
        return newInstance(controllerProvider, commonProvider);
    }
}
