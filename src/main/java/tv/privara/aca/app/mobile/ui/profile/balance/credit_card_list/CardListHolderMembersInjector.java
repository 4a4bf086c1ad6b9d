/*
 * Dagger members injector for AddCardWebFragment. Its static methods assign the navigation
 * controller, child fragment injector and VodRepository directly to the fragment's fields, and
 * injectMembers assigns nothing.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import app.api.service.VodRepository;
import tv.privara.aca.app.mobile.NavigationController;

public final class CardListHolderMembersInjector implements MembersInjector<AddCardWebFragment> {
    public static void injectNavigationController(AddCardWebFragment instance, NavigationController navigationController) {
        instance.navigationController = navigationController;
    }


    public static void injectChildFragmentInjector(AddCardWebFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }


    /**
     * The repository is stored in the mwRequestManager field.
     */
    public static void injectRequestManager(AddCardWebFragment instance, VodRepository requestManager) {
        instance.mwRequestManager = requestManager;
    }

    /**
     * Leaves the instance untouched. Navigation such as AddCardClickListener's popToRoot relies on
     * injectNavigationController having run first.
     */
    @Override
    public void injectMembers(AddCardWebFragment instance) {
        // members are set through the static inject methods
    }
}
