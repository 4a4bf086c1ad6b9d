/*
 * Turns a list of compilations into a Flowable that emits each element in list order and then
 * completes, so concatMap can flatten lists.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.api.model.ResponseGeneralCompilations

internal object CompilationsFlattener : Function<List<ResponseGeneralCompilations>, Flowable<ResponseGeneralCompilations>> {
    override fun apply(it: List<ResponseGeneralCompilations>) = Flowable.fromIterable(it)
}
