/*
 * Emits only the first element. An empty list would fail with IndexOutOfBoundsException, so this
 * runs after NonEmptyCompilationsFilter.
 */
package app.api.service

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.api.model.ResponseCompilations

object FirstCompilationMapper : Function<List<ResponseCompilations>, Flowable<ResponseCompilations>> {
	override fun apply(responseCompilations: List<ResponseCompilations>): Flowable<ResponseCompilations> =
		Flowable.just(responseCompilations[0])
}
