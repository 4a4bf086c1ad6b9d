/*
 * Wraps the given NewsCache.ServiceProvider in a new NewsCache on each call.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.domain.channels.NewsCache;

public class SessionModule {

    public NewsCache provideSession(NewsCache.ServiceProvider serviceProvider) {
        return new NewsCache(serviceProvider);
    }
}
