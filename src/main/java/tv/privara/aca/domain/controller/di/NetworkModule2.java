/*
 * Creates the VOD caches, each with new, so every call returns a fresh object. Five of them take
 * the VodRepository passed in: VodCountCache, VodShortItemsCache, VodCountriesCache,
 * VodCategoriesCache and VodCollectionCache. VodItemCache, VodShortItemCache and ShowCache are
 * built with no arguments. VodShortItemCache comes from the purchases data package and is distinct
 * from VodShortItemsCache in the vod package. All methods are package-private, so only classes in
 * this package, such as NetworkHandlerFactory, can call them.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.domain.vod.ShowCache;
import tv.privara.aca.domain.vod.VodCategoriesCache;
import tv.privara.aca.domain.vod.VodCollectionCache;
import tv.privara.aca.domain.vod.VodCountCache;
import tv.privara.aca.domain.vod.VodCountriesCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.domain.vod.VodShortItemsCache;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;
import app.api.service.VodRepository;

public class NetworkModule2 {

    VodItemCache provideVodItemCache() {
        return new VodItemCache();
    }

    VodCountCache provideVodCountCache(VodRepository repository) {
        return new VodCountCache(repository);
    }

    VodShortItemCache provideVodShortItemCache() {
        return new VodShortItemCache();
    }

    VodShortItemsCache provideVodShortItemsCache(VodRepository repository) {
        return new VodShortItemsCache(repository);
    }

    VodCountriesCache provideVodCountriesCache(VodRepository repository) {
        return new VodCountriesCache(repository);
    }

    ShowCache provideShowCache() {
        return new ShowCache();
    }

    VodCategoriesCache provideVodCategoriesCache(VodRepository repository) {
        return new VodCategoriesCache(repository);
    }

    VodCollectionCache provideVodCollectionCache(VodRepository repository) {
        return new VodCollectionCache(repository);
    }

}
