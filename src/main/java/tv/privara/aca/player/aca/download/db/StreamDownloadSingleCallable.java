/*
 * Runs the single-row stream lookup for the Single built in `observeByOriginalUrl` and maps the
 * row to a `StreamDownloadEntity`. Unlike the synchronous lookup, an empty result throws
 * `EmptyResultSetException`, which the Single reports as an error. Each call closes its cursor and
 * leaves the statement open for any later subscription, releasing it in `finalize`.
 */
package tv.privara.aca.player.aca.download.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

class StreamDownloadSingleCallable implements Callable<StreamDownloadEntity> {
    final StreamDownloadDaoImpl dao;
    final RoomSQLiteQuery statement;

    StreamDownloadSingleCallable(StreamDownloadDaoImpl owner, RoomSQLiteQuery query) {
        dao = owner;
        statement = query;
    }

    @Override
    public StreamDownloadEntity call() {
        Cursor _cursor = dao.database.query(statement);
        StreamDownloadEntity entity;
        try {
            int _cursorIndexOfOriginalUrl = _cursor.getColumnIndexOrThrow("originalUrl");
            int _cursorIndexOfLocalUrl = _cursor.getColumnIndexOrThrow("localUrl");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            // Stays null when `moveToFirst` finds no row, which the check below turns into an
            // exception.
            StreamDownloadEntity _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
                String _tmpLocalUrl = _cursor.getString(_cursorIndexOfLocalUrl);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                RxPlayerDownloader.State _tmpState;
                // Builds a State unless percent and type are both NULL, the same rule as the other
                // stream readers.
                if (!_cursor.isNull(_cursorIndexOfPercent) || !_cursor.isNull(_cursorIndexOfType)) {
                    long _tmp = _cursor.getLong(_cursorIndexOfPercent);
                    String _tmpType = _cursor.getString(_cursorIndexOfType);
                    RxPlayerDownloader.State.Type _tmpType1 = dao.converter.stringToType(_tmpType);
                    _tmpState = new RxPlayerDownloader.State(_tmp, _tmpType1);
                } else {
                    _tmpState = null;
                }

                _result = new StreamDownloadEntity(_tmpOriginalUrl, _tmpLocalUrl, _tmpTitle, _tmpState);
            }

            if (_result == null) {
                // Includes the SQL text in the message, but not the bound URL.
                throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
            }

            entity = _result;
        } finally {
            // Runs even when the exception is thrown, so an empty result does not leak the cursor.
            _cursor.close();
        }

        return entity;
    }

    @Override
    protected void finalize() {
        // Releases the statement once the callable is collected, since it may be queried again on
        // each subscription.
        statement.release();
    }
}
