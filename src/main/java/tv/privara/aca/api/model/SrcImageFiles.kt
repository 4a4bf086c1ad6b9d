/*
 * Holds image file strings for one item. Each field is optional and stays null when its JSON key
 * is absent, and "1920x1080_web" is read into jsonMember1920x1080Web.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

data class SrcImageFiles(
        @SerializedName("tile_h")
        val tile_h: String? = null,
        @SerializedName("general")
        val general: String? = null,
        @SerializedName("tvos_topshelf")
        val tvosTopshelf: String? = null,
        @SerializedName("1920x1080_web")
        val jsonMember1920x1080Web: String? = null
)
