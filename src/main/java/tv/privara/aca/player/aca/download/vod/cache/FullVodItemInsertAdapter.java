package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

class FullVodItemInsertAdapter extends EntityInsertionAdapter<FullVodItemEntity> {
    final FullVodItemDaoImpl dao;

    FullVodItemInsertAdapter(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this adapter
    @Override
    public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key is replaced instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `FullVodItemEntity`(`id`,`subId`,`vod`,`episode`) VALUES (?,?,?,?)";
    }

    // Binds the entity to the statement parameters
    @Override
    public void bind(SupportSQLiteStatement stmt, FullVodItemEntity value) {
        // Positions follow the column list: 1 id, 2 subId, 3 vod, 4 episode. A null JSON string
        // takes the one-argument bindNull().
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
    }
}
