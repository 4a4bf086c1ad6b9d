/*
 * Writes a whole stream download entity as one row, replacing any existing row with the same
 * originalUrl. The nested State is split into the percent and type columns, with the type turned
 * into text by the owning DAO's converter.
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

class StreamDownloadInsertAdapter extends EntityInsertionAdapter<StreamDownloadEntity> {
    final StreamDownloadDaoImpl dao;

    StreamDownloadInsertAdapter(StreamDownloadDaoImpl owner, RoomDatabase database) {
        super(database);
        dao = owner;
    }

    @Override
    public String createQuery() {
        // OR REPLACE is what lets the DAO's `update` and `insert` share this adapter.
        return "INSERT OR REPLACE INTO `StreamDownloadEntity`(`originalUrl`,`localUrl`,`title`,`percent`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, StreamDownloadEntity value) {
        if (value.getOriginalUrl() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getOriginalUrl());
        }

        if (value.getLocalUrl() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getLocalUrl());
        }

        if (value.getTitle() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getTitle());
        }

        // The State is spread over two columns: percent goes to 4 and the converted type to 5.
        RxPlayerDownloader.State _state = value.getState();
        String _tmp;
        if (_state != null) {
            stmt.bindLong(4, _state.getPercent());
            _tmp = dao.converter.typeToString(_state.getType());
            // If the converter returns null, execution falls through to the final `bindNull(5)`.
            // For example, percent 40 with a type that converts to null stores 40 and NULL.
            if (_tmp != null) {
                stmt.bindString(5, _tmp);
                return;
            }
        } else {
            // A null State binds NULL to percent here and to type below, which the readers map
            // back to a null State.
            stmt.bindNull(4);
        }

        stmt.bindNull(5);
    }
}
