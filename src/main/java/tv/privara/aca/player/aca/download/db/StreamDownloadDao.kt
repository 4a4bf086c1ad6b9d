/*
 * Gives Room access to stream download rows keyed by original URL. It offers a flowable of all
 * rows, one-off and single-shot lookups, plain writes, and two transactions that read a row and
 * write it back with a new state type.
 */
package tv.privara.aca.player.aca.download.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Flowable
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

@Dao
interface StreamDownloadDao {
    @Query("SELECT * FROM StreamDownloadEntity")
    fun getAll(): Flowable<List<StreamDownloadEntity>>

    @Query("SELECT * FROM StreamDownloadEntity WHERE originalUrl = :originalUrl")
    fun findByOriginalUrl(originalUrl: String): StreamDownloadEntity?

    @Query("SELECT * FROM StreamDownloadEntity WHERE originalUrl = :originalUrl")
    fun observeByOriginalUrl(originalUrl: String): io.reactivex.Single<StreamDownloadEntity>

    /**
     * REPLACE makes insert an upsert on originalUrl, which both transactions rely on to overwrite
     * the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(streamDownloadEntity: StreamDownloadEntity)

    @Update
    fun update(streamDownloadEntity: StreamDownloadEntity)

    @Delete
    fun delete(streamDownloadEntity: StreamDownloadEntity)

    @Transaction
    fun markStopped(originalUrl: String) {
        val entity = findByOriginalUrl(originalUrl)
        // With no row for the URL nothing is written, so stopping an unknown download creates no
        // row.
        if (entity != null) {
            val newState = entity.state.copy(type = RxPlayerDownloader.State.Type.Stopped)
            insert(StreamDownloadEntity(entity.originalUrl, entity.localUrl, entity.title, newState))
        }
    }

    @Transaction
    fun setState(originalUrl: String, title: String, stateType: RxPlayerDownloader.State.Type) {
        val entity = findByOriginalUrl(originalUrl)
        if (entity != null) {
            val newState = entity.state.copy(type = stateType)
            // Only the state type changes here; the stored title is kept and the title argument is
            // ignored.
            insert(StreamDownloadEntity(entity.originalUrl, entity.localUrl, entity.title, newState))
        } else {
            // A new row starts with an empty local URL and zero percent, e.g. setState(url, "A",
            // Downloading) stores percent 0, type Downloading.
            insert(StreamDownloadEntity(originalUrl, "", title, RxPlayerDownloader.State(0L, stateType)))
        }
    }
}
