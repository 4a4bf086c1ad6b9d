/*
 * Writes a VOD download entity as one row, replacing any row that has the same (id, subId) key.
 * Each field is bound to the placeholder at its column's position in the INSERT list.
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class VodDownloadInsertAdapter extends EntityInsertionAdapter<VodDownloadEntity> {
    final VodDownloadDaoImpl dao;

    VodDownloadInsertAdapter(VodDownloadDaoImpl owner, RoomDatabase database) {
        super(database);
        dao = owner;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, VodDownloadEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSubId());
        // A null URL or provider key binds NULL, leaving the column's NOT NULL constraint to
        // decide whether the write is accepted.
        if (value.getOriginalUrl() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getOriginalUrl());
        }

        stmt.bindLong(4, value.getLastOfflineAccessDate());
        if (value.getVodProviderKey() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getVodProviderKey());
        }

        // The entity's `updatedAt` value is stored in the download_start_date column, and the
        // readers map it back the same way.
        stmt.bindLong(6, value.getUpdatedAt());
    }

    @Override
    public String createQuery() {
        // OR REPLACE means inserting an existing (id, subId) overwrites all six columns instead of
        // failing.
        return "INSERT OR REPLACE INTO `VodDownloadEntity`(`id`,`subId`,`originalUrl`,`lastOfflineAccessDate`,`vodProviderKey`,`download_start_date`) VALUES (?,?,?,?,?,?)";
    }
}
