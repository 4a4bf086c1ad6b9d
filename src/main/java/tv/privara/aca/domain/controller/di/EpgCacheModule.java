/*
 * Builds the EPG cache and its merger from the clock, program cache and request manager it is
 * handed; each call returns a new instance.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.EpgMerger;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.controller.Clock;

public class EpgCacheModule {

    /**
     * The merger is an argument, so the result of provideEpgMerger can be passed in here.
     */
    public EpgCache provideEpgCache(Clock clock, EpgMerger epgMerger, ProgramCache programCache, RequestManager requestManager) {
        return new EpgCache(clock, epgMerger, programCache, requestManager);
    }

    public EpgMerger provideEpgMerger(Clock clock) {
        return new EpgMerger(clock);
    }
}
