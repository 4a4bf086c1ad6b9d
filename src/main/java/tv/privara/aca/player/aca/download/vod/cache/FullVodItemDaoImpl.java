/*
 * Room implementation of FullVodItemDao over the fullvoditementity table. deleteById and insertAll
 * run on the caller's thread inside a transaction. The read methods bind their parameter now and
 * return a Single or a Flowable. Their callables query through this DAO's database field when
 * subscribed. findById goes through FullVodItemSingleQuery, so an id with no row ends the Single
 * with EmptyResultSetException. findListById returns every row that shares the id, or an empty
 * list when none match.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class FullVodItemDaoImpl implements FullVodItemDao {
    /**
     * Not private because the callable helper classes run their queries through dao.database.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter<FullVodItemEntity> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<FullVodItemEntity> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<FullVodItemEntity> updateAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public FullVodItemDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new FullVodItemInsertAdapter(this, database);
        deleteAdapter = new FullVodItemDeleteAdapter(this, database);
        updateAdapter = new FullVodItemUpdateAdapter(this, database);
        deleteStatement = new FullVodItemDeleteQuery(this, database);
    }

    @Override
    public io.reactivex.Single<FullVodItemEntity> findById(long vodId) {
        // LIMIT 1 with no ORDER BY keeps one match. If several rows share the id, which subId
        // comes back depends on SQLite's scan order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fullvoditementity WHERE id = ? LIMIT 1", 1);
        _statement.bindLong(1, vodId);
        return io.reactivex.Single.fromCallable(new FullVodItemSingleQuery(this, _statement));
    }
    
    @Override
    public void deleteById(long id, long subId) {
        // The statement is taken before beginTransaction() and returned to deleteStatement in finally, after endTransaction(),
        // even if executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.bindLong(1, id);
            // Position 2 takes subId, matching the second placeholder in FullVodItemDeleteQuery's
            // DELETE ... WHERE id = ? AND subId = ?.
            _stmt.bindLong(2, subId);
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public void insertAll(FullVodItemEntity... vodItemList) {
        // All items pass through one beginTransaction()/endTransaction() pair. If any insert throws, setTransactionSuccessful() is skipped for the
        // whole batch.
        database.beginTransaction();
        try {
            // The insert adapter uses INSERT OR REPLACE, so a row clashing with an existing one on
            // a unique key replaces it instead of failing. An empty array inserts nothing, and the
            // transaction still commits.
            insertAdapter.insert(vodItemList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    
    @Override
    public io.reactivex.Single<List<FullVodItemEntity>> findListById(long vodId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fullvoditementity WHERE id = ?", 1);
        _statement.bindLong(1, vodId);
        return io.reactivex.Single.fromCallable(new FullVodItemListByIdQuery(this, _statement));
    }
    
    @Override
    public io.reactivex.Flowable<List<FullVodItemEntity>> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fullvoditementity", 0);
        // RxRoom reruns FullVodItemListQuery whenever the fullvoditementity table is invalidated,
        // so each write through this DAO pushes a new list to subscribers.
        return RxRoom.createFlowable(database, new String[]{"fullvoditementity"}, new FullVodItemListQuery(this, _statement));
    }
}
