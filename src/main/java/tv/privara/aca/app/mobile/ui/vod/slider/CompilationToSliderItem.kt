/*
 * Maps one compilation response to a SliderItem, putting a blank string, false or 0 in place of
 * each missing field so the item never holds nulls.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

import io.reactivex.functions.Function
import tv.privara.aca.api.model.ResponseGeneralCompilations

internal object CompilationToSliderItem : Function<ResponseGeneralCompilations, SliderItem> {
    override fun apply(it: ResponseGeneralCompilations) = SliderItem(
            it.srcImageFiles?.tile_h ?: "",
            it.name ?: "",
            it.jsonMemberNew ?: false,
            it.contentId ?: 0,
            it.contentType ?: ""
    )
}
