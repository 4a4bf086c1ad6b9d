/*
 * Loads slider items from the general compilations cache by flattening each emitted list into
 * single compilations, mapping them to SliderItem and collecting them into one list.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

import app.cache.base.CacheLoader
import io.reactivex.Flowable
import tv.privara.aca.domain.vod.GeneralCompilationsCache

class SliderCompilationsLoader(compilationsCache: GeneralCompilationsCache)
    : CacheLoader<List<SliderItem>, GeneralCompilationsCache>(compilationsCache) {

    override fun load(cache: GeneralCompilationsCache?): Flowable<List<SliderItem>> {
        return if (cache != null)
            cache.loadValue()
                .concatMap(CompilationsFlattener)
                .map(CompilationToSliderItem)
                .toList()
                .toFlowable()
        else
            Flowable.error(NullPointerException("The CompilationsCache is null"))
    }
}
