/*
 * Returns its list as is, so flatMapIterable emits each string separately.
 */
package app.api.service

import io.reactivex.functions.Function

object IdentityListMapper : Function<List<String>, List<String>> {
	override fun apply(countries: List<String>): List<String> = countries
}
