package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.c_2;

import b.o.a.f_2;

class FullVodItemInsertAdapter extends c_2<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;

    FullVodItemInsertAdapter(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this adapter
    @Override
    public String c() {
        // OR REPLACE means a row that clashes on a unique key is replaced instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `FullVodItemEntity`(`id`,`subId`,`vod`,`episode`) VALUES (?,?,?,?)";
    }

    // Binds the entity to the statement parameters
    @Override
    public void a(f_2 stmt, FullVodItemEntity value) {
        // Positions follow the column list: 1 id, 2 subId, 3 vod, 4 episode. A null JSON string
        // takes the one-argument a().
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
    }
}
