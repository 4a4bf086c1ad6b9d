/*
 * Room deletion adapter that removes the FullVodItemEntity row whose id and subId match the given
 * entity. bind() puts getVodId() at position 1 and getEpisodeId() at position 2, in the order of
 * the two placeholders.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

class FullVodItemDeleteAdapter extends EntityDeletionOrUpdateAdapter<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;

    FullVodItemDeleteAdapter(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this adapter
    @Override
    public String createQuery() {
        return "DELETE FROM `FullVodItemEntity` WHERE `id` = ? AND `subId` = ?";
    }

    // Binds the entity key to the statement parameters
    @Override
    public void bind(SupportSQLiteStatement stmt, FullVodItemEntity item) {
        stmt.bindLong(1, item.getVodId());
        stmt.bindLong(2, item.getEpisodeId());
    }
}
