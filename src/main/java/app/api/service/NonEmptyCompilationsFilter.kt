/*
 * Passes only lists with a non-null first element, so FirstCompilationMapper never receives an
 * empty list.
 */
package app.api.service

import io.reactivex.functions.Predicate
import tv.privara.aca.api.model.ResponseCompilations

object NonEmptyCompilationsFilter : Predicate<List<ResponseCompilations>> {
	override fun test(responseCompilations: List<ResponseCompilations>): Boolean =
		responseCompilations.isNotEmpty() && responseCompilations[0] != null
}
