/*
 * Runs a single-row VOD query for a Single and maps the row to a `VodDownloadEntity`. If no row
 * comes back it throws `EmptyResultSetException`, which the Single delivers as an error rather
 * than a null value. The cursor is closed on every call, and the statement is released in
 * `finalize` so that later subscriptions can reuse it.
 */
package tv.privara.aca.player.aca.download.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

class VodDownloadSingleCallable implements Callable<VodDownloadEntity> {
    final VodDownloadDaoImpl dao;
    final RoomSQLiteQuery statement;

    VodDownloadSingleCallable(VodDownloadDaoImpl owner, RoomSQLiteQuery query) {
        dao = owner;
        statement = query;
    }

    @Override
    public VodDownloadEntity call() {
        Cursor _cursor = dao.database.query(statement);
        VodDownloadEntity entity;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSubId = _cursor.getColumnIndexOrThrow("subId");
            int _cursorIndexOfOriginalUrl = _cursor.getColumnIndexOrThrow("originalUrl");
            int _cursorIndexOfLastOfflineAccessDate = _cursor.getColumnIndexOrThrow("lastOfflineAccessDate");
            int _cursorIndexOfProviderKey = _cursor.getColumnIndexOrThrow("vodProviderKey");
            int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("download_start_date");
            // Stays null unless `moveToFirst` finds a row, so the check below reports the empty
            // case.
            VodDownloadEntity _result = null;
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                long _tmpSubId = _cursor.getLong(_cursorIndexOfSubId);
                String _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
                long _tmpLastOfflineAccessDate = _cursor.getLong(_cursorIndexOfLastOfflineAccessDate);
                String _tmpProviderKey = _cursor.getString(_cursorIndexOfProviderKey);
                // Maps download_start_date into `updatedAt`, as the list reader does.
                long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result = new VodDownloadEntity(_tmpId, _tmpSubId, _tmpOriginalUrl, _tmpLastOfflineAccessDate, _tmpProviderKey, _tmpUpdatedAt);
            }

            if (_result == null) {
                // The message carries the SQL text but not the bound id and subId values.
                throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
            }

            entity = _result;
        } finally {
            // Closes the cursor even when the empty-result exception is thrown.
            _cursor.close();
        }

        return entity;
    }

    @Override
    protected void finalize() {
        // Releases the statement only on collection, since each subscription queries it again.
        statement.release();
    }
}
