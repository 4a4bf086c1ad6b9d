/*
 * Builds the app's screens as fragments for the FragmentFactory interface, choosing a fragment
 * class from each call's arguments. Many methods hand off to the target fragment's own
 * newInstance. Others create a class by reflection and store either a long under "id" or a
 * Serializable under "Params" in its arguments bundle. Hub menu ids map to top-level screens, and
 * an unknown id throws NotFoundException. The player screen depends on the current orientation.
 */
package tv.privara.aca.app.mobile.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import app.ui.fragments.FragmentFactory;

import java.io.Serializable;

import tv.privara.aca.app.mobile.ui.myprofile.ProfileContainerFragment;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;
import tv.privara.aca.app.mobile.ui.mvp.details.ProgramDetailsFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.costs.CostsForMonthFragment;
import tv.privara.aca.app.mobile.ui.costs.CostsTabsFragment;
import tv.privara.aca.app.mobile.ui.settings.SettingsHostFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentFragment;
import tv.privara.aca.app.mobile.ui.subscription2.SubscriptionsScreenFragment;
import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelDetailsContainerFragment;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment;
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;

public class DefaultScreenFactory implements FragmentFactory {

    /**
     * Reads back the "id" that createFragmentWithId stored. A fragment with no arguments bundle
     * makes getArguments return null, so this throws; a bundle without "id" yields 0.
     */
    public static long getFragmentId(Fragment fragment) {
        return fragment.getArguments().getLong("id");
    }

    public static Fragment createFragmentWithId(Class clazz, long id) {
        try {
            // Reflection needs a public no-argument constructor. If the constructor can't be
            // called, the stack trace is printed and the caller gets null rather than an
            // exception.
            Fragment fragment = (Fragment) clazz.newInstance();
            Bundle b = new Bundle();
            b.putLong("id", id);
            fragment.setArguments(b);
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Fragment createFragmentWithParams(Class clazz, Serializable params) {
        try {
            Fragment fragment = (Fragment) clazz.newInstance();
            Bundle b = new Bundle();
            // The value goes under "Params", not "id", so getFragmentId on a fragment built here
            // returns 0.
            b.putSerializable("Params", params);
            fragment.setArguments(b);
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Fragment newListFragment() {
        return new WebPaymentFragment();
    }

    @Override
    public Fragment newListFragmentById(int month) {
        // The month int widens to long and is stored as the fragment's "id", where getFragmentId
        // can read it back.
        return createFragmentWithId(CostsForMonthFragment.class, month);
    }

    public Fragment newChannelDetailsFragment(long serviceId) {
        return createFragmentWithId(ChannelDetailsContainerFragment.class, serviceId);
    }

    @Override
    public Fragment newDetailFragment(long serviceId, long programId) {
        return ChannelSubscriptionFragment.newInstance(serviceId, programId);
    }

    @Override
    public Fragment newDetailFragmentWithFlag(long serviceId, long programId, boolean reminder) {
        return ProgramDetailsFragment.newInstance(serviceId, programId, reminder);
    }

    @Override
    public Fragment newItemFragment(long providerIdOrServiceId, boolean isMyService) {
        // A true isMyService opens the subscriptions screen for that id. Otherwise the id becomes
        // the "id" argument of the channel details container.
        return isMyService ? SubscriptionsScreenFragment.newForService(providerIdOrServiceId)
                : newChannelDetailsFragment(providerIdOrServiceId);
    }

    @Override
    public Fragment newSearchFragment(String providerId, boolean isVod) {
        // The second branch runs only when isVod is false, so VodSubscriptionFragment always
        // receives false as its flag.
        return isVod ? SubscriptionsScreenFragment.newForProvider(providerId)
                : VodSubscriptionFragment.newInstance(providerId, isVod);
    }

    @Override
    public Fragment newCategoriesDropDownFragment(VodServiceCategoriesDropDownFragment.Params params) {
        return createFragmentWithParams(VodServiceCategoriesDropDownFragment.class, params);
    }

    @Override
    public Fragment newEmptyFragment() {
        return new CostsTabsFragment();
    }

    @Override
    public Fragment newFragmentForPosition(int position) {
        // The argument is a menu item resource id, not a list position. Each hub item id picks one
        // top-level screen, and any other value throws NotFoundException with that id in its
        // message.
        switch (position) {
            case R.id.tv_hub_item:
                return newCategoryListFragment();
            case R.id.video_hub_item:
                return new VodServicesListFragment();
            case R.id.subscriptions_hub_item:
                return newSubscriptionsFragment();
            case R.id.account_hub_item:
                return newProfileFragment();
            case R.id.settings_hub_item:
                return newSettingsFragment();
            default:
                throw new NotFoundException("The Screen/Fragment with menuId: " + position + " not found");
        }
    }

    @Override
    public Fragment newPlayerFragment(long serviceId, long programId, boolean liveTV) {
        // Landscape gives the details fragment from the mvp.details package, with liveTV as its
        // reminder flag. Portrait gives the same-named class from programs.description, with false
        // as its third argument and liveTV as its fourth.
        return OrientationUtil.isLandscape() ? newDetailFragmentWithFlag(serviceId, programId, liveTV) :
                tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment.newInstance(serviceId, programId, false, liveTV);
    }

    @Override
    public Fragment newPlaybackFragment(long serviceId, boolean localPlayback) {
        return VodDetailsFragment.newInstance(serviceId, localPlayback);
    }

    public Fragment newCategoryListFragment() {
        return new CategoryListFragment();
    }

    public Fragment newProfileFragment() {
        return new ProfileContainerFragment();
    }

    public Fragment newSettingsFragment() {
        return new SettingsHostFragment();
    }

    public Fragment newSubscriptionsFragment() {
        return new SubscriptionsScreenFragment();
    }

    public static class NotFoundException extends RuntimeException {

        /**
         * The constructor is private, so only this factory can create the exception.
         */
        private NotFoundException(String msg) {
            super(msg);
        }
    }
}
