/*
 * Data model for one compilation entry read from JSON by Gson, where each key maps to a nullable
 * field that stays null when the key is missing. isEmpty and isNotEmpty tell a partial entry from
 * a complete one.
 */
package tv.privara.aca.api.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseCompilations(
        @SerializedName("screenId")
        val screenId: String? = null,
        @SerializedName("srcImageFiles")
        val srcImageFiles: SrcImageFiles? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("orders")
        val orders: Orders? = null,
        @SerializedName("filters")
        val filters: Filters? = null,
        @Expose
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("height")
        val height: String? = null,
        @SerializedName("order")
        val order: Int? = null
) {
    /**
     * True when at least one field is null, not only when all are. For example, an entry missing
     * just "order" still counts as empty, so isNotEmpty holds only for entries with all nine
     * fields present.
     */
    fun isEmpty(): Boolean = listOf(
            screenId,
            srcImageFiles,
            name,
            orders,
            filters,
            id,
            type,
            height,
            order
    ).contains(null)

    fun isNotEmpty(): Boolean = isEmpty().not()
}
