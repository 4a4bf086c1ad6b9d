/*
 * Callable used by findListById. It runs an already-bound RoomSQLiteQuery against the owning DAO's
 * database and turns every cursor row into a FullVodItemEntity built from id, subId, vod and
 * episode. Because it is passed to Single.fromCallable, the query runs again on each subscription.
 * The cursor is closed after every run, but the statement is released only in finalize(), so
 * repeated subscriptions reuse the same bound statement.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

class FullVodItemListByIdQuery implements java.util.concurrent.Callable<java.util.List<FullVodItemEntity>> {
    final FullVodItemDaoImpl dao;
    final RoomSQLiteQuery statement;

    FullVodItemListByIdQuery(FullVodItemDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public java.util.List<FullVodItemEntity> call() {
        final Cursor cursor = dao.database.query(statement);
        try {
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int cursorIndexOfSubId = cursor.getColumnIndexOrThrow("subId");
            final int cursorIndexOfVod = cursor.getColumnIndexOrThrow("vod");
            final int cursorIndexOfEpisode = cursor.getColumnIndexOrThrow("episode");
            // Sized from getCount(), so an id with no rows gives an empty list rather than an
            // error.
            final List<FullVodItemEntity> result = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                final long id = cursor.getLong(cursorIndexOfId);
                final long subId = cursor.getLong(cursorIndexOfSubId);
                final String vod = cursor.getString(cursorIndexOfVod);
                final String episode = cursor.getString(cursorIndexOfEpisode);
                final FullVodItemEntity item = new FullVodItemEntity(id, subId, vod, episode);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Release is tied to garbage collection, so the pooled statement stays held as long as
        // this callable is reachable.
        this.statement.release();
    }
}
