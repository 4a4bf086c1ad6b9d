/*
 * Gson-mapped ad integration entry holding a URL and a type string.
 */
package ltd.abtech.plombir.dto.ads

import com.google.gson.annotations.SerializedName

data class AdIntegration(
    @SerializedName("url") val url: String,
    @SerializedName("type") val type: String
)
