package tv.privara.aca.player.aca.download.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.b_2;
import androidx.room.i_2;
import androidx.room.n;

import b.o.a.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for VodDownloadEntity rows. Each write runs between database.b() and database.e(),
 * and database.l() is reached only when the statement returned normally.
 */
public final class VodDownloadDaoImpl implements VodDownloadDao {
    final RoomDatabase database;

    private final androidx.room.c_2<VodDownloadEntity> insertAdapter;

    private final b_2<VodDownloadEntity> deleteAdapter;

    private final androidx.room.o updateStatement;

    private final androidx.room.o deleteStatement;

    public VodDownloadDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new VodDownloadInsertAdapter(this, database);
        this.deleteAdapter = new VodDownloadDeleteAdapter(this, database);
        this.updateStatement = new VodDownloadUpdateStatement(this, database);
        this.deleteStatement = new VodDownloadDeleteStatement(this, database);
    }

    /**
     * If the insert throws, l() is skipped, but e() still runs in finally.
     */
    @Override
    public void insert(final VodDownloadEntity download) {
        this.database.b();
        try {
            this.insertAdapter.a(download);
            this.database.l();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void update(final long id, final long episodeId, final String newOriginalUrl,
           final long newOfflineDate, final String newVodProviderKey) {
        // The statement is taken from updateStatement before b(). It goes back to updateStatement
        // in finally, after e(), even when binding or r() throws.
        final f_2 stmt = this.updateStatement.a();
        this.database.b();
        try {
            // id and episodeId are bound twice, at 1 and 2 and again at 6 and 7, so the row keeps
            // its own key. These positions must stay in step with the placeholders of
            // updateStatement's SQL.
            stmt.b(1, id);
            stmt.b(2, episodeId);
            // A null string takes the one-argument a() instead of the string overload. The same
            // applies to position 5.
            if (newOriginalUrl == null) {
                stmt.a(3);
            } else {
                stmt.a(3, newOriginalUrl);
            }
            stmt.b(4, newOfflineDate);
            if (newVodProviderKey == null) {
                stmt.a(5);
            } else {
                stmt.a(5, newVodProviderKey);
            }
            stmt.b(6, id);
            stmt.b(7, episodeId);
            stmt.r();
            this.database.l();
        } finally {
            this.database.e();
            this.updateStatement.a(stmt);
        }
    }

    @Override
    public void deleteByOriginalUrl(final String originalUrl) {
        final f_2 stmt = this.deleteStatement.a();
        this.database.b();
        try {
            if (originalUrl == null) {
                stmt.a(1);
            } else {
                stmt.a(1, originalUrl);
            }
            stmt.r();
            this.database.l();
        } finally {
            this.database.e();
            this.deleteStatement.a(stmt);
        }
    }

    @Override
    public List<VodDownloadEntity> loadAll() {
        // Runs on the calling thread. An empty table yields an empty list, never null.
        final i_2 _statement = i_2.a("SELECT * FROM VodDownloadEntity", 0);
        final Cursor cursor = this.database.a(_statement);
        try {
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            // The column is named subId but fills the entity's episodeId slot.
            // getColumnIndexOrThrow throws IllegalArgumentException if any column is absent.
            final int cursorIndexOfEpisodeId = cursor.getColumnIndexOrThrow("subId");
            final int cursorIndexOfOriginalUrl = cursor.getColumnIndexOrThrow("originalUrl");
            final int cursorIndexOfLastOfflineAccessDate = cursor.getColumnIndexOrThrow("lastOfflineAccessDate");
            final int cursorIndexOfVodProviderKey = cursor.getColumnIndexOrThrow("vodProviderKey");
            final int cursorIndexOfStartDate = cursor.getColumnIndexOrThrow("download_start_date");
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
                _item = new VodDownloadEntity(_tmpId,_tmpEpisodeId,_tmpOriginalUrl,_tmpLastOfflineAccessDate,_tmpVodProviderKey,_tmpStartDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.b();
        }
    }

    @Override
    public io.reactivex.Single<VodDownloadEntity> findSingleByKey(final long id, final long episodeId) {
        // Arguments are 1-based: id goes to position 1 and episodeId to position 2. LIMIT 1 keeps
        // at most one row.
        final i_2 _statement = i_2.a("SELECT * FROM VodDownloadEntity WHERE id = ? AND subId = ? LIMIT 1", 2);
        int _argIndex = 1;
        _statement.b(_argIndex, id);
        _argIndex = 2;
        _statement.b(_argIndex, episodeId);
        return io.reactivex.Single.fromCallable(new VodDownloadSingleQuery(this, _statement));
    }

    @Override
    public io.reactivex.Flowable<List<VodDownloadEntity>> getAll() {
        final i_2 _statement = i_2.a("SELECT * FROM VodDownloadEntity", 0);
        // The statement is not released here, because VodDownloadListQuery takes it over.
        return n.a(this.database, new String[]{"VodDownloadEntity"}, new VodDownloadListQuery(this, _statement));
    }
}
