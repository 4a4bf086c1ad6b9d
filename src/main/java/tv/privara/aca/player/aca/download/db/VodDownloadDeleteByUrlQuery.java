/*
 * Holds the reusable delete that removes every VOD row with a given originalUrl.
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class VodDownloadDeleteByUrlQuery extends SharedSQLiteStatement {
    final VodDownloadDaoImpl dao;

    VodDownloadDeleteByUrlQuery(VodDownloadDaoImpl owner, RoomDatabase database) {
        super(database);
        dao = owner;
    }

    @Override
    public String createQuery() {
        // Since originalUrl is not a key, one call can delete several rows.
        return "DELETE FROM VodDownloadEntity WHERE originalUrl = ?";
    }
}
