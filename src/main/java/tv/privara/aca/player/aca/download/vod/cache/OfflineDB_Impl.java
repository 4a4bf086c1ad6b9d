package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class OfflineDB_Impl extends OfflineDB {
    private volatile FullVodItemDao fullVodItemDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper delegate = new RoomOpenHelper(configuration, new OfflineDbCallback(this, 3),
                "2be61a5bb8f26d70fcbb04d629f1bdf7", "6dad9b7c028966930d9c6adba2c45c87");
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(delegate);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "FullVodItemEntity");
    }

    /**
     * Empties FullVodItemEntity.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `FullVodItemEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally after endTransaction(), so it follows even a failed delete. The FULL
            // checkpoint copies the write-ahead log into the main file, and its cursor is closed
            // at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the file to reclaim the space freed by the delete. It is skipped
                // whenever _db.inTransaction() is true.
                _db.execSQL("VACUUM");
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

    /**
     * Lets the open-helper delegate, which is not a subclass, reach the protected Room state.
     */
    java.util.List<androidx.room.RoomDatabase.Callback> callbacks() {
        return mCallbacks;
    }

    void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
