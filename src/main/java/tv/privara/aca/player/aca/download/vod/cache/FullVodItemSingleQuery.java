/*
 * Callable behind findById's Single. It runs the bound LIMIT 1 query, builds a FullVodItemEntity
 * from the first row only, and closes the cursor in finally. When no row exists, it throws
 * EmptyResultSetException, whose message carries the statement's SQL, so the Single ends with an
 * error rather than a value. The statement is released only in finalize(), which keeps it usable
 * for later subscriptions.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

class FullVodItemSingleQuery implements Callable<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;
    final RoomSQLiteQuery statement;

    FullVodItemSingleQuery(FullVodItemDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public FullVodItemEntity call() {
        final Cursor cursor = dao.database.query(statement);
        try {
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int cursorIndexOfSubId = cursor.getColumnIndexOrThrow("subId");
            final int cursorIndexOfVod = cursor.getColumnIndexOrThrow("vod");
            final int cursorIndexOfEpisode = cursor.getColumnIndexOrThrow("episode");
            final FullVodItemEntity result;

            // Only the first row is read. With LIMIT 1 in the query, there is at most one row
            // anyway.
            if (cursor.moveToFirst()) {
                final long id = cursor.getLong(cursorIndexOfId);
                final long subId = cursor.getLong(cursorIndexOfSubId);
                final String vod = cursor.getString(cursorIndexOfVod);
                final String episode = cursor.getString(cursorIndexOfEpisode);
                result = new FullVodItemEntity(id, subId, vod, episode);
            } else {
                result = null;
            }

            if (result == null) {
                // Single.fromCallable does not accept a null result, so an empty cursor is
                // reported as this exception instead.
                throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
            }

            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        this.statement.release();
    }
}
