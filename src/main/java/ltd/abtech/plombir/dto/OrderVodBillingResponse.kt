/*
 * Tells whether a charge is allowed and whether funds suffice, plus an optional message.
 */
package ltd.abtech.plombir.dto

data class OrderVodBillingResponse(
    val chargeAllowed: Boolean,
    val enoughMoney: Boolean,
    val message: String?
)
