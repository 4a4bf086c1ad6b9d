package tv.privara.aca.app.mobile.ui.auth;

import tv.privara.aca.app.mobile.startup.StartupBannerController;

public final class LoginFragmentInjector implements e.b_2<LoginFragment> {
    /**
     * Writes the package-visible field directly.
     */
    public static void injectStartupHandler(LoginFragment instance, StartupBannerController startupHandler) {
        instance.startupHandler = startupHandler;
    }
}
