/*
 * Turns a compilation id into a getCompilationTiles request, passing compilationsSize along. It
 * reaches the API through the repository's public NSIAPIService.
 */
package app.api.service

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.api.model.ResponseGeneralCompilations

class CompilationsByIdMapper(private val compilationsService: VodRepository, private val compilationsSize: Int) : Function<String, Flowable<List<ResponseGeneralCompilations>>> {
	override fun apply(id: String): Flowable<List<ResponseGeneralCompilations>> =
		compilationsService.NSIAPIService.getCompilationTiles(id, compilationsSize)
}
