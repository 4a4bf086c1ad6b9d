package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.o;

class FullVodItemDeleteQuery extends o {
    final FullVodItemDaoImpl dao;

    FullVodItemDeleteQuery(FullVodItemDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    // SQL used by this statement
    @Override
    public String c() {
        // Same filter as FullVodItemDeleteAdapter, but the caller binds id and subId directly, at
        // positions 1 and 2.
        return "DELETE FROM FullVodItemEntity WHERE id = ? AND subId = ?";
    }
}
