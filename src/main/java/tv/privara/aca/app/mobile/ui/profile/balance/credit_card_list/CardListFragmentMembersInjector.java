/*
 * Dagger members injector for CreditCardListFragment. The static methods write the child fragment
 * injector and the presenter straight into the fragment's fields, while injectMembers itself sets
 * nothing.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class CardListFragmentMembersInjector implements MembersInjector<CreditCardListFragment> {


    public static void injectChildFragmentInjector(CreditCardListFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }

    public static void injectPresenter(CreditCardListFragment instance, CreditCardListPresenter presenter) {
        instance.creditCardListPresenter = presenter;
    }

    /**
     * Does nothing, so the fields are filled only if the static inject methods are called.
     */
    @Override
    public void injectMembers(CreditCardListFragment instance) {
        // members are set through the static inject methods
    }
}
