/*
 * Builds a new VodProvidersCache around the given services source on each call.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.domain.data.vod.VodProvidersCache;

public class TrackerModule {

    VodProvidersCache provideTracker(VodProvidersCache.ServicesSource source) {
        return new VodProvidersCache(source);
    }
}
