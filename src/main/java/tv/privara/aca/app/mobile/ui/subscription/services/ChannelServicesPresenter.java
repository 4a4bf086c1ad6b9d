/*
 * Connects the channel-service cache to the services view. onViewAttached shows loading and
 * registers this object under three listener roles. onValue then clears any error and pushes a
 * copy of the list. Subscribe and unsubscribe events push the updated list, and cache changes
 * request the list again. lastError decides whether later errors and cache changes are acted on,
 * and onValue clears it.
 */
package tv.privara.aca.app.mobile.ui.subscription.services;

import java.util.ArrayList;
import java.util.List;

import app.mvp.view.Presenter;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.cache.base.KeyedCache;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class ChannelServicesPresenter extends Presenter<ChannelServicesView>
        implements ValueCache.ValueCallback<List<ChannelService>>,
        ChannelServiceCache.ChannelServiceListener,
        KeyedCache.CacheListener {

    ChannelServiceCache repository;
    HouseholdController controller;
    /**
     * Set by onError and cleared only by onValue.
     */
    ExceptionWithErrorCode lastError;


    public ChannelServicesPresenter(ChannelServiceCache repository, HouseholdController controller) {
        this.repository = repository;
        this.controller = controller;
    }

    public ChannelService findService(long id) {
        // The lookup goes through the cache. ChannelServicesFragment falls back to its first
        // listed service when this returns null.
        return repository.getChannelService(id);
    }

    @Override
    public void onValue(List<ChannelService> list) {
        lastError = null;
        if (list != null) {
            // The view receives its own copy, so later changes to the cache's list do not reach
            // it.
            final List<ChannelService> services = new ArrayList<>(list);
            final ChannelServicesView view = getMvpView();
            if (view != null) {
                view.setLoading(false);
                view.showServices(services);
            }
        } else {
            // A null list is only logged, and the view keeps its current loading state.
            String error = "Channel services list is null";
            Logger.logError(Logger.DATABASE, error);
        }
    }

    public void selectService(final ChannelService service) {
        final ChannelServicesView view = getMvpView();
        if (view != null) {
            // false means the host should not show the selected service automatically, unlike an
            // automatic selection by the fragment.
            view.selectService(service, false);
        }
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        final ChannelServicesView view = getMvpView();
        if (view != null) {
            // The first error is always shown. While an error is stored, later network failures
            // are dropped but other errors are still shown. For example, two network failures in a
            // row give one error display until onValue clears lastError.
            if (lastError == null || !error.isNetworkFailure()) {
                lastError = error;
                view.setLoading(false);
                view.showError(error);
            }
        }
    }

    @Override
    public void onError(long serviceId, ExceptionWithErrorCode error) {

    }

    @Override
    public void onSubscribed(final ChannelService service, List<ChannelService> services, ServiceSubscriptionResult result) {
        final ChannelServicesView view = getMvpView();
        if (view != null) {
            // The whole updated list is passed, and the view refreshes only the rows whose ids
            // match.
            view.updateServices(services);
        }
    }

    // Requests the services again after a cache change, unless the last failure was a network error
    @Override
    public void onChanged(KeyedCache<?, ?> ignored) {
        if (lastError == null || !lastError.isNetworkFailure()) {
            repository.addListener((ValueCache.ValueCallback) this);
        }
    }

    @Override
    public void onUnsubscribed(final ChannelService service, List<ChannelService> services, ServiceSubscriptionResult result) {
        final ChannelServicesView view = getMvpView();
        if (view != null) {
            view.updateServices(services);
        }
    }

    @Override
    protected void onViewAttached() {
        // Loading stays on until onValue or onError turns it off.
        getMvpView().setLoading(true);
        // The casts select one addListener overload each, since this class implements all three
        // listener types.
        repository.addListener((ValueCache.ValueCallback) this);
        repository.addListener((ChannelServiceCache.ChannelServiceListener) this);
        repository.addListener((KeyedCache.CacheListener) this);
    }

    @Override
    protected void onViewDetached() {
        // Removes the same three registrations made in onViewAttached().
        repository.removeListener((ValueCache.ValueCallback) this);
        repository.removeListener((ChannelServiceCache.ChannelServiceListener) this);
        repository.removeListener((KeyedCache.CacheListener) this);
    }

    public boolean createViewProxy() {
        // Reports whether the household controller currently has a household.
        return controller.hasHousehold();
    }
}
