/*
 * Caches video-on-demand catalogue data in memory, in separate buckets for each VOD service key,
 * and serves it through callback-style getters. Each getter looks in its map first. On a hit it
 * posts the cached value to the receiver through the Gdx thread helper. On a miss it calls
 * RequestManager with a private receiver that writes the response into the map before passing it
 * on. Categories, category pages, full items, episode lists and season maps are cached;
 * single-episode lookups are not. A relogin flag set by reloginNeeded is used up by the next
 * full-item request that misses the cache. The reset overloads drop every bucket, the buckets of
 * chosen services, or one kind of bucket.
 */
package tv.privara.frontstagesdk.cache.vod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.Season;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.ReloginCommand;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * One shared instance, reached through getInstance. Every cache is keyed first by the String from
 * AbstractVodService.getKey(), so a reset by service removes only that service's entries.
 */
public class VodCache {

    /**
     * Category list for each service key, filled by CategoriesRequestResultReceiver and returned
     * whole on later calls.
     */
    private final Map<String, List<CategoryModel>> mCategoriesCache = new ConcurrentHashMap<>();
    /**
     * Short items for each service, then for each category-id list. List keys compare by content
     * and order, so [1, 2] and [2, 1] are separate pages. A key list changed after being stored
     * can no longer be found.
     */
    private final Map<String, Map<List<Integer>, List<VODShortItemModel>>> mShortVodItemCache = new ConcurrentHashMap<>();
    /**
     * Full items for each service, then by item id. FullAssetRequestResultReceiver stores one item
     * under every service the item belongs to.
     */
    private final Map<String, Map<Long, VODItemModel>> mVodItemCache = new ConcurrentHashMap<>();
    /**
     * Episode lists for each service, then by VOD id. The same list object is shared by all
     * services of that item.
     */
    private final Map<String, Map<Long, List<Series>>> mEpisodeCache = new ConcurrentHashMap<>();
    /**
     * Season-to-episodes map for each service, then by VOD id. The inner map is a TreeMap that
     * getEpisodesBySeasons fills in place, so the filled lists stay in the cache.
     */
    private final Map<String, Map<Long, Map<Season, List<Series>>>> mSeasonsCache = new ConcurrentHashMap<>();

    /**
     * Read in getFullAsset and cleared there after a relogin is started. It is volatile so a flag
     * set from another thread is seen.
     */
    private volatile boolean isReloginNeeded = false;

    /**
     * Callback used by every getter. On a cache hit onReceive runs through
     * GdxHelper.runOnGdxThread. On a miss it runs from the request receiver's callbacks.
     */
    public interface ResultReceiver<T> {
        void onReceive(T result);
        void onError(ExceptionWithErrorCode exception);
    }

    /**
     * Selects which cache reset(Type, ...) clears. Episode and season caches have no entry here
     * and cannot be cleared this way.
     */
    public enum Type {
        CATEGORIES, SHORT_ITEMS, FULL_ITEMS;
    }

    /**
     * Scans every service's map in turn and returns the first item with a matching id, or null.
     * The cost grows with the total number of cached full items.
     */
    private VODItemModel findFullAsset(long vodId) {
        for (Map<Long, VODItemModel> map : mVodItemCache.values()) {
            for (VODItemModel item : map.values()) {
                if (item.id == vodId)
                    return item;
            }
        }

        return null;
    }

    /**
     * Lazy holder idiom: the JVM creates the instance once, on first use of VodCacheHolder,
     * without explicit locking.
     */
    public static VodCache getInstance() {
        return VodCacheHolder.INSTANCE;
    }

    /**
     * Shared by getSeasons and getEpisodesBySeasons. It yields the season map for one VOD item,
     * from the cache or from the network.
     */
    private void getSeasonsInternal(final VODShortItemModel vodShortItem, ResultReceiver<Map<Season, List<Series>>> resultReceiver) {
        AbstractVodService vodService = VodServices.getInstance().getVodService(vodShortItem);
        if (vodService != null) {
            String vodServiceKey = vodService.getKey();
            long vodId = vodShortItem.id;

            // A service with no season bucket yet counts as a miss, the same as a missing VOD id.
            final Map<Long, Map<Season, List<Series>>> keyToSeasons = mSeasonsCache.get(vodServiceKey);
            if (keyToSeasons != null) {
                Map<Season, List<Series>> seasons = keyToSeasons.get(vodId);
                if (seasons != null) {
                    notifyResultOnGdx(seasons, resultReceiver);
                    return;
                }
            }

            // On a miss the request goes out; SeasonsRequestResultReceiver turns the season list
            // into a map and caches it.
            RequestManager.getSeasonsList(vodId, new SeasonsRequestResultReceiver(vodServiceKey, vodShortItem, resultReceiver), this);
        } else {
            // When no service owns the item, only a log line is written and the receiver is never
            // called, so the caller waits with no answer.
            Log.e(Logger.DATACACHE, "Can't find VodService for Vod id = ", vodShortItem.id);
        }
    }

    /**
     * Wraps the callback in a Runnable so cached results reach the receiver on the Gdx thread, as
     * network results do through GdxRequestResultReceiver2.
     */
    private <T> void notifyResultOnGdx(final T result, final ResultReceiver<T> resultReceiver) {
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                resultReceiver.onReceive(result);
            }
        });
    }

    /**
     * Returns the first page of items for a category-id list.
     */
    public void getAssetsByCategoryId(AbstractVodService vodService, List<Integer> categoryIds, int pageSize, ResultReceiver<List<VODShortItemModel>> assetsReceiver) {
        String vodServiceKey = vodService.getKey();
        List<VODShortItemModel> cachedAssets = getCachedAssetsByCategoryId(vodService, categoryIds);
        // A cached page counts only if it holds at least pageSize items. For example, 5 cached
        // items with pageSize 20 trigger a fresh request for items 0 to 20, which replaces the
        // cached list.
        if (cachedAssets != null && cachedAssets.size() >= pageSize) {
            notifyResultOnGdx(cachedAssets, assetsReceiver);
            return;
        }

        // The range runs from 0 to pageSize. getNextAssetsByCategoryId continues it from the
        // cached size.
        RequestManager.getContentShortItems(categoryIds, vodService.getServiceSigns(true), 0, pageSize, new AssetsRequestResultReceiver(vodServiceKey, categoryIds, assetsReceiver), this);
    }

    /**
     * Reads the page cache with no lock and no network access. It returns null when the service or
     * the id list has never been loaded.
     */
    public List<VODShortItemModel> getCachedAssetsByCategoryId(AbstractVodService vodService, List<Integer> categoryIds) {
        String key = vodService.getKey();
        Map<List<Integer>, List<VODShortItemModel>> map = mShortVodItemCache.get(key);
        if (map != null)
            return map.get(categoryIds);

        return null;
    }

    /**
     * Categories are cached whole. A non-null cached list, even an empty one, is returned without
     * a request until a reset clears it.
     */
    public void getCategories(final AbstractVodService vodService, ResultReceiver<List<CategoryModel>> categoriesReceiver) {
        String vodServiceKey = vodService.getKey();

        List<CategoryModel> cachedCategories = mCategoriesCache.get(vodServiceKey);
        if (cachedCategories != null) {
            notifyResultOnGdx(cachedCategories, categoriesReceiver);
            return;
        }

        // The extended-categories flag comes from the service. The receiver stores the result
        // under this service key.
        RequestManager.getContentCategories(vodService.getServiceSigns(true), vodService.hasExtendedCategories(), new CategoriesRequestResultReceiver(vodServiceKey, categoriesReceiver), this);
    }

    /**
     * Fetches a single episode by number every time. EpisodeRequestResultReceiver passes on only a
     * one-element result and reports any other size as an error.
     */
    public void getEpisode(VODShortItemModel vodShortItem, int episodeNumber, ResultReceiver<Series> resultReceiver) {
        AbstractVodService vodService = VodServices.getInstance().getVodService(vodShortItem);
        if (vodService != null) {
            String vodServiceKey = vodService.getKey();
            // The service key is only carried along; this receiver does not write to any cache.
            RequestManager.getSeries(vodShortItem.id, episodeNumber, new EpisodeRequestResultReceiver(vodServiceKey, resultReceiver), this);
        } else {
            Log.e(Logger.DATACACHE, "Can't find VodService for Vod id = ", vodShortItem.id);
        }
    }

    /**
     * Same lookup-then-request pattern as getSeasonsInternal, but for the flat episode list of one
     * VOD item.
     */
    public void getEpisodes(VODShortItemModel vodShortItem, ResultReceiver<List<Series>> resultReceiver) {
        AbstractVodService vodService = VodServices.getInstance().getVodService(vodShortItem);
        if (vodService != null) {
            String vodServiceKey = vodService.getKey();
            long vodId = vodShortItem.id;

            // A missing service bucket or a missing VOD id both fall through to the network
            // request below.
            final Map<Long, List<Series>> keyToEpisodes = mEpisodeCache.get(vodServiceKey);
            if (keyToEpisodes != null) {
                List<Series> episodes = keyToEpisodes.get(vodId);
                if (episodes != null) {
                    notifyResultOnGdx(episodes, resultReceiver);
                    return;
                }
            }

            // EpisodesRequestResultReceiver stores the list under every service of the item, not
            // just the one looked up here.
            RequestManager.getSeriesList(vodId, new EpisodesRequestResultReceiver(vodServiceKey, vodShortItem, resultReceiver), this);
        } else {
            Log.e(Logger.DATACACHE, "Can't find VodService for Vod id = ", vodShortItem.id);
        }
    }

    /**
     * Produces seasons with their episodes filled in. Freshly fetched seasons hold empty lists, so
     * the full episode list is fetched once and sorted into them. The lists are filled inside the
     * cached map, so later calls take the fast path.
     */
    public void getEpisodesBySeasons(final VODShortItemModel vodShortItem, final ResultReceiver<Map<Season, List<Series>>> resultReceiver) {
        getSeasonsInternal(vodShortItem, new ResultReceiver<Map<Season, List<Series>>>() {
            @Override
            public void onError(ExceptionWithErrorCode exception) {
                resultReceiver.onError(exception);
            }

            @Override
            public void onReceive(final Map<Season, List<Series>> seasons) {
                // Any single empty season forces a reload of all episodes. An empty season map
                // leaves the flag false and is returned as it is.
                boolean isNeedLoadEpisodes = false;
                for (List<Series> episodes : seasons.values()) {
                    if (episodes.isEmpty()) {
                        isNeedLoadEpisodes = true;
                        break;
                    }
                }

                if (!isNeedLoadEpisodes) {
                    resultReceiver.onReceive(seasons);
                } else {
                    // The inner callback runs where getEpisodes delivers its result, and passes
                    // results straight to the outer receiver without a further thread hop.
                    getEpisodes(vodShortItem, new ResultReceiver<List<Series>>() {

                        @Override
                        public void onError(ExceptionWithErrorCode exception) {
                            resultReceiver.onError(exception);
                        }

                        @Override
                        public void onReceive(List<Series> episodes) {
                            // Clearing first keeps a season that already had episodes from getting
                            // duplicates when every list is refilled.
                            for (List<Series> seasonEpisodes : seasons.values()) {
                                seasonEpisodes.clear();
                            }

                            // Each episode goes to the season whose number matches seasonNumber.
                            // Episodes whose season is not in the map are dropped.
                            for (Series episode : episodes) {
                                Season vodEpisodeSeason = Season.findByNumber(seasons.keySet(), episode.seasonNumber);
                                if (vodEpisodeSeason != null)
                                    seasons.get(vodEpisodeSeason).add(episode);
                            }

                            resultReceiver.onReceive(seasons);
                        }
                    });
                }
            }
        });
    }

    /**
     * Full item lookup. The cache is searched across all services by id, and isMovie matters only
     * when a request is needed.
     */
    public void getFullAsset(final long vodId, final boolean isMovie, final ResultReceiver<VODItemModel> resultReceiver) {
        final VODItemModel fullAsset = findFullAsset(vodId);
        // A cached item is returned even when a relogin is pending, and the flag stays set for a
        // later miss.
        if (fullAsset != null)
            notifyResultOnGdx(fullAsset, resultReceiver);
        else if (isReloginNeeded) {
            // The request is held back until relogin ends. The listener removes itself on every
            // outcome, so it fires for one relogin only.
            TheApplication.getAuthManager().addAuthListener(new AuthManager.AuthListener() {

                @Override
                public void onReLogin() {
                    // The request is issued only after a successful relogin, so it runs with the
                    // new session.
                    RequestManager.getContentItemInfo(vodId, isMovie, new FullAssetRequestResultReceiver(resultReceiver), this);

                    // Removing the listener here keeps later relogins from repeating this request.
                    TheApplication.getAuthManager().removeAuthListener(this);
                }

                // NOT USED HERE
                @Override
                public void onLogin() {}

                // A logout or an auth error during the relogin is reported to the caller as a
                // failure.
                @Override
                public void onLogout(AuthManager.AuthError error) {
                    onReLoginFailed();
                }

                @Override
                public void onError(AuthManager.AuthError error) {
                    onReLoginFailed();
                }

                // Builds an error wrapping "relogin failed" and posts it on the Gdx thread,
                // matching how request errors are delivered.
                private void onReLoginFailed() {
                    TheApplication.getAuthManager().removeAuthListener(this);
                    final ExceptionWithErrorCode exception = new ExceptionWithErrorCode(TheApplication.getAppContext(), new IllegalStateException("relogin failed"));
                    GdxHelper.runOnGdxThread(new Runnable() {
                        @Override
                        public void run() {
                            resultReceiver.onError(exception);
                        }
                    });
                }

            });
            // The listener is registered before relogin is started so that a quick completion is
            // not missed.
            TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER);
            // Clearing the flag here means only this call waits on the relogin. Later misses
            // request directly.
            isReloginNeeded = false;
        } else {
            // No relogin pending: request directly. The receiver caches the item under each of its
            // services.
            RequestManager.getContentItemInfo(vodId, isMovie, new FullAssetRequestResultReceiver(resultReceiver), this);
        }
    }

    /**
     * Loads the next page for a category-id list and appends it to the cached page.
     */
    public void getNextAssetsByCategoryId(AbstractVodService vodService, List<Integer> categoryIds, int pageSize, ResultReceiver<List<VODShortItemModel>> assetsReceiver) {
        String vodServiceKey = vodService.getKey();
        // With nothing cached the offset stays 0, so the first call behaves like a fresh first
        // page.
        int loadedItemsSize = 0;
        List<VODShortItemModel> cachedAssets = getCachedAssetsByCategoryId(vodService, categoryIds);
        if (cachedAssets != null)
            loadedItemsSize = cachedAssets.size();

        // The range starts at the cached count. For example, 20 cached items and pageSize 10
        // request items 20 to 30, which the receiver appends to make 30.
        RequestManager.getContentShortItems(categoryIds, vodService.getServiceSigns(true), loadedItemsSize, loadedItemsSize + pageSize, new NextAssetsRequestResultReceiver(vodServiceKey, categoryIds, assetsReceiver), this);
    }

    /**
     * Returns only the seasons, as a new list of the cached map's keys. It is sorted when the map
     * came from SeasonsRequestResultReceiver's TreeMap.
     */
    public void getSeasons(VODShortItemModel vodShortItem, final ResultReceiver<List<Season>> resultReceiver) {
        getSeasonsInternal(vodShortItem, new ResultReceiver<Map<Season, List<Series>>>() {
            @Override
            public void onError(ExceptionWithErrorCode exception) {
                resultReceiver.onError(exception);
            }

            @Override
            public void onReceive(Map<Season, List<Series>> seasons) {
                resultReceiver.onReceive(new ArrayList<>(seasons.keySet()));
            }
        });
    }

    /**
     * Returns the live map itself, so callers see and can change the cache directly.
     */
    public Map<String, Map<Long, VODItemModel>> getVodItemCache() {
        return mVodItemCache;
    }

    /**
     * Only sets the flag. Relogin starts at the next getFullAsset whose item is not cached.
     */
    public void reloginNeeded() {
        isReloginNeeded = true;
    }

    /**
     * Drops all five caches for all services. Requests already in flight will still write their
     * results afterwards.
     */
    public void reset() {
        mCategoriesCache.clear();
        mShortVodItemCache.clear();
        mVodItemCache.clear();
        mEpisodeCache.clear();
        mSeasonsCache.clear();
    }

    /**
     * Clears one kind of cache for the given services. Episode and season caches are never touched
     * here.
     */
    public void reset(Type type, AbstractVodService ...vodServices) {
        Map<String, ?> cacheMap = null;

        for (AbstractVodService vodService : vodServices) {
            String key = vodService.getKey();
            // The choice depends only on type, so every loop pass picks the same map. With no
            // services passed, nothing happens.
            switch (type) {
                case CATEGORIES:
                    cacheMap = mCategoriesCache;
                    break;
                case SHORT_ITEMS:
                    cacheMap = mShortVodItemCache;
                    break;
                case FULL_ITEMS:
                    cacheMap = mVodItemCache;
                    break;
                default:
                    continue;
            }

            // Removes the whole bucket for this service, including every category page or item
            // under it.
            cacheMap.remove(key);
        }
    }

    /**
     * Clears all five caches for each given service, leaving other services' entries in place.
     */
    public void reset(AbstractVodService ...vodServices) {
        for (AbstractVodService vodService : vodServices) {
            String key = vodService.getKey();
            mCategoriesCache.remove(key);
            mShortVodItemCache.remove(key);
            mVodItemCache.remove(key);
            mEpisodeCache.remove(key);
            mSeasonsCache.remove(key);
        }
    }

    /**
     * Base for the request callbacks. It casts the raw result to T and forwards results and errors
     * to the caller's ResultReceiver. Subclasses write to a cache before calling super.
     */
    private abstract class InternalResultReceiver<T> extends GdxRequestResultReceiver2 {

        /**
         * Set in the constructor; several subclasses overwrite it while looping over an item's
         * services, so after those loops it holds the last service key.
         */
        protected String mVodServiceKey;

        protected ResultReceiver<T> mResultReceiver;

        public InternalResultReceiver(String mVodServiceKey, ResultReceiver<T> resultReceiver) {
            this.mVodServiceKey = mVodServiceKey;
            this.mResultReceiver = resultReceiver;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            mResultReceiver.onReceive((T)result);
        }

        @Override
        public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
            mResultReceiver.onError(error);
        }
    }

    /**
     * Overrides the Gdx-thread callback rather than onRequestFinished, so the category cache is
     * written on that callback's thread.
     */
    private class CategoriesRequestResultReceiver extends InternalResultReceiver<List<CategoryModel>> {

        public CategoriesRequestResultReceiver(String mVodServiceKey, ResultReceiver<List<CategoryModel>> resultReceiver) {
            super(mVodServiceKey, resultReceiver);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            List<CategoryModel> categoryModels = (List<CategoryModel>) result;
            // ConcurrentHashMap rejects null values, so a null result makes this put throw.
            mCategoriesCache.put(mVodServiceKey, categoryModels);
            super.onGdxRequestFinished(request, requestId, result, arg1, arg2);
        }
    }

    /**
     * Writes a first page, replacing any cached list for the same id list.
     */
    private class AssetsRequestResultReceiver extends InternalResultReceiver<List<VODShortItemModel>> {

        private final List<Integer> mCategoryIds;

        public AssetsRequestResultReceiver(String mVodServiceKey, List<Integer> categoryIds, ResultReceiver<List<VODShortItemModel>> resultReceiver) {
            super(mVodServiceKey, resultReceiver);
            this.mCategoryIds = categoryIds;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            Map<List<Integer>, List<VODShortItemModel>> cacheMap;

            // The lock makes the get-or-create of the inner map atomic. Otherwise two callbacks
            // could each create an inner map and one page would be lost.
            synchronized (mShortVodItemCache) {
                cacheMap = mShortVodItemCache.get(mVodServiceKey);
                if (cacheMap == null) {
                    cacheMap = new ConcurrentHashMap<List<Integer>, List<VODShortItemModel>>();
                    mShortVodItemCache.put(mVodServiceKey, cacheMap);
                }

                // A plain put replaces a longer list cached earlier with this first page.
                cacheMap.put(mCategoryIds, (List<VODShortItemModel>)result);
            }

            super.onRequestFinished(request, requestId, result, arg1, arg2);
        }
    }

    /**
     * Appends a further page to the cached list for the same id list.
     */
    private class NextAssetsRequestResultReceiver extends InternalResultReceiver<List<VODShortItemModel>> {

        private final List<Integer> mCategoryIds;

        public NextAssetsRequestResultReceiver(String mVodServiceKey, List<Integer> categoryIds, ResultReceiver<List<VODShortItemModel>> resultReceiver) {
            super(mVodServiceKey, resultReceiver);
            this.mCategoryIds = categoryIds;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            Map<List<Integer>, List<VODShortItemModel>> cacheMap;
            List<VODShortItemModel> nextAssets = (List<VODShortItemModel>) result;

            // The read, append and put happen under one lock, so two pages arriving together do
            // not overwrite each other.
            synchronized (mShortVodItemCache) {
                cacheMap = mShortVodItemCache.get(mVodServiceKey);
                if (cacheMap == null) {
                    cacheMap = new ConcurrentHashMap<List<Integer>, List<VODShortItemModel>>();
                    mShortVodItemCache.put(mVodServiceKey, cacheMap);
                }

                // When the list was dropped by a reset in between, the new page is stored alone.
                // For example, a page for items 20 to 30 would then sit at index 0.
                List<VODShortItemModel> cachedAssets = cacheMap.get(mCategoryIds);
                if (cachedAssets != null) {
                    // A new list is built instead of appending in place, so a list already handed
                    // to a caller keeps its old contents.
                    List<VODShortItemModel> result1 = new ArrayList<>(cachedAssets.size() + nextAssets.size());
                    result1.addAll(cachedAssets);
                    result1.addAll(nextAssets);
                    cacheMap.put(mCategoryIds, result1);
                }
                else
                    cacheMap.put(mCategoryIds, nextAssets);
            }

            super.onRequestFinished(request, requestId, result, arg1, arg2);
        }
    }

    /**
     * The service key is unknown at request time, so it starts as null and is taken from the
     * item's services once the item arrives.
     */
    private class FullAssetRequestResultReceiver extends InternalResultReceiver<VODItemModel> {

        public FullAssetRequestResultReceiver(ResultReceiver<VODItemModel> resultReceiver) {
            super(null, resultReceiver);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            Map<Long, VODItemModel> cacheMap = null;
            VODItemModel assets = (VODItemModel) result;

            // Stores the item under every service it belongs to, so findFullAsset finds it however
            // its service was reached.
            for (AbstractVodService vodService : VodServices.getInstance().getVodServices(assets)) {
                mVodServiceKey = vodService.getKey();
                // ConcurrentHashMap rejects null keys, so services without a key are skipped.
                if (mVodServiceKey == null)
                    continue;

                // Same get-or-create of the inner map under the outer map's lock as the page
                // receivers use.
                synchronized (mVodItemCache) {
                    cacheMap = mVodItemCache.get(mVodServiceKey);
                    if (cacheMap == null) {
                        cacheMap = new ConcurrentHashMap<Long, VODItemModel>();
                        mVodItemCache.put(mVodServiceKey, cacheMap);
                    }

                    cacheMap.put(assets.id, (VODItemModel)result);
                }
            }

            super.onRequestFinished(request, requestId, result, arg1, arg2);
        }
    }

    /**
     * Turns the received season list into a TreeMap of seasons to empty episode lists. It caches
     * that map and delivers it instead of the raw list.
     */
    private class SeasonsRequestResultReceiver extends InternalResultReceiver<Map<Season, List<Series>>> {

        private final VODShortItemModel mVodShortItem;

        public SeasonsRequestResultReceiver(String mVodServiceKey, VODShortItemModel mVodShortItem, ResultReceiver<Map<Season, List<Series>>> resultReceiver) {
            super(mVodServiceKey, resultReceiver);
            this.mVodShortItem = mVodShortItem;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            // TreeMap orders the seasons by their natural ordering. Seasons that compare as equal
            // collapse into one key.
            Map<Season, List<Series>> seasons = new TreeMap<>();
            List<Season> receivedSeasons = (List<Season>) result;
            for (Season season : receivedSeasons) {
                seasons.put(season, new LinkedList<Series>());
            }

            Map<Long, Map<Season, List<Series>>> cacheMap = null;

            // The same map object goes under every service of the item, so filling it later
            // updates each copy.
            for (AbstractVodService vodService : VodServices.getInstance().getVodServices(mVodShortItem)) {
                mVodServiceKey = vodService.getKey();
                if (mVodServiceKey == null)
                    continue;

                synchronized (mSeasonsCache) {
                    cacheMap = mSeasonsCache.get(mVodServiceKey);
                    if (cacheMap == null) {
                        cacheMap = new ConcurrentHashMap<Long, Map<Season, List<Series>>>();
                        mSeasonsCache.put(mVodServiceKey, cacheMap);
                    }

                    cacheMap.put(mVodShortItem.id, seasons);
                }
            }

            // The built map is passed on in place of the raw list, so the caller receives the type
            // its receiver expects.
            super.onRequestFinished(request, requestId, seasons, arg1, arg2);
        }
    }

    /**
     * Reduces a single-episode response to its only element; nothing is cached.
     */
    private class EpisodeRequestResultReceiver extends InternalResultReceiver<Series> {

        public EpisodeRequestResultReceiver(String mVodServiceKey, ResultReceiver<Series> resultReceiver) {
            super(mVodServiceKey, resultReceiver);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            List<Series> receivedEpisodes = (List<Series>) result;

            // A null list, an empty list or one with several elements is reported through the
            // error path.
            if (receivedEpisodes != null && receivedEpisodes.size() == 1) {
                Series episode = receivedEpisodes.get(0);
                super.onRequestFinished(request, requestId, episode, arg1, arg2);
            } else {
                // This goes to the superclass error path and carries the size message, so the
                // caller's onError gets it.
                super.onRequestError(request, requestId, new ExceptionWithErrorCode(TheApplication.getAppContext(), new IllegalStateException("get one episode request result size != 1")), arg1, arg2);
            }
        }
    }

    /**
     * Caches the flat episode list under every service of the item, then forwards it unchanged.
     */
    private class EpisodesRequestResultReceiver extends InternalResultReceiver<List<Series>> {

        private final VODShortItemModel mVodShortItem;

        public EpisodesRequestResultReceiver(String mVodServiceKey, VODShortItemModel mVodShortItem, ResultReceiver<List<Series>> resultReceiver) {
            super(mVodServiceKey, resultReceiver);
            this.mVodShortItem = mVodShortItem;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
            Map<Long, List<Series>> cacheMap = null;

            // Like the seasons receiver, this loop overwrites mVodServiceKey and skips services
            // whose key is null.
            for (AbstractVodService vodService : VodServices.getInstance().getVodServices(mVodShortItem)) {
                mVodServiceKey = vodService.getKey();
                if (mVodServiceKey == null)
                    continue;

                synchronized (mEpisodeCache) {
                    cacheMap = mEpisodeCache.get(mVodServiceKey);
                    if (cacheMap == null) {
                        cacheMap = new ConcurrentHashMap<Long, List<Series>>();
                        mEpisodeCache.put(mVodServiceKey, cacheMap);
                    }

                    // The list is stored as it came. getEpisodesBySeasons reads it but does not
                    // change it.
                    cacheMap.put(mVodShortItem.id, (List<Series>)result);
                }
            }

            super.onRequestFinished(request, requestId, result, arg1, arg2);
        }
    }

    /**
     * Holds the only instance. The class is loaded on the first getInstance call.
     */
    private static class VodCacheHolder {
        private static final VodCache INSTANCE = new VodCache();
    }
}
