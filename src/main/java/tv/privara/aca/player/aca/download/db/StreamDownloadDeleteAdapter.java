/*
 * Deletes a stream download row by its primary key, originalUrl, ignoring the entity's other
 * fields.
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class StreamDownloadDeleteAdapter extends EntityDeletionOrUpdateAdapter<StreamDownloadEntity> {
    final StreamDownloadDaoImpl dao;

    StreamDownloadDeleteAdapter(StreamDownloadDaoImpl owner, RoomDatabase database) {
        super(database);
        dao = owner;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `StreamDownloadEntity` WHERE `originalUrl` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, StreamDownloadEntity value) {
        // A null URL binds NULL, which matches no row, so the delete removes nothing.
        if (value.getOriginalUrl() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getOriginalUrl());
        }

    }
}
