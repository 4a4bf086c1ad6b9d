/*
 * Handles the reply to an add or remove subscription request sent by VodProvidersCache.subscribe.
 * On success it stamps the cache's lastUpdated, records timing, and gives the provider the
 * returned service whose id matches the requested one. It then tells the listener and notifies
 * cache observers. On error, lastUpdated drops to 0 and only the listener is told.
 */
package tv.privara.aca.domain.data.vod;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

class SubscribeCallback extends DispatchingListener {

    final VodProvidersCache cache;
    final boolean subscribe;
    final ServiceModel service;
    final VodProvider provider;
    final VodProvidersCache.SubscribeListener listener;

    SubscribeCallback(VodProvidersCache cache, boolean subscribe, ServiceModel service, VodProvider provider, VodProvidersCache.SubscribeListener listener) {
        this.cache = cache;
        this.subscribe = subscribe;
        this.service = service;
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void dispatchResponse(AbstractRequest<?> request, String requestId, Object response, long subscriberId, int dispatcherId) {
        cache.lastUpdated = System.currentTimeMillis();

        ChannelTimingLogger.INSTANCE.track(subscribe, service.id);

        // The cast expects a ServiceSubscriptionResult; any other response type throws
        // ClassCastException.
        ServiceSubscriptionResult result = (ServiceSubscriptionResult) response;

        // The loop variable shadows the field, so this.service is the requested service. If no id
        // matches, the provider is left unchanged, but the listener and observers are still
        // notified.
        for (ServiceModel service : result.getServices()) {
            if (service.id == this.service.id) {
                provider.updateSubscriptionService(service);
                break;
            }
        }

        listener.onSubscribed(provider);
        cache.notifyObservers(ValueCache.KEY);
    }

    @Override
    public void dispatchError(AbstractRequest<?> request, String requestId, ExceptionWithErrorCode error, long subscriberId, int dispatcherId) {
        // 0 means there is no time of a successful subscription reply.
        cache.lastUpdated = 0L;

        listener.onSubscribeError(provider, error);
    }
}
