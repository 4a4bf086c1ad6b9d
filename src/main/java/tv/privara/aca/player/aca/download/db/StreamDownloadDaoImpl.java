/*
 * Implements the stream-download DAO on the shared Room database. Writes go through an insert
 * adapter that replaces on key conflict, or a delete adapter keyed on originalUrl, and each runs
 * in its own transaction. Lookups by URL run either immediately, returning null when there is no
 * row, or lazily as a Single that errors on no row. `getAll` returns a Flowable that re-queries
 * whenever the table is invalidated. The type converter held here is also read by the adapters and
 * callables through their `dao` field.
 */
package tv.privara.aca.player.aca.download.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

public final class StreamDownloadDaoImpl implements StreamDownloadDao {
  /**
   * Accessed directly by the callables, which run their queries on it outside this class.
   */
  final RoomDatabase database;

  /**
   * Converts `State.Type` to and from the text stored in the type column; shared so reads and
   * writes use the same mapping.
   */
  final StateTypeConverter converter = new StateTypeConverter();

  private final EntityInsertionAdapter<StreamDownloadEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<StreamDownloadEntity> deletionAdapter;

  public StreamDownloadDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new StreamDownloadInsertAdapter(this, database);
    this.deletionAdapter = new StreamDownloadDeleteAdapter(this, database);
  }

  @Override
  public void markStopped(final String originalUrl) {
    // Runs the interface's default body inside one transaction, so the DAO calls it makes commit
    // or roll back together.
    database.beginTransaction();
    try {
      StreamDownloadDao.DefaultImpls.markStopped(StreamDownloadDaoImpl.this, originalUrl);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void setState(final String originalUrl, final String localUrl,
                       final RxPlayerDownloader.State.Type type) {
    database.beginTransaction();
    try {
      // Same pattern as `markStopped`: the default body's calls share one transaction.
      StreamDownloadDao.DefaultImpls.setState(StreamDownloadDaoImpl.this, originalUrl, localUrl, type);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(StreamDownloadEntity item) {
    database.beginTransaction();
    try {
      // Uses the insert adapter, whose INSERT OR REPLACE means updating a URL with no row creates
      // that row rather than doing nothing.
      insertionAdapter.insert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public StreamDownloadEntity findByOriginalUrl(String originalUrl) {
    final String _sql = "SELECT * FROM StreamDownloadEntity WHERE originalUrl = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the WHERE test `originalUrl = NULL`, which is never true in SQL, so a
    // null URL returns null.
    if (originalUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originalUrl);
    }
    // Runs synchronously on the caller's thread, unlike the Single and Flowable variants below.
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfOriginalUrl = _cursor.getColumnIndexOrThrow("originalUrl");
      final int _cursorIndexOfLocalUrl = _cursor.getColumnIndexOrThrow("localUrl");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final StreamDownloadEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpOriginalUrl;
        _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        final String _tmpLocalUrl;
        _tmpLocalUrl = _cursor.getString(_cursorIndexOfLocalUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final RxPlayerDownloader.State _tmpState;
        // A State is built unless both percent and type are NULL; the read path keeps that rule,
        // but the insert adapter binds NULL to both only when the entity's State is null.
        if (! (_cursor.isNull(_cursorIndexOfPercent) && _cursor.isNull(_cursorIndexOfType))) {
          final long _tmpPercent;
          _tmpPercent = _cursor.getLong(_cursorIndexOfPercent);
          final RxPlayerDownloader.State.Type _tmpType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfType);
          _tmpType = converter.stringToType(_tmp);
          _tmpState = new RxPlayerDownloader.State(_tmpPercent,_tmpType);
        }  else  {
          _tmpState = null;
        }
        _result = new StreamDownloadEntity(_tmpOriginalUrl,_tmpLocalUrl,_tmpTitle,_tmpState);
      }  else  {
        // No matching row gives null here, whereas `observeByOriginalUrl` reports the same case as
        // an error.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled statement only after the cursor is closed, since the cursor was
      // produced from it.
      _statement.release();
    }
  }

  @Override
  public void insert(StreamDownloadEntity item) {
    database.beginTransaction();
    try {
      insertionAdapter.insert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(StreamDownloadEntity item) {
    database.beginTransaction();
    try {
      deletionAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<StreamDownloadEntity> observeByOriginalUrl(String originalUrl) {
    final String _sql = "SELECT * FROM StreamDownloadEntity WHERE originalUrl = ? LIMIT 1";
    // The argument is bound now, but the query runs only at subscription; the callable releases
    // the statement when it is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (originalUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originalUrl);
    }
    // `fromCallable` runs the query again on every subscription and delivers a missing row as an
    // `EmptyResultSetException` error.
    return Single.fromCallable(new StreamDownloadSingleCallable(this, _statement));
  }

  @Override
  public Flowable<List<StreamDownloadEntity>> getAll() {
    final String _sql = "SELECT * FROM StreamDownloadEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `RxRoom` re-runs the callable each time the StreamDownloadEntity table is invalidated, so
    // the same statement is queried many times.
    return RxRoom.createFlowable(database, new String[] {"StreamDownloadEntity"}, new StreamDownloadListCallable(this, _statement));
  }
}
