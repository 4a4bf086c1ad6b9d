/*
 * Rejects RUSSIA and USA, because getCountries itself puts those two at the front.
 */
package app.api.service

import io.reactivex.functions.Predicate
import tv.privara.aca.api.model.VodCountry

object NotMainCountryFilter : Predicate<VodCountry> {
	override fun test(vodCountry: VodCountry): Boolean =
		vodCountry != VodCountry.RUSSIA && vodCountry != VodCountry.USA
}
