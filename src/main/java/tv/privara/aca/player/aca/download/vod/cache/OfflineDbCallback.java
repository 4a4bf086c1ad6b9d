/*
 * Implements the Room open-helper delegate for the offline VOD database, which holds a single
 * table, FullVodItemEntity, keyed by the pair (id, subId). createAllTables builds that table and
 * writes Room's master-table row, and dropAllTables removes only the entity table. onCreate and
 * onOpen pass their events on to the callbacks registered on the owning database, with onOpen
 * first telling the database itself. After a migration, validateMigration compares the live table
 * schema with the expected one and throws if they differ.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Callback for vod video downloaded database
 */
class OfflineDbCallback extends RoomOpenHelper.Delegate {

    /**
     * Owning database. onCreate and onOpen use this field, while createAllTables, dropAllTables
     * and validateMigration take a parameter with the same name that hides it.
     */
    final OfflineDB_Impl db;

    OfflineDbCallback(OfflineDB_Impl db, int version) {
        super(version);
        this.db = db;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The composite primary key means two rows may share an id as long as their subId differs;
        // vod and episode are stored as non-null text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FullVodItemEntity` (`id` INTEGER NOT NULL, `subId` INTEGER NOT NULL, `vod` TEXT NOT NULL, `episode` TEXT NOT NULL, PRIMARY KEY(`id`, `subId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this stored hash on later opens to detect schema changes, so it must stay in
        // step with the table definition above.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2be61a5bb8f26d70fcbb04d629f1bdf7\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // room_master_table is left in place; only the entity table is removed.
        db.execSQL("DROP TABLE IF EXISTS `FullVodItemEntity`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
        // callbacks() may return null, and the list size is read once before the loop starts.
        if (db.callbacks() != null) {
            for (int i = 0, size = db.callbacks().size(); i < size; ++i) {
                db.callbacks().get(i).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The database is marked opened before any user callback runs, so those callbacks see an
        // opened database.
        db.onOpened(_db);
        if (db.callbacks() != null) {
            for (int i = 0, size = db.callbacks().size(); i < size; ++i) {
                db.callbacks().get(i).onOpen(_db);
            }
        }
    }

    @Override
    protected void validateMigration(SupportSQLiteDatabase db) {
        // The last Column argument is the primary-key position: 1 and 2 for id and subId, in that
        // order, and 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsFullVodItemEntity = new HashMap<>(4);
        _columnsFullVodItemEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFullVodItemEntity.put("subId", new TableInfo.Column("subId", "INTEGER", true, 2));
        _columnsFullVodItemEntity.put("vod", new TableInfo.Column("vod", "TEXT", true, 0));
        _columnsFullVodItemEntity.put("episode", new TableInfo.Column("episode", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFullVodItemEntity = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesFullVodItemEntity = new HashSet<>(0);
        final TableInfo _infoFullVodItemEntity = new TableInfo("FullVodItemEntity", _columnsFullVodItemEntity, _foreignKeysFullVodItemEntity, _indicesFullVodItemEntity);
        final TableInfo _existingFullVodItemEntity = TableInfo.read(db, "FullVodItemEntity");
        // Any difference in column names, types, nullability, key order, foreign keys or indices
        // fails here, and the message prints both schemas.
        if (!_infoFullVodItemEntity.equals(_existingFullVodItemEntity)) {
            throw new IllegalStateException("Migration didn't properly handle FullVodItemEntity(tv.privara.aca.player.aca.download.vod.cache.FullVodItemEntity).\n"
                    + " Expected:\n" + _infoFullVodItemEntity + "\n"
                    + " Found:\n" + _existingFullVodItemEntity);
        }
    }
}
