/*
 * Pairs an advertising id with a tracking URL, ad id first.
 */
package tv.privara.aca.player.aca.channel

import io.reactivex.functions.BiFunction

internal object AdIdUrlCombiner : BiFunction<String, String, Pair<String, String>> {

    override fun apply(adid: String, url: String) = adid to url
}
