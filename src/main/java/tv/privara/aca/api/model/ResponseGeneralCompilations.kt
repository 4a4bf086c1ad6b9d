/*
 * Data model for a general compilation item parsed from JSON by Gson, where each of the fourteen
 * keys fills a nullable field. The nested Meta and SrcImageFiles objects are parsed alongside it.
 * isEmpty and isNotEmpty report whether every field arrived.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "new" is read into jsonMemberNew, so the Kotlin name differs from the key.
 */
data class ResponseGeneralCompilations (
        @SerializedName("new")
        val jsonMemberNew: Boolean? = null,
        @SerializedName("kind")
        val kind: String? = null,
        @SerializedName("contentId")
        val contentId: Int? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("purchaseType")
        val purchaseType: String? = null,
        @SerializedName("compilationId")
        val compilationId: String? = null,
        @SerializedName("parentalRating")
        val parentalRating: Int? = null,
        @SerializedName("meta")
        val meta: Meta? = null,
        @SerializedName("srcImageFiles")
        val srcImageFiles: SrcImageFiles? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("geometry")
        val geometry: String? = null,
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("contentType")
        val contentType: String? = null,
        @SerializedName("order")
        val order: Int? = null
) {
    /**
     * Any single null among the fourteen fields makes this true. A jsonMemberNew of false is not
     * null, so it counts as present. An item whose JSON lacks "geometry" is still empty even if
     * every other field is set.
     */
    fun isEmpty(): Boolean = listOf(
            jsonMemberNew,
            kind,
            contentId,
            type,
            purchaseType,
            compilationId,
            parentalRating,
            meta,
            srcImageFiles,
            name,
            geometry,
            id,
            contentType,
            order
    ).contains(null)

    fun isNotEmpty(): Boolean = isEmpty().not()
}
