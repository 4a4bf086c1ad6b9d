package tv.privara.aca.domain.cache.base

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class CollectionMerger<C : Collection<*>>(
        private val existing: C?,
        private val offset: Long)
    : Function<C, Flowable<C>> {

    override fun apply(newData: C): Flowable<C> {
        if (existing != null && offset != 0L) {
            @Suppress("UNCHECKED_CAST")
            (existing as MutableCollection<Any?>).addAll(newData)
        }
        // addAll runs only past the first page. With 20 cached items, offset 20 and 10 new items, the
        // existing collection grows to 30 and is returned.
        val resultData = if (offset == 0L || existing == null) newData else existing
        return Flowable.just(resultData)
    }
}
