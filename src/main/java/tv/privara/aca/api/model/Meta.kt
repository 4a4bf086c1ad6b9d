/*
 * Gson model holding one optional duration, left null when absent.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

data class Meta(

        @SerializedName("duration")
        val duration: Int? = null
)
