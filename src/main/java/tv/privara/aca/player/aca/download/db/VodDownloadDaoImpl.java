/*
 * Reads and writes VodDownloadEntity rows through Room. Writes run on the calling thread inside a
 * transaction. loadAll queries right away, while findSingleByKey and getAll bind a statement now
 * and return RxJava types whose callables run the query later. update and deleteByOriginalUrl each
 * borrow a compiled statement from their shared statement object, bind it, execute it and hand it
 * back. Columns id and subId are read back as the entity's id and episode id.
 */
package tv.privara.aca.player.aca.download.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for VodDownloadEntity rows. Each write runs between database.beginTransaction() and database.endTransaction(),
 * and database.setTransactionSuccessful() is reached only when the statement returned normally.
 */
public final class VodDownloadDaoImpl implements VodDownloadDao {
    /**
     * Not private, so classes in this package that are handed this DAO can reach the database
     * through it.
     */
    final RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<VodDownloadEntity> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<VodDownloadEntity> deleteAdapter;

    private final androidx.room.SharedSQLiteStatement updateStatement;

    private final androidx.room.SharedSQLiteStatement deleteStatement;

    /**
     * Each helper receives both this DAO and the database, so all of them work against the same
     * RoomDatabase instance.
     */
    public VodDownloadDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new VodDownloadInsertAdapter(this, database);
        this.deleteAdapter = new VodDownloadDeleteAdapter(this, database);
        this.updateStatement = new VodDownloadUpdateQuery(this, database);
        this.deleteStatement = new VodDownloadDeleteByUrlQuery(this, database);
    }

    /**
     * If the insert throws, setTransactionSuccessful() is skipped, but endTransaction() still runs in finally.
     */
    @Override
    public void insert(final VodDownloadEntity download) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(download);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * id and episodeId are bound twice, at positions 1–2 and again at 6–7, with the new URL, date
     * and provider key at 3–5. The affected-row count returned by executeUpdateDelete() is
     * discarded.
     */
    @Override
    public void update(final long id, final long episodeId, final String newOriginalUrl,
           final long newOfflineDate, final String newVodProviderKey) {
        // The statement is taken from updateStatement before beginTransaction(). It goes back to updateStatement
        // in finally, after endTransaction(), even when binding or executeUpdateDelete() throws.
        final SupportSQLiteStatement stmt = this.updateStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.bindLong(1, id);
            stmt.bindLong(2, episodeId);
            // A null string takes the one-argument bindNull() instead of the string overload. The same
            // applies to position 5.
            if (newOriginalUrl == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, newOriginalUrl);
            }
            stmt.bindLong(4, newOfflineDate);
            if (newVodProviderKey == null) {
                stmt.bindNull(5);
            } else {
                stmt.bindString(5, newVodProviderKey);
            }
            stmt.bindLong(6, id);
            stmt.bindLong(7, episodeId);
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStatement.release(stmt);
        }
    }

    @Override
    public void deleteByOriginalUrl(final String originalUrl) {
        // Uses the same acquire, transaction and release order as update(), with the URL as the
        // only parameter.
        final SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            if (originalUrl == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, originalUrl);
            }
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public List<VodDownloadEntity> loadAll() {
        // The pooled query is released in finally only after the cursor is closed, so it is
        // returned even if reading a column throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VodDownloadEntity", 0);
        final Cursor cursor = this.database.query(_statement);
        try {
            // getColumnIndexOrThrow fails with IllegalArgumentException if the table lacks a named
            // column, before any row is read.
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            // The column is called subId, but it supplies the episode id argument of the entity.
            final int cursorIndexOfEpisodeId = cursor.getColumnIndexOrThrow("subId");
            final int cursorIndexOfOriginalUrl = cursor.getColumnIndexOrThrow("originalUrl");
            final int cursorIndexOfLastOfflineAccessDate = cursor.getColumnIndexOrThrow("lastOfflineAccessDate");
            final int cursorIndexOfVodProviderKey = cursor.getColumnIndexOrThrow("vodProviderKey");
            final int cursorIndexOfStartDate = cursor.getColumnIndexOrThrow("download_start_date");
            // Sized from getCount(), so an empty table gives an empty list, never null.
            final List<VodDownloadEntity> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final VodDownloadEntity _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final long _tmpEpisodeId;
                _tmpEpisodeId = cursor.getLong(cursorIndexOfEpisodeId);
                final String _tmpOriginalUrl;
                _tmpOriginalUrl = cursor.getString(cursorIndexOfOriginalUrl);
                final long _tmpLastOfflineAccessDate;
                _tmpLastOfflineAccessDate = cursor.getLong(cursorIndexOfLastOfflineAccessDate);
                final String _tmpVodProviderKey;
                _tmpVodProviderKey = cursor.getString(cursorIndexOfVodProviderKey);
                final long _tmpStartDate;
                _tmpStartDate = cursor.getLong(cursorIndexOfStartDate);
                // The argument order must match the entity constructor: id, episode id, URL, last
                // offline access date, provider key, start date.
                _item = new VodDownloadEntity(_tmpId,_tmpEpisodeId,_tmpOriginalUrl,_tmpLastOfflineAccessDate,_tmpVodProviderKey,_tmpStartDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public io.reactivex.Single<VodDownloadEntity> findSingleByKey(final long id, final long episodeId) {
        // LIMIT 1 keeps at most one row for the id and subId pair.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VodDownloadEntity WHERE id = ? AND subId = ? LIMIT 1", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, episodeId);
        // Nothing runs yet. The bound statement goes to the callable, and the query executes only
        // when the Single is subscribed.
        return io.reactivex.Single.fromCallable(new VodDownloadSingleCallable(this, _statement));
    }

    @Override
    public io.reactivex.Flowable<List<VodDownloadEntity>> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VodDownloadEntity", 0);
        // RxRoom watches the VodDownloadEntity table and reruns the callable when that table is
        // invalidated, so subscribers get a fresh list after each change.
        return RxRoom.createFlowable(this.database, new String[]{"VodDownloadEntity"}, new VodDownloadListCallable(this, _statement));
    }
}
