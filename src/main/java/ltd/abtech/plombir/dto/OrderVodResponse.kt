/*
 * Pairs an order's billing result with an optional ticket, which Gson reads from the JSON key
 * mwResponse.
 */
package ltd.abtech.plombir.dto

import com.google.gson.annotations.SerializedName

data class OrderVodResponse(
    @SerializedName("mwResponse") val ticket: VodTicket?,
    val billingResponse: OrderVodBillingResponse
)
