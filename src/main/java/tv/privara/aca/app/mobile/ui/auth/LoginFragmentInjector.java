/*
 * Dagger members injector for LoginFragment that does its work in the static injectStartupHandler.
 * injectMembers itself sets nothing, so a caller must use the static method to fill the field.
 */
package tv.privara.aca.app.mobile.ui.auth;

import dagger.MembersInjector;
import tv.privara.aca.app.mobile.startup.StartupBannerController;

public final class LoginFragmentInjector implements MembersInjector<LoginFragment> {
    public static void injectStartupHandler(LoginFragment instance, StartupBannerController startupHandler) {
        instance.startupHandler = startupHandler;
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        // members are set through the static inject methods
    }
}
