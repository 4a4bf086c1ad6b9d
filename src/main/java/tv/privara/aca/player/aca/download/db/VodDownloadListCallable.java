/*
 * Runs the VOD list query and maps each row to a `VodDownloadEntity`, so that query can be re-run
 * many times. Column positions are looked up once per call, then every row is read into the six
 * constructor arguments. After each run only the cursor is closed; the statement is kept for later
 * calls and released in `finalize`.
 */
package tv.privara.aca.player.aca.download.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class VodDownloadListCallable implements Callable<List<VodDownloadEntity>> {
    final VodDownloadDaoImpl dao;
    final RoomSQLiteQuery statement;

    VodDownloadListCallable(VodDownloadDaoImpl owner, RoomSQLiteQuery query) {
        dao = owner;
        statement = query;
    }

    @Override
    public List<VodDownloadEntity> call() {
        Cursor _cursor = dao.database.query(statement);
        List<VodDownloadEntity> items;
        try {
            // `getColumnIndexOrThrow` fails right away if a column is missing, instead of reading
            // a wrong index.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSubId = _cursor.getColumnIndexOrThrow("subId");
            int _cursorIndexOfOriginalUrl = _cursor.getColumnIndexOrThrow("originalUrl");
            int _cursorIndexOfLastOfflineAccessDate = _cursor.getColumnIndexOrThrow("lastOfflineAccessDate");
            int _cursorIndexOfProviderKey = _cursor.getColumnIndexOrThrow("vodProviderKey");
            // download_start_date is read into the entity's `updatedAt` argument, mirroring how
            // the insert adapter writes it.
            int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("download_start_date");
            // Presized from the row count; zero rows gives an empty list rather than null.
            List<VodDownloadEntity> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                long _tmpSubId = _cursor.getLong(_cursorIndexOfSubId);
                String _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
                long _tmpLastOfflineAccessDate = _cursor.getLong(_cursorIndexOfLastOfflineAccessDate);
                String _tmpProviderKey = _cursor.getString(_cursorIndexOfProviderKey);
                long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                VodDownloadEntity _item = new VodDownloadEntity(_tmpId, _tmpSubId, _tmpOriginalUrl, _tmpLastOfflineAccessDate, _tmpProviderKey, _tmpUpdatedAt);
                _result.add(_item);
            }

            items = _result;
        } finally {
            // Only the cursor is closed here, because the statement may be queried again.
            _cursor.close();
        }

        return items;
    }

    @Override
    protected void finalize() {
        // Returns the statement to Room's pool once the callable is garbage collected.
        statement.release();
    }
}
