/*
 * Wraps each emitted country string in a new VodCountry.
 */
package app.api.service

import io.reactivex.functions.Function
import tv.privara.aca.api.model.VodCountry

object VodCountryMapper : Function<String, VodCountry> {
	override fun apply(country: String): VodCountry = VodCountry(country)
}
