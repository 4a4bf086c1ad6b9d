/*
 * Holds one untyped field, filled from JSON key any with whatever Gson parses.
 */
package tv.privara.aca.api.model

data class Orders(

        val any: Any? = null
)
