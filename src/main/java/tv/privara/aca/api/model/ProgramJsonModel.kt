/*
 * Gson model for a single program record, with ids tying it to a genre and a channel, text and
 * image fields, start and end times as Long, and a price map from a service key to a Double. Every
 * field defaults to null, so a key absent from the JSON stays null and callers must null-check
 * before use.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * externalId and srcImageFiles are typed Any, so Gson fills them with generic maps, lists, strings
 * or Double numbers; isFavorite arrives as an Int, not a Boolean.
 */
data class ProgramJsonModel(

        @SerializedName("genreId")
        val genreId: Int? = null,

        @SerializedName("prLevel")
        val prLevel: Int? = null,

        @SerializedName("srcImgFile")
        val srcImgFile: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("externalId")
        val externalId: Any? = null,

        @SerializedName("availabilityTime")
        val availabilityTime: Int? = null,

        @SerializedName("srcImageFiles")
        val srcImageFiles: Any? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("startTime")
        val startTime: Long? = null,

        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("endTime")
        val endTime: Long? = null,

        @SerializedName("servicePriceMap")
        val servicePriceMap: HashMap<String, Double>? = null,

        @SerializedName("channelId")
        val channelId: Int? = null,

        @SerializedName("isFavorite")
        val isFavorite: Int? = null
)
