/*
 * Row of the VOD download table, keyed by the pair id and subId, with an index on the same pair.
 */
package tv.privara.aca.player.aca.download.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
        tableName = "VodDownloadEntity",
        indices = [Index(value = ["id", "subId"])],
        primaryKeys = ["id", "subId"]
)
data class VodDownloadEntity(
        val id: Long,
        val subId: Long,
        @field:ColumnInfo val originalUrl: String,
        @field:ColumnInfo val lastOfflineAccessDate: Long,
        @field:ColumnInfo val vodProviderKey: String,
        @field:ColumnInfo(name = "download_start_date") val updatedAt: Long
) {
    /**
     * Leaves out updatedAt and prints the provider key under the label providerKey.
     */
    override fun toString(): String {
        return "VodDownloadEntity(id='$id', subId='$subId', originalUrl='$originalUrl', lastOfflineAccessDate=" +
                "$lastOfflineAccessDate, providerKey=$vodProviderKey)"
    }
}
