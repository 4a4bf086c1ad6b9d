/*
 * Room database for the offline VOD item cache, reached through a single lazily built instance per
 * process.
 */
package tv.privara.aca.player.aca.download.vod.cache

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [FullVodItemEntity::class], version = 3, exportSchema = false)
abstract class OfflineDB : RoomDatabase() {

    abstract fun getDao(): FullVodItemDao

    companion object {

        private var instance: OfflineDB? = null

        /**
         * Synchronized so that concurrent first calls build only one database; the context given
         * on later calls is ignored.
         */
        @Synchronized
        fun getOrCreate(context: Context): OfflineDB {
            if (instance == null) {
                instance = Room.databaseBuilder(
                        context,
                        OfflineDB::class.java,
                        "fullvoditemcachedb"
                ).fallbackToDestructiveMigration().build()
            }

            return instance as OfflineDB
        }
    }
}
