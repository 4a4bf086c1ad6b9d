/*
 * Creates, drops and checks the two download tables on behalf of `DownloadDB_Impl`, which
 * `RoomOpenHelper` calls when the database file is created, opened or migrated. Creation also
 * records the schema hash in room_master_table. Opening first hands the connection to the database
 * object and then runs its registered callbacks. Validation after a migration rebuilds the
 * expected layout of each table and compares it with the layout actually found, throwing on the
 * first mismatch.
 */
package tv.privara.aca.player.aca.download.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

class DownloadDbOpenCallback extends RoomOpenHelper.Delegate {
    /**
     * The database object whose protected state is reached through `callbacks()` and `onOpened`.
     */
    final DownloadDB_Impl database;

    DownloadDbOpenCallback(DownloadDB_Impl impl, int version) {
        // `RoomOpenHelper` compares this version with the one stored in the file to decide between
        // create, migrate or plain open.
        super(version);
        database = impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Stream rows are keyed by originalUrl alone, so a second row with the same URL replaces
        // the first under the DAO's INSERT OR REPLACE.
        db.execSQL("CREATE TABLE IF NOT EXISTS `StreamDownloadEntity` (`originalUrl` TEXT NOT NULL, `localUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `percent` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`originalUrl`))");
        // VOD rows use the composite key (id, subId); originalUrl is not unique here, so one URL
        // can cover several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VodDownloadEntity` (`id` INTEGER NOT NULL, `subId` INTEGER NOT NULL, `originalUrl` TEXT NOT NULL, `lastOfflineAccessDate` INTEGER NOT NULL, `vodProviderKey` TEXT NOT NULL, `download_start_date` INTEGER NOT NULL, PRIMARY KEY(`id`, `subId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash; it must equal the hash given to `RoomOpenHelper` in
        // `DownloadDB_Impl`, or opening fails the identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7258aee6bdf857c608c5ff2558b60e31\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Removes only the two entity tables; room_master_table stays and is rewritten by the
        // following `createAllTables`.
        db.execSQL("DROP TABLE IF EXISTS `StreamDownloadEntity`");
        db.execSQL("DROP TABLE IF EXISTS `VodDownloadEntity`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        // The callback list may be null when none were registered, so the null check comes before
        // taking its size.
        if (database.callbacks() != null) {
            int size = database.callbacks().size();

            for(int i = 0; i < size; ++i) {
                database.callbacks().get(i).onCreate(db);
            }
        }

    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Runs before the user callbacks so the database object is already bound to this
        // connection when they execute.
        database.onOpened(db);
        if (database.callbacks() != null) {
            int size = database.callbacks().size();

            for(int i = 0; i < size; ++i) {
                database.callbacks().get(i).onOpen(db);
            }
        }

    }

    @Override
    protected void validateMigration(SupportSQLiteDatabase db) {
        // The fourth argument is the column's position in the primary key: originalUrl is 1, and 0
        // marks a non-key column.
        HashMap<String, TableInfo.Column> _columnsStreamDownloadEntity = new HashMap<>(5);
        _columnsStreamDownloadEntity.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", true, 1));
        _columnsStreamDownloadEntity.put("localUrl", new TableInfo.Column("localUrl", "TEXT", true, 0));
        _columnsStreamDownloadEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsStreamDownloadEntity.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0));
        _columnsStreamDownloadEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        HashSet<TableInfo.ForeignKey> _foreignKeysStreamDownloadEntity = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesStreamDownloadEntity = new HashSet<>(0);
        TableInfo _infoStreamDownloadEntity = new TableInfo("StreamDownloadEntity", _columnsStreamDownloadEntity, _foreignKeysStreamDownloadEntity, _indicesStreamDownloadEntity);
        // Reads the layout SQLite actually holds, so a migration that left out a column or a NOT
        // NULL constraint is caught here.
        TableInfo _existingStreamDownloadEntity = TableInfo.read(db, "StreamDownloadEntity");
        // Any difference in column name, type, nullability or key position fails the open with
        // both layouts in the message.
        if (!_infoStreamDownloadEntity.equals(_existingStreamDownloadEntity)) {
            throw new IllegalStateException("Migration didn't properly handle StreamDownloadEntity(tv.privara.aca.player.aca.download.db.StreamDownloadEntity).\n Expected:\n" + _infoStreamDownloadEntity + "\n Found:\n" + _existingStreamDownloadEntity);
        } else {
            // The VOD table is checked only after the stream table passes, so a broken stream
            // table hides any VOD mismatch.
            HashMap<String, TableInfo.Column> _columnsVodDownloadEntity = new HashMap<>(6);
            _columnsVodDownloadEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
            // Positions 1 and 2 mean the key order is (id, subId), matching the CREATE statement;
            // swapping them would fail validation.
            _columnsVodDownloadEntity.put("subId", new TableInfo.Column("subId", "INTEGER", true, 2));
            _columnsVodDownloadEntity.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", true, 0));
            _columnsVodDownloadEntity.put("lastOfflineAccessDate", new TableInfo.Column("lastOfflineAccessDate", "INTEGER", true, 0));
            _columnsVodDownloadEntity.put("vodProviderKey", new TableInfo.Column("vodProviderKey", "TEXT", true, 0));
            _columnsVodDownloadEntity.put("download_start_date", new TableInfo.Column("download_start_date", "INTEGER", true, 0));
            HashSet<TableInfo.ForeignKey> _foreignKeysVodDownloadEntity = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesVodDownloadEntity = new HashSet<>(0);
            TableInfo _infoVodDownloadEntity = new TableInfo("VodDownloadEntity", _columnsVodDownloadEntity, _foreignKeysVodDownloadEntity, _indicesVodDownloadEntity);
            TableInfo _existingVodDownloadEntity = TableInfo.read(db, "VodDownloadEntity");
            if (!_infoVodDownloadEntity.equals(_existingVodDownloadEntity)) {
                throw new IllegalStateException("Migration didn't properly handle VodDownloadEntity(tv.privara.aca.player.aca.download.db.VodDownloadEntity).\n Expected:\n" + _infoVodDownloadEntity + "\n Found:\n" + _existingVodDownloadEntity);
            }
        }

    }
}
