/*
 * Room database for the VOD and stream download tables, storing the state type through a
 * converter.
 */
package tv.privara.aca.player.aca.download.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
        entities = [VodDownloadEntity::class, StreamDownloadEntity::class],
        version = 5
)
@TypeConverters(value = [StateTypeConverter::class])
abstract class DownloadDB : RoomDatabase() {

    abstract val streamDownloadDao: StreamDownloadDao

    abstract val vodDownloadDao: VodDownloadDao

    companion object {
        fun create(context: Context): DownloadDB {
            // A schema version change with no migration drops and recreates the tables, so stored
            // downloads are lost.
            return Room.databaseBuilder(context, DownloadDB::class.java, "downloaditemdb")
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}
