package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.b_2;

import b.o.a.f_2;

class FullVodItemUpdateAdapter extends b_2<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;

    FullVodItemUpdateAdapter(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this adapter
    @Override
    public String c() {
        // OR ABORT means a constraint clash aborts the statement.
        return "UPDATE OR ABORT `FullVodItemEntity` SET `id` = ?,`subId` = ?,`vod` = ?,`episode` = ? WHERE `id` = ? AND `subId` = ?";
    }

    // Binds the new values and the entity key to the statement parameters
    @Override
    public void a(f_2 stmt, FullVodItemEntity value) {
        stmt.b(1, value.getVodId());
        stmt.b(2, value.getEpisodeId());

        if (value.getVodJson() == null) {
            stmt.a(3);
        } else {
            stmt.a(3, value.getVodJson());
        }

        if (value.getEpisodeJson() == null) {
            stmt.a(4);
        } else {
            stmt.a(4, value.getEpisodeJson());
        }

        // The WHERE key comes from the same entity as the new values, so id and subId are
        // rewritten unchanged. This adapter cannot move a row to another key.
        stmt.b(5, value.getVodId());
        stmt.b(6, value.getEpisodeId());
    }
}
