/*
 * Emits the response's sixth component as a string when it is non-null and non-empty. Otherwise
 * the stream ends with an IllegalArgumentException.
 */
package app.api.service

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.api.model.ResponseCompilations

object CompilationIdMapper : Function<ResponseCompilations, Flowable<String>> {
	override fun apply(compilations: ResponseCompilations): Flowable<String> {
		compilations.component6()?.let {
			if (it.isNotEmpty())
				return Flowable.just(it.toString())
		}
		return Flowable.error(IllegalArgumentException("The 'id' from response compilations is empty or null"))
	}
}
