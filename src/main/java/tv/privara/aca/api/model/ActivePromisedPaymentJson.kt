package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

/**
 * Because isActive may be null, a missing key stays different from false.
 */
data class ActivePromisedPaymentJson(

        @SerializedName("isActive")
        val isActive: Boolean? = null,

        @SerializedName("parameters")
        val parameters: List<ParametersJson>? = null
)
