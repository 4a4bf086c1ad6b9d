/*
 * Runs the all-rows stream query and maps every row to a `StreamDownloadEntity`, for use by the
 * Flowable that `getAll` builds. It can be called many times on the same statement, once per table
 * invalidation. For that reason it closes only the cursor after each run and releases the
 * statement in `finalize`.
 */
package tv.privara.aca.player.aca.download.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

class StreamDownloadListCallable implements Callable<List<StreamDownloadEntity>> {
    final StreamDownloadDaoImpl dao;
    final RoomSQLiteQuery statement;

    StreamDownloadListCallable(StreamDownloadDaoImpl owner, RoomSQLiteQuery query) {
        dao = owner;
        statement = query;
    }

    @Override
    public List<StreamDownloadEntity> call() {
        // Uses the DAO's database, so it runs on whichever thread the Flowable schedules the call
        // on.
        Cursor _cursor = dao.database.query(statement);
        List<StreamDownloadEntity> items;
        try {
            int _cursorIndexOfOriginalUrl = _cursor.getColumnIndexOrThrow("originalUrl");
            int _cursorIndexOfLocalUrl = _cursor.getColumnIndexOrThrow("localUrl");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            // Sized from the row count so the list does not grow while rows are added; zero rows
            // gives an empty list, never null.
            List<StreamDownloadEntity> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                String _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
                String _tmpLocalUrl = _cursor.getString(_cursorIndexOfLocalUrl);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                RxPlayerDownloader.State _tmpState;
                // Same rule as `findByOriginalUrl`: State is null only when both columns are NULL.
                // Percent 75 with type NULL still builds a State, with the type taken from
                // `stringToType(null)`.
                if (!_cursor.isNull(_cursorIndexOfPercent) || !_cursor.isNull(_cursorIndexOfType)) {
                    long _tmp = _cursor.getLong(_cursorIndexOfPercent);
                    String _tmpType = _cursor.getString(_cursorIndexOfType);
                    RxPlayerDownloader.State.Type _tmpType1 = dao.converter.stringToType(_tmpType);
                    _tmpState = new RxPlayerDownloader.State(_tmp, _tmpType1);
                } else {
                    _tmpState = null;
                }

                StreamDownloadEntity _item = new StreamDownloadEntity(_tmpOriginalUrl, _tmpLocalUrl, _tmpTitle, _tmpState);
                _result.add(_item);
            }

            items = _result;
        } finally {
            // Only the cursor is closed; the statement must survive for the next re-query.
            _cursor.close();
        }

        return items;
    }

    @Override
    protected void finalize() {
        // Returns the statement to Room's pool when the callable is garbage collected, since no
        // single call knows it is the last.
        statement.release();
    }
}
