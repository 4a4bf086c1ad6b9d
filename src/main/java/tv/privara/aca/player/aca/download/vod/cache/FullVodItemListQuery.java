/*
 * Callable used by getAll through RxRoom.createFlowable. It runs again each time the table is
 * invalidated. Every run queries the DAO's database, maps each row's id, subId, vod and episode
 * into a FullVodItemEntity, and closes its cursor. The statement itself is kept across runs and
 * released only in finalize(), because the Flowable can call this many times.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class FullVodItemListQuery implements Callable<List<FullVodItemEntity>> {
    final FullVodItemDaoImpl dao;
    final RoomSQLiteQuery statement;

    FullVodItemListQuery(FullVodItemDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<FullVodItemEntity> call() {
        final Cursor cursor = dao.database.query(statement);
        try {
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int cursorIndexOfSubId = cursor.getColumnIndexOrThrow("subId");
            final int cursorIndexOfVod = cursor.getColumnIndexOrThrow("vod");
            final int cursorIndexOfEpisode = cursor.getColumnIndexOrThrow("episode");
            // Sized from getCount(), so an empty table emits an empty list rather than nothing.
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
        // Released here and not in call(), since a later invalidation will run call() again with
        // this same statement.
        this.statement.release();
    }
}
