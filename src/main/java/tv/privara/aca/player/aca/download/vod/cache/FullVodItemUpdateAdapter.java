/*
 * Room update adapter that rewrites all four columns of a FullVodItemEntity row. Positions 1–4
 * take the new id, subId, vod and episode, and positions 5–6 repeat id and subId in the WHERE
 * clause. UPDATE OR ABORT stops the statement when it hits a constraint violation.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

class FullVodItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;

    FullVodItemUpdateAdapter(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this adapter
    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `FullVodItemEntity` SET `id` = ?,`subId` = ?,`vod` = ?,`episode` = ? WHERE `id` = ? AND `subId` = ?";
    }

    // Binds the new values and the entity key to the statement parameters
    @Override
    public void bind(SupportSQLiteStatement stmt, FullVodItemEntity value) {
        stmt.bindLong(1, value.getVodId());
        stmt.bindLong(2, value.getEpisodeId());

        if (value.getVod() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getVod());
        }

        if (value.getEpisode() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getEpisode());
        }

        // The WHERE values come from the same entity as the SET values, so the key columns are
        // written back unchanged and only vod and episode can differ.
        stmt.bindLong(5, value.getVodId());
        stmt.bindLong(6, value.getEpisodeId());
    }
}
