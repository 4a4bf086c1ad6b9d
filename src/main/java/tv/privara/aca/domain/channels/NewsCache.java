/*
 * Caches the news list for the service given by a ServiceProvider, which is registered as a
 * dependency of this cache. fetch asks for the news of the provider's current service. With no
 * service it sends no request, so the listener it was given is not called from here.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import tv.privara.aca.api.model.Entity;
import tv.privara.aca.api.model.News;
import tv.privara.aca.api.model.ServiceGroupExtended;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.CacheDependency;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public class NewsCache extends SimpleRequestValueCache<List<News>> {

    public interface ServiceProvider
        extends CacheDependency<List<ServiceGroupExtended>> {

        ServiceModel getService();
    }

    private final ServiceProvider provider;

    public NewsCache(ServiceProvider provider) {
        this.provider = provider;
        addDependency(provider);
    }

    @Override
    protected void fetch(RequestListener listener) {
        Entity service = provider.getService();
        if (service != null) {
            RequestManager.getNewsList(service.id, listener, this);
        }
    }
}
