/*
 * Lets Room store the download state type as its enum name and read it back; stringToType throws
 * on a name that matches no constant.
 */
package tv.privara.aca.player.aca.download.db

import androidx.room.TypeConverter
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

internal class StateTypeConverter {
    @TypeConverter
    fun typeToString(type: RxPlayerDownloader.State.Type): String {
        return type.toString()
    }

    @TypeConverter
    fun stringToType(value: String): RxPlayerDownloader.State.Type {
        return RxPlayerDownloader.State.Type.valueOf(value)
    }
}
