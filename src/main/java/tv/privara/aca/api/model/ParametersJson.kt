/*
 * Gson model for one parameter entry: an available sum, a name and a validUntil value, each null
 * when missing.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

data class ParametersJson(

		@SerializedName("sumAvailable")
		val sumAvailable: Int? = null,

		@SerializedName("name")
		val name: String? = null,

		@SerializedName("validUntil")
		val validUntil: Long? = null
)
