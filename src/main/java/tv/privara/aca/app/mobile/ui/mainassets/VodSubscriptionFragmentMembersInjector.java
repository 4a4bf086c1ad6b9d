/*
 * Dagger members injector for VodSubscriptionFragment. injectMembers takes a presenter from the
 * provider and writes it into the fragment's injectedPresenter field.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VodSubscriptionFragmentMembersInjector implements MembersInjector<VodSubscriptionFragment> {
    private final Provider<VodSubscriptionPresenter> presenterProvider;

    public VodSubscriptionFragmentMembersInjector(Provider<VodSubscriptionPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }


    public static void injectPresenter(VodSubscriptionFragment instance, VodSubscriptionPresenter presenter) {
        // Writes the field directly, which is why that field is package-private.
        instance.injectedPresenter = presenter;
    }

    @Override
    public void injectMembers(VodSubscriptionFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }
}
