/*
 * Drives the VOD provider subscription screen. A ProviderDataSource loads the provider for a key,
 * and a child AssetsPresenter registered under "assets_presenter_key" loads its assets. Subscribe
 * requests go to the providers cache, and a SubscriptionChangeCallback reports the result back.
 * search must run first, since it sets the key the data source matches on and starts the asset
 * load with this presenter as the click listener. Subscribing needs a household; without one,
 * selecting the provider sends the view to login.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import app.binding.util.ItemClickListener;
import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.domain.vod.VodShortItemsCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class VodSubscriptionPresenter extends PresenterLoader<VodProvider, ProviderDataSource, VodSubscriptionView> implements ItemClickListener<VODShortItemModel> {
//Field, Constructor

    private final VodProvidersCache providerRepository;
    private final RecommendationTracker subscriptionStorage;

    private final HouseholdController subscriptionController;

    /**
     * Package-private so SubscriptionChangeCallback can clear the item cache and request current
     * data again after a change.
     */
    final ServiceCache assetsLoader;
    final VodItemCache subscriptionRepository;

    public VodSubscriptionPresenter(VodProvidersCache providerRepository,
                                    VodItemCache subscriptionRepository,
                                    VodShortItemsCache shortItemsCache,
                                    HouseholdController subscriptionController,
                                    RecommendationTracker subscriptionStorage,
                                    ServiceCache assetsLoader) {
        super(new ProviderDataSource(providerRepository));

        this.providerRepository = providerRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.subscriptionController = subscriptionController;
        this.subscriptionStorage = subscriptionStorage;
        this.assetsLoader = assetsLoader;

        // The Controller fetches this child by the same key and casts it to AssetsPresenter.
        addChild("assets_presenter_key", new AssetsPresenter(providerRepository, shortItemsCache));
    }

    /**
     * This and setLoadingState skip the call when no view is attached, for example when a
     * subscribe result arrives after the screen is gone.
     */
    public void showError(ExceptionWithErrorCode ex) {
        VodSubscriptionView view = getMvpView();
        if (view != null) {
            view.showError(ex);
        }
    }

    void setLoadingState(boolean isActive) {
        VodSubscriptionView view = getMvpView();
        if (view != null) {
            view.setLoading(isActive);
        }
    }

//Implements ItemClickListener<VODShortItemModel>

    @Override
    public void onItemClicked(VODShortItemModel listString) {
        getMvpView().onAssetClick(listString);
    }

//Public Interface

    public void onProviderSelected(VodProvider service) {
        if (service == null) {
            return;
        }

        if (subscriptionController.hasHousehold()) {

            // Tracked before the confirm dialog opens, so it is recorded even if the user then
            // cancels.
            subscriptionStorage.trackSubscribed(service.getSubscriptionService().id);

            // The requested action is the opposite of the current state, so a subscribed provider
            // gets the cancel dialog.
            boolean state = !service.isSubscribed();
            getMvpView().showSubscriptionConfirm(service, state);

        } else {
            getMvpView().navigateHome();
        }
    }

    public void subscribe(VodProvider service, boolean state) {
        // The callback clears this loading state on both success and error.
        setLoadingState(true);

        SubscriptionChangeCallback callback = new SubscriptionChangeCallback(this, state);
        providerRepository.subscribe(state, service, callback);
    }

    public void search(String vodServiceKey) {
        getLoader().setKey(vodServiceKey);
        ((AssetsPresenter) getChild("assets_presenter_key")).loadAssets(vodServiceKey, this);
    }

    public void onProviderCategories(final VodProvider vodProvider) {
        if (vodProvider == null) {
            return;
        }

        String title = vodProvider.getName();
        VodFilter.SubscribableProvider filter = new VodFilter.SubscribableProvider(vodProvider);
        getMvpView().onCategoriesRequested(filter, title);
    }

    public boolean isSubscribable() {
        return subscriptionController.hasHousehold();
    }
}
