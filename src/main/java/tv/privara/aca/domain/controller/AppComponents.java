/*
 * Declares the set of getters through which shared caches and controllers are reached.
 * ComponentLocator holds one implementation and forwards several of these getters, so an
 * implementation must be set there before those calls.
 */
package tv.privara.aca.domain.controller;

import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.ChannelCategoryCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.channels.HistoryCache;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.vod.ShowCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.domain.vod.VodCategoriesCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.rate.RateStateMachine;

/**
 * Aggregates components providing global functionality
 */
public interface AppComponents {
    /**
     * The channel caches are grouped first: channels, their categories, their services, and
     * services in general.
     */
    ChannelCache getChannelCache();

    ChannelCategoryCache getChannelCategoryCache();
    ChannelServiceCache getChannelServiceCache();
    ServiceCache getServiceCache();

    HistoryCache getHistoryCache();

    /**
     * Program guide data and shows are grouped with each other.
     */
    EpgCache getEpgCache();
    ShowCache getShowCache();

    VodItemCache getVodItemCache();
    /**
     * Returns a RateStateMachine under the name getRateManager; callers use this name.
     */
    RateStateMachine getRateManager();

    HouseholdController getHouseholdController();

    VodCategoriesCache getVodCategoriesCache();

    /**
     * Returns the registrar that ComponentLocator.getPushRegistrar forwards to.
     */
    FcmServiceRegistrar getPushRegistrar();
}
