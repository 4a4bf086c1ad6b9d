package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.b_2;

import b.o.a.f_2;

class FullVodItemDeleteAdapter extends b_2<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;

    FullVodItemDeleteAdapter(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this adapter
    @Override
    public String c() {
        return "DELETE FROM `FullVodItemEntity` WHERE `id` = ? AND `subId` = ?";
    }

    // Binds the entity key to the statement parameters
    @Override
    public void a(f_2 stmt, FullVodItemEntity item) {
        // Only the key is bound, so vod and episode play no part. Any entity with the same id and
        // subId deletes the row.
        stmt.b(1, item.getVodId());
        stmt.b(2, item.getEpisodeId());
    }
}
