package tv.privara.aca.player.aca.download.vod.cache;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.i_2;

import java.util.concurrent.Callable;

/**
 * Only the first row is read, and any later rows are ignored.
 */
class FullVodItemSingleQuery implements Callable<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;
    final i_2 statement;

    FullVodItemSingleQuery(FullVodItemDaoImpl dao, i_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public FullVodItemEntity call() {
        final Cursor cursor = dao.database.a(statement);
        try {
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int cursorIndexOfSubId = cursor.getColumnIndexOrThrow("subId");
            final int cursorIndexOfVod = cursor.getColumnIndexOrThrow("vod");
            final int cursorIndexOfEpisode = cursor.getColumnIndexOrThrow("episode");
            final FullVodItemEntity result;

            if (cursor.moveToFirst()) {
                final long id = cursor.getLong(cursorIndexOfId);
                final long subId = cursor.getLong(cursorIndexOfSubId);
                final String vod = cursor.getString(cursorIndexOfVod);
                final String episode = cursor.getString(cursorIndexOfEpisode);
                result = new FullVodItemEntity(id, subId, vod, episode);
            } else {
                result = null;
            }

            // An empty result throws EmptyResultSetException instead of returning null, so callers
            // never receive a null entity.
            if (result == null) {
                throw new EmptyResultSetException("Query returned empty result set: " + statement.a());
            }

            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Released only on finalization, so the statement lives as long as this object.
        this.statement.b();
    }
}
