/*
 * Deletes one VOD download row, matching it by both parts of the composite key.
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class VodDownloadDeleteAdapter extends EntityDeletionOrUpdateAdapter<VodDownloadEntity> {
    final VodDownloadDaoImpl dao;

    VodDownloadDeleteAdapter(VodDownloadDaoImpl owner, RoomDatabase database) {
        super(database);
        dao = owner;
    }

    @Override
    public String createQuery() {
        // Both id and subId must match, so rows that share an id but differ in subId are kept.
        return "DELETE FROM `VodDownloadEntity` WHERE `id` = ? AND `subId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, VodDownloadEntity value) {
        // Binding order follows the placeholders: id goes to 1 and subId to 2; swapping them would
        // target a different row.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSubId());
    }
}
