/*
 * One tracking pixel of a channel; url stays null when the key is absent.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

data class ChannelTrackingItem(

        @SerializedName("url")
        val url: String? = null
)
