package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

/**
 * Result of getTrackingInfo: the tracking pixels of a channel.
 */
data class ChannelTrackingInfo(

        @SerializedName("trackings")
        val trackings: List<ChannelTrackingItem>? = null
)
