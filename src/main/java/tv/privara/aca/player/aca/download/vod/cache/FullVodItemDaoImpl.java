package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.i_2;
import androidx.room.n;
import androidx.room.o;

import b.o.a.f_2;

import java.util.List;

public final class FullVodItemDaoImpl implements FullVodItemDao {
    final RoomDatabase database;
    private final c_2<FullVodItemEntity> insertAdapter;
    private final b_2<FullVodItemEntity> deleteAdapter;
    private final b_2<FullVodItemEntity> updateAdapter;
    private final o deleteStatement;

    public FullVodItemDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new FullVodItemInsertAdapter(this, database);
        deleteAdapter = new FullVodItemDeleteAdapter(this, database);
        updateAdapter = new FullVodItemUpdateAdapter(this, database);
        deleteStatement = new FullVodItemDeleteQuery(this, database);
    }

    @Override
    public io.reactivex.Single<FullVodItemEntity> findById(long vodId) {
        // The lower-case table name works because SQLite compares identifiers case-insensitively.
        // Without ORDER BY, which of several rows with this id comes back is not fixed.
        final i_2 _statement = i_2.a("SELECT * FROM fullvoditementity WHERE id = ? LIMIT 1", 1);
        _statement.b(1, vodId);
        return io.reactivex.Single.fromCallable(new FullVodItemSingleQuery(this, _statement));
    }
    
    @Override
    public void deleteById(long id, long subId) {
        // The statement is taken before b() and returned to deleteStatement in finally, after e(),
        // even if r() throws.
        final f_2 _stmt = deleteStatement.a();
        database.b();
        try {
            _stmt.b(1, id);
            _stmt.b(2, subId);
            _stmt.r();
            database.l();
        } finally {
            database.e();
            deleteStatement.a(_stmt);
        }
    }

    @Override
    public void insertAll(FullVodItemEntity... vodItemList) {
        // All items pass through one b()/e() pair. If any insert throws, l() is skipped for the
        // whole batch.
        database.b();
        try {
            insertAdapter.a(vodItemList);
            database.l();
        } finally {
            database.e();
        }
    }
    
    @Override
    public io.reactivex.Single<List<FullVodItemEntity>> findListById(long vodId) {
        // Filters on id only, so rows for every subId under that id are returned.
        final i_2 _statement = i_2.a("SELECT * FROM fullvoditementity WHERE id = ?", 1);
        _statement.b(1, vodId);
        return io.reactivex.Single.fromCallable(new FullVodItemListByIdQuery(this, _statement));
    }
    
    @Override
    public io.reactivex.Flowable<List<FullVodItemEntity>> getAll() {
        // The statement passes to FullVodItemListQuery, which releases it only in finalize().
        final i_2 _statement = i_2.a("SELECT * FROM fullvoditementity", 0);
        return n.a(database, new String[]{"fullvoditementity"}, new FullVodItemListQuery(this, _statement));
    }
}
