/*
 * Row of the stream download table, one per original URL, with the state's percent and type
 * embedded as columns of the same row; toString prints every field, title first.
 */
package tv.privara.aca.player.aca.download.db

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

@Entity(tableName = "StreamDownloadEntity")
data class StreamDownloadEntity(
        @field:PrimaryKey val originalUrl: String,
        @field:ColumnInfo val localUrl: String,
        @field:ColumnInfo val title: String,
        @field:ColumnInfo @field:Embedded val state: RxPlayerDownloader.State
) {
    override fun toString(): String {
        return "StreamDownloadEntity(title='$title', originalUrl='$originalUrl', localUrl='$localUrl', state=$state)"
    }
}
