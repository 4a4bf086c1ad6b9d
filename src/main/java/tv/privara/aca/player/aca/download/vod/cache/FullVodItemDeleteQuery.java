/*
 * A shared, reusable DELETE keyed by id and subId. FullVodItemDaoImpl.deleteById acquires it,
 * binds both values and releases it after each call.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class FullVodItemDeleteQuery extends SharedSQLiteStatement {
    final FullVodItemDaoImpl dao;

    FullVodItemDeleteQuery(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this statement
    @Override
    public String createQuery() {
        return "DELETE FROM FullVodItemEntity WHERE id = ? AND subId = ?";
    }
}
