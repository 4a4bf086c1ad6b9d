/*
 * Declares injection entry points for fragments and dialogs. Each method takes an already created
 * instance and returns nothing. Some entry points are plain inject overloads and some have their
 * own names. Java picks an overload from the argument's compile-time type, so a caller must hold
 * the fragment as its exact class, not as a supertype, to reach the intended method. Several
 * classes share simple names across packages, and the methods for those take fully qualified
 * types.
 */
package tv.privara.aca.app.mobile.di;

import tv.privara.aca.app.mobile.ui.settings.channels.ChannelSettingsFragment;
import tv.privara.aca.app.mobile.ui.costs.CostsForMonthFragment;
import tv.privara.aca.app.mobile.ui.costs.CostsTabsFragment;
import tv.privara.aca.app.mobile.ui.news.NewsSettingsFragment;
import tv.privara.aca.app.mobile.ui.notifications.NotificationSettingsFragment;
import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;
import tv.privara.aca.app.mobile.ui.download.details.VodDetailsInfoFragment;
import tv.privara.aca.app.mobile.ui.channels.ChannelsFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.followme.FollowMeFragment;
import tv.privara.aca.app.mobile.ui.followme.LaunchRemoteControlDialog;
import tv.privara.aca.app.mobile.ui.followme.connect.ConnectDialogFragment;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.gate.GatedFragment;
import tv.privara.aca.app.mobile.ui.phoneauth.PhoneAuthFragment;
import tv.privara.aca.app.mobile.ui.verify.PhoneVerifyFragment;
import tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelsFragment;
import tv.privara.aca.app.mobile.ui.history.actions.HistoryScreenFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.BalanceDialog;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentFragment;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment;
import tv.privara.aca.app.mobile.ui.programs.description.channel.ChannelDetailFragment;
import tv.privara.aca.app.mobile.ui.programs.description.quickswitch.QuickSwitchDialog;
import tv.privara.aca.app.mobile.ui.programs.calendar.ProgramCalendarFragment;
import tv.privara.aca.app.mobile.ui.search.SearchFragment;
import tv.privara.aca.app.mobile.ui.settings.content.PinSettingsFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelServiceDetailsFragment;
import tv.privara.aca.app.mobile.ui.subscription.services.ChannelServicesFragment;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionVodProvidersFragment;
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment;
import tv.privara.aca.app.mobile.ui.vod.categories.category.VodServiceCategoryFragment;
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodesDetailsFragment;
import tv.privara.aca.app.mobile.ui.vod.details.pay.web.PaymentWebDialog;

public interface AppInjector {
    /**
     * Method names do not always match the parameter type, so find the entry for a class by its
     * parameter, not by its name.
     */
    public void injectPhoneVerifyFragment(PhoneVerifyFragment fragment);

    public void injectGatedFragment(GatedFragment fragment);

    public void injectPhoneAuthFragment(PhoneAuthFragment fragment);

    public void injectLoginFragment(LoginFragment fragment);

    public void injectNoAuthFragment(NoAuthFragment fragment);

    /**
     * CategoryListFragment and the other classes taken by plain inject overloads are told apart
     * only by parameter type.
     */
    public void inject(CategoryListFragment fragment);

    public void injectChannelsFragment(ChannelsFragment fragment);

    public void inject(ConnectDialogFragment fragment);

    /**
     * FollowMeFragment of the followme package and the one of the followme2 package are separate
     * types with separate overloads.
     */
    public void inject(FollowMeFragment fragment);

    public void inject(tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment fragment);

    /**
     * LaunchRemoteControlDialog belongs to the same inject overload set as the two
     * FollowMeFragment types.
     */
    public void inject(LaunchRemoteControlDialog fragment);

    public void injectFavoriteChannelsFragment(FavoriteChannelsFragment fragment);

    public void injectHistoryScreenFragment(HistoryScreenFragment fragment);

    /**
     * The inject overload takes the ProfileFragment of the myprofile package; injectProfileFragment,
     * lower down, the one of settings.profile.
     */
    public void inject(tv.privara.aca.app.mobile.ui.myprofile.ProfileFragment fragment);

    public void injectProgramCalendarFragment(ProgramCalendarFragment fragment);

    public void inject(ChannelSettingsFragment fragment);

    public void inject(CostsTabsFragment fragment);

    public void inject(CostsForMonthFragment fragment);

    public void injectNewsSettingsFragment(NewsSettingsFragment fragment);

    public void injectNotificationSettingsFragment(NotificationSettingsFragment fragment);

    /**
     * The three subscription methods take types from three separate packages: packages.services,
     * channels and services.
     */
    public void injectChannelSubscriptionFragment(ChannelSubscriptionFragment fragment);

    public void injectChannelServiceDetailsFragment(ChannelServiceDetailsFragment fragment);

    public void injectChannelServicesFragment(ChannelServicesFragment fragment);

    public void injectSubscriptionVodProvidersFragment(SubscriptionVodProvidersFragment fragment);

    /**
     * VodDetailsInfoFragment and VodDetailsFragment below come from the download packages, not
     * from the vod packages used further down.
     */
    public void inject(VodDetailsInfoFragment fragment);

    public void injectVodDetailsFragment(VodDetailsFragment fragment);

    public void inject(WebPaymentFragment fragment);

    public void inject(PaymentFragment fragment);

    /**
     * BalanceDialog comes from the profile balance package, the parent package of the payment
     * fragments injected just above.
     */
    public void injectBalanceDialog(BalanceDialog fragment);

    public void injectProgramArchiveFragment(ProgramArchiveFragment fragment);

    /**
     * injectProgramDescriptionFragment is overloaded: this one takes ChannelDetailFragment, and
     * the one below takes ProgramDetailsFragment of the description package.
     */
    public void injectProgramDescriptionFragment(ChannelDetailFragment fragment);

    /**
     * Takes QuickSwitchDialog even though the method name ends in View.
     */
    public void injectProgramDescriptionView(QuickSwitchDialog fragment);

    public void injectProgramDescriptionFragment(ProgramDetailsFragment fragment);

    /**
     * Takes the ProgramDetailsFragment of the mvp.details package, a different type from the
     * description package one taken by injectProgramDescriptionFragment above.
     */
    public void inject(tv.privara.aca.app.mobile.ui.mvp.details.ProgramDetailsFragment fragment);

    public void injectSearch(SearchFragment fragment);

    /**
     * Takes PinSettingsFragment; injectSettingsMainList below takes SettingsListFragment.
     */
    public void injectSettingsContent(PinSettingsFragment fragment);

    public void injectSettingsMainList(SettingsListFragment fragment);

    public void injectProfileFragment(tv.privara.aca.app.mobile.ui.settings.profile.ProfileFragment fragment);

    public void injectVodServiceCategoriesDropDownFragment(VodServiceCategoriesDropDownFragment fragment);

    public void injectVodServiceCategoryFragment(VodServiceCategoryFragment fragment);

    public void injectEpisodesDetailsFragment(EpisodesDetailsFragment fragment);

    /**
     * PaymentWebDialog comes from the vod details pay package, unlike the profile balance payment
     * classes taken by the inject overloads above.
     */
    public void injectPaymentWebDialog(PaymentWebDialog fragment);
}
