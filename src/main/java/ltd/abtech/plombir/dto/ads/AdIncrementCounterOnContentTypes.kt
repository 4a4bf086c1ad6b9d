/*
 * Nullable Gson-mapped flags, one per content type, so an absent JSON key stays null rather than
 * false.
 */
package ltd.abtech.plombir.dto.ads

import com.google.gson.annotations.SerializedName

data class AdIncrementCounterOnContentTypes(
    @SerializedName("trailer") val trailer: Boolean? = null,
    @SerializedName("vod") val vod: Boolean? = null,
    @SerializedName("pvr") val pvr: Boolean? = null,
    @SerializedName("live") val live: Boolean? = null
)
