/*
 * Holds one untyped value read from the key any, null when absent.
 */
package tv.privara.aca.api.model

data class Filters(

        val any: Any? = null
)
