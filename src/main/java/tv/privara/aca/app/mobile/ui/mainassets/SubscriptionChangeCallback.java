/*
 * Receives the outcome of a subscribe or unsubscribe request for VodSubscriptionPresenter. Both
 * paths clear the subscribing state. Success also refreshes cached data and shows the result
 * dialog, and failure shows the error.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.data.vod.VodProvidersCache;

class SubscriptionChangeCallback implements VodProvidersCache.SubscribeListener {
    final VodSubscriptionPresenter presenter;
    final boolean isSubscribing;

    SubscriptionChangeCallback(VodSubscriptionPresenter presenter, boolean isSubscribing) {
        this.presenter = presenter;
        this.isSubscribing = isSubscribing;
    }

    @Override
    public void onSubscribed(VodProvider service) {
        presenter.setLoadingState(false);

        // Clears the cached VOD items and asks for current data again once the change has gone
        // through.
        presenter.subscriptionRepository.clear();
        presenter.assetsLoader.requestCurrent();

        // The view may be detached by the time the request completes.
        if (presenter.getMvpView() != null) {
            presenter.getMvpView().showSubscriptionDialog(service, isSubscribing);
        }
    }

    @Override
    public void onSubscribeError(VodProvider service, ExceptionWithErrorCode ex) {
        presenter.setLoadingState(false);
        presenter.showError(ex);
    }
}
