/*
 * Holds the reusable UPDATE that rewrites a VOD row's fields, including its key, selected by its
 * current (id, subId).
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class VodDownloadUpdateQuery extends SharedSQLiteStatement {
    final VodDownloadDaoImpl dao;

    VodDownloadUpdateQuery(VodDownloadDaoImpl owner, RoomDatabase database) {
        super(database);
        dao = owner;
    }

    @Override
    public String createQuery() {
        // Seven placeholders: the first five are the new values and the last two the current key,
        // so this statement can also move a row to a new key.
        return "UPDATE VodDownloadEntity SET id =?, subId =?, originalUrl =?, lastOfflineAccessDate =?, vodProviderKey =? WHERE id = ? AND subId = ?";
    }
}
