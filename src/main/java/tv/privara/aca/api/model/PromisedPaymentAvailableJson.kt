/*
 * Gson model pairing an availability flag with a list of parameter entries, both null when absent.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

data class PromisedPaymentAvailableJson(

        @SerializedName("isAvailable")
        val isAvailable: Boolean? = null,

        @SerializedName("parameters")
        val parameters: List<ParametersJson>? = null
)
