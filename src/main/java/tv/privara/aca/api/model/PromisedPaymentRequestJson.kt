/*
 * Gson model grouping a household id and a message with nested active and available
 * promised-payment objects. The Kotlin names of the nested properties differ from their JSON keys,
 * and the SerializedName annotations map between the two.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

data class PromisedPaymentRequestJson(

        @SerializedName("householdId")
        val householdId: Int? = null,

        @SerializedName("message")
        val message: String? = null,

        @SerializedName("activePromisedPayment")
        val activePromisedPaymentJson: ActivePromisedPaymentJson? = null,

        @SerializedName("promisedPaymentAvailable")
        val promisedPaymentAvailableJson: PromisedPaymentAvailableJson? = null
)
