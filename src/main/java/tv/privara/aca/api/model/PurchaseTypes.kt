/*
 * Closed set of purchase filters, each carrying a fixed string; All joins the other two with a
 * comma.
 */
package tv.privara.aca.api.model

import java.io.Serializable

sealed class PurchaseTypes(val types: String) : Serializable  {
    object Rent : PurchaseTypes("RENT")
    object Subscription : PurchaseTypes("SUBSCRIPTION")
    object All : PurchaseTypes("RENT,SUBSCRIPTION")
}
