/*
 * Serves a growing, paged list per parameter: loadInitial fetches or returns the first block, and
 * getItems appends the next block after what is already cached. Each fetch first resolves the
 * cache's dependencies, then calls fetchPage, merges the page into the cached collection when the
 * offset is not zero, and stores the result under the parameter. The cached collection's size
 * serves as the paging cursor, so ItemCollection must be mutable for appends to work.
 */
package tv.privara.aca.domain.cache.base

import io.reactivex.Flowable

abstract class PagedResponseCache<Param, Item, ItemCollection : Collection<Item>> : ResponseCache<Param, ItemCollection>() {

    protected abstract fun fetchPage(data: Param, offset: Long, count: Long): Flowable<ItemCollection>

    private fun fetchAndMerge(cachedItems: ItemCollection?, data: Param, offset: Long,
                              count: Long): Flowable<ItemCollection> {
        return fetchPage(data, offset, count)
                .doOnNext(CollectionSizeChecker<Item>(this, count, data))
                .flatMap(CollectionMerger(cachedItems, offset))
    }

    @Synchronized
    private fun loadOrFetch(data: Param, offset: Long, count: Long): Flowable<ItemCollection> {
        return if (isDataValid(data)) {
            if (hasEnoughItems(data, offset, count)) {
                val cachedValue = getCachedValue(data)
                if (cachedValue == null) {
                    resolveAndFetch(null, data, offset, count)
                } else {
                    Flowable.just(cachedValue)
                }
            } else {
                // Example: 20 items are cached and getItems asks for 10, so offset 20 needs 30
                // items; the page is fetched and appended to the cached collection, giving 30.
                resolveAndFetch(getCachedValue(data), data, offset, count)
            }
        } else {
            resolveAndFetch(null, data, offset, count)
        }
    }

    @Synchronized
    private fun resolveAndFetch(cachedItems: ItemCollection?, data: Param, offset: Long,
                                count: Long): Flowable<ItemCollection> {
        return Flowable
                .fromPublisher(resolveDependencies(data,
                        fetchAndMerge(cachedItems, data, offset, count)))
                .doOnNext { put(data, it) }
    }

    @Synchronized
    private fun hasEnoughItems(data: Param, offset: Long, count: Long): Boolean {
        return this.getCount(data) >= offset + count
    }

    fun loadInitial(data: Param, count: Long): Flowable<ItemCollection> {
        val cachedCount = this.getCount(data)
        // Never asks for fewer items than are cached: with 20 cached and count 10 it requests 20,
        // which the cache already holds, so no fetch happens.
        return loadOrFetch(data, 0, if (cachedCount >= count) cachedCount else count)
    }

    fun getItems(data: Param, count: Long): Flowable<ItemCollection> {
        return if (isDataValid(data)) {
            loadOrFetch(data, this.getCount(data), count)
        } else {
            loadInitial(data, count)
        }
    }

    @Synchronized
    fun getCount(data: Param): Long {
        val cachedValue = getCachedValue(data)
        return cachedValue?.size?.toLong() ?: 0
    }

    protected abstract fun discardFrom(data: Param, offset: Int, count: Long)
}
