/*
 * Screen for one VOD provider, looked up by service key, showing its details, its assets and a
 * subscribe or unsubscribe action. The injected VodSubscriptionPresenter loads the provider, and
 * its child AssetsPresenter loads the assets. The inner Controller is the view the presenter
 * calls, holding observable fields and opening dialogs and screens. Injection and setPresenter
 * happen in onAttach, then onCreate runs search with the key read from the arguments. A
 * confirmation goes from Controller to SubscriptionConfirmDialog and back to Controller, which
 * then calls the presenter.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import app.binding.util.ComponentViewModel;
import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;
import app.util.FeeFormatter;
import dagger.android.support.AndroidSupportInjection;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

public class VodSubscriptionFragment extends BaseBindingFragment<VodSubscriptionPresenter> implements HouseholdController.HouseholdCallback {
//Field, Constructor

    VodSubscriptionPresenter injectedPresenter;
    /**
     * Read in readArguments and used both as the lookup key and as the screen title.
     */
    private String vodServiceKey;

    /**
     * Returns this screen or ServiceSubscriptionFragment, which also pops to the root after a
     * household success; both read the key from the same argument.
     */
    public static Fragment newInstance(String vodServiceKey, boolean isVodSubscription) {
        Bundle bundle = new Bundle();
        bundle.putString("vod_service_key", vodServiceKey);

        Fragment fragment = isVodSubscription
                ? new VodSubscriptionFragment()
                : new ServiceSubscriptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpView createView() {
        // Builds a Controller through createPresenterFactory, and each call makes a new one.
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        return new Controller();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        return true;
    }

    @Override
    protected void readArguments(Bundle args) {
        vodServiceKey = args.getString("vod_service_key");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vod_subscription_details_view;
    }

    @Override
    protected String getTitle() {
        return vodServiceKey;
    }

    /**
     * Household callbacks do nothing here; ServiceSubscriptionFragment overrides onSuccess.
     */
    @Override
    public void onSuccess(Household household) {
    }

    @Override
    public void onError(HouseholdError error) {
    }

//Android Callbacks

    @Override
    public void onAttach(Context context) {
        // Injection fills injectedPresenter, so it must run before setPresenter hands that field on.
        AndroidSupportInjection.inject(this);
        setPresenter(injectedPresenter);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts both the provider lookup and the asset list load for the service key.
        presenter.search(vodServiceKey);
    }

//Public Interface

    public class Controller extends ComponentViewModel<VodSubscriptionFragment, VodProvider, VodSubscriptionPresenter> implements VodSubscriptionView {

        /**
         * Provider and action awaiting the confirm dialog's answer; set by showSubscriptionConfirm
         * and cleared in onSubscriptionConfirmed whatever the answer.
         */
        private VodProvider pendingProvider;
        private boolean pendingSubscribe;

        /**
         * isLoading follows the provider load, while isSubscribing follows a subscribe request in
         * progress.
         */
        public final ObservableBoolean isLoading = new ObservableBoolean();
        public final ObservableBoolean isSubscribing = new ObservableBoolean();
        /**
         * Stays null until showData gets a provider with at least one service; the click handlers
         * treat null by going back to the root.
         */
        public final ObservableField<VodProvider> provider = new ObservableField<>();
        public AssetsAdapter assetsAdapter;
        public boolean subscribable;
        public boolean isToolbarHidden;

        public Controller() {
            super(VodSubscriptionFragment.this);

            // The child presenter is registered under this key in VodSubscriptionPresenter's
            // constructor, and the cast relies on that.
            assetsAdapter = new AssetsAdapter((AssetsPresenter) presenter.getChild("assets_presenter_key"));
            // Read once here, so a later household change does not update it.
            subscribable = presenter.isSubscribable();
            isToolbarHidden = VodSubscriptionFragment.this.findMasterDetailParent() != null;
        }

//Public Interface

        public String getFee() {
            // Formats the fee of the current provider, so FeeFormatter receives null while none is
            // loaded.
            return FeeFormatter.formatProviderFee(provider.get());
        }

        public void onCategoriesClick() {
            VodProvider vodProvider = provider.get();
            if (vodProvider == null) {
                VodSubscriptionFragment.this.getMainNavigator().popToRoot();
            } else {
                presenter.onProviderCategories(vodProvider);
            }
        }

        public void onSubscriptionClick() {
            VodProvider vodProvider = provider.get();
            if (vodProvider == null) {
                VodSubscriptionFragment.this.getMainNavigator().popToRoot();
            } else {
                presenter.onProviderSelected(vodProvider);
            }
        }

        @Override
        public void onAssetClick(final VODShortItemModel item) {
            // Opens playback for the item id, telling the factory whether the item is a movie.
            Fragment fragment = getScreenFactory().newPlaybackFragment(item.id, item.isMovie());
            getMainNavigator().openFragment(fragment);
        }

//Implements VodSubscriptionView

        @Override
        public void onCategoriesRequested(final VodFilter baseFilter, final String categoryName) {
            // A null name stops here without navigating; onProviderCategories passes the provider
            // name.
            if (categoryName == null) {
                return;
            }

            VodServiceCategoriesDropDownFragment.Params params = new VodServiceCategoriesDropDownFragment.Params(baseFilter, categoryName);
            Fragment fragment = getScreenFactory().newCategoriesDropDownFragment(params);
            getMainNavigator().openFragmentWithBack(fragment, true);
        }

        @Override
        public void showData(VodProvider vodProvider) {
            // A provider without services is not shown, and the navigator is reset instead.
            if (!vodProvider.getAllService().isEmpty()) {
                provider.set(vodProvider);
            } else {
                Logger.logError(Logger.UI, "Doesn't have any service in vod provider. " +
                        "Can't display screen correctly. The navigation position to be going reset.",
                        "VodProvider: ", vodProvider);
                getMainNavigator().reset();
            }
        }

        @Override
        public void showSubscriptionDialog(VodProvider provider, boolean isSubscription) {
            // Unlike the confirm dialog, this one reports nothing back, so it needs no parent
            // fragment.
            SubscriptionResultDialog.newInstance(isSubscription, provider.getSubscriptionService().name)
                    .show(VodSubscriptionFragment.this.getFragmentManager(), null);
        }

        @Override
        public void showSubscriptionConfirm(VodProvider provider, boolean isSubscription) {
            // Kept until the dialog answers, since the dialog returns only yes or no.
            pendingProvider = provider;
            pendingSubscribe = isSubscription;

            // Shown from the child fragment manager, so the dialog's getParentFragment returns
            // this fragment.
            SubscriptionConfirmDialog.newInstance(isSubscription, provider.getSubscriptionService().name, getFee())
                    .show(VodSubscriptionFragment.this.getChildFragmentManager(), null);
        }

        @Override
        public void showLoading(boolean isActive) {
            isLoading.set(isActive);
        }

        @Override
        public void navigateHome() {
            // Called when there is no household, so the user is sent to the login screen.
            getMainNavigator().openFragment(LoginFragment.create());
        }

        @Override
        public void setLoading(boolean isActive) {
            isSubscribing.set(isActive);
            if (!isActive) {
                // Re-fires the provider field, so bound views read it again, for example its
                // subscribed state after a change.
                provider.notifyChange();
            }
        }

        public void onSubscriptionConfirmed(boolean agree) {
            if (agree) {
                // Declining sends nothing. Either way the pending values are cleared, so a later
                // answer cannot reuse them.
                presenter.subscribe(pendingProvider, pendingSubscribe);
            }
            pendingProvider = null;
            pendingSubscribe = false;
        }
    }
}
