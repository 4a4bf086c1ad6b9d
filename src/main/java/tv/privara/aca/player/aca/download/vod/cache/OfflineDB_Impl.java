package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.a_2;
import androidx.room.e_2;
import androidx.room.h_2;

import b.o.a.b_2;
import b.o.a.c_2;

public final class OfflineDB_Impl extends OfflineDB {
    private volatile FullVodItemDao fullVodItemDao;

    @Override
    protected c_2 a(a_2 configuration) {
        final h_2 delegate = new h_2(configuration, new OfflineDbCallback(this, 1),
                "2be61a5bb8f26d70fcbb04d629f1bdf7", "6dad9b7c028966930d9c6adba2c45c87");
        final c_2.b_2.a_2 builder = c_2.b_2.a(configuration.b);
        builder.a(configuration.c);
        builder.a(delegate);
        return configuration.a.a(builder.a());
    }

    @Override
    protected e_2 d() {
        return new e_2(this, "FullVodItemEntity");
    }

    /**
     * Empties FullVodItemEntity.
     */
    @Override
    public void c() {
        super.a();
        final b_2 _db = super.h().a();
        try {
            super.b();
            _db.c("DELETE FROM `FullVodItemEntity`");
            super.l();
        } finally {
            super.e();
            // This runs in finally after e(), so it follows even a failed delete. The FULL
            // checkpoint copies the write-ahead log into the main file, and its cursor is closed
            // at once.
            _db.e("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.A()) {
                // VACUUM rebuilds the file to reclaim the space freed by the delete. It is skipped
                // whenever _db.A() is true.
                _db.c("VACUUM");
            }
        }
    }

    @Override
    public FullVodItemDao getDao() {
        // Double-checked creation: the volatile field lets the unlocked read see a fully built
        // DAO, and the lock ensures only one is made.
        if (fullVodItemDao != null) {
            return fullVodItemDao;
        } else {
            synchronized(this) {
                if(fullVodItemDao == null) {
                    fullVodItemDao = new FullVodItemDaoImpl(this);
                }
                return fullVodItemDao;
            }
        }
    }
}
