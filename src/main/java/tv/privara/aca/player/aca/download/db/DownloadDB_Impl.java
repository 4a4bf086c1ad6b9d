/*
 * Implements the Room database for the two download tables by wiring together an open helper, an
 * invalidation tracker and two lazily built DAOs. `createOpenHelper` hands Room a
 * `DownloadDbOpenCallback` that creates and validates the schema and calls back into `onOpened`
 * once a connection exists. The DAOs share this database instance for transactions and queries,
 * and the tracker watches the same two tables that `clearAllTables` empties.
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DownloadDB_Impl extends DownloadDB {
  /**
   * Volatile so the unlocked first check in `getStreamDownloadDao` sees a fully built instance
   * published by another thread.
   */
  private volatile StreamDownloadDao streamDownloadDao;

  private volatile VodDownloadDao vodDownloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema version 5 and the first hash go to `RoomOpenHelper`, which compares them with
    // what is stored in the file. The same hash string is written into room_master_table by
    // `createAllTables`, so the two must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new DownloadDbOpenCallback(this, 5),
        "7258aee6bdf857c608c5ff2558b60e31", "bd262b8791550d0b6a811873c8af41c9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, because it deletes every row and may vacuum the
    // file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StreamDownloadEntity`");
      _db.execSQL("DELETE FROM `VodDownloadEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs only after the transaction has ended, so the deletions are folded from
      // the write-ahead log into the main file before vacuuming.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These table names must match the ones `getAll` observes, or Flowables would not re-query
    // after writes.
    return new InvalidationTracker(this, "StreamDownloadEntity","VodDownloadEntity");
  }

  @Override
  public StreamDownloadDao getStreamDownloadDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check stops two threads from each building one.
    if (streamDownloadDao != null) {
      return streamDownloadDao;
    } else {
      synchronized(this) {
        if(streamDownloadDao == null) {
          streamDownloadDao = new StreamDownloadDaoImpl(this);
        }
        return streamDownloadDao;
      }
    }
  }

  @Override
  public VodDownloadDao getVodDownloadDao() {
    if (vodDownloadDao != null) {
      return vodDownloadDao;
    } else {
      synchronized(this) {
        if(vodDownloadDao == null) {
          vodDownloadDao = new VodDownloadDaoImpl(this);
        }
        return vodDownloadDao;
      }
    }
  }

  /**
   * Lets the open-helper delegate, which is not a subclass, reach the protected Room state.
   */
  java.util.List<androidx.room.RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  /**
   * Stores the live connection before the invalidation tracker is set up on it, because both rely
   * on the database being open.
   */
  void onOpened(SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }
}
