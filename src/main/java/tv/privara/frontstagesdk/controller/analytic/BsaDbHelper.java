/*
 * Stores playback analytics in a local SQLite database with four tables: media sessions, bitrate
 * samples tied to a media row, errors, and deduplicated media urls. Static helpers insert rows,
 * update a media row by id, look up single values, and delete rows one at a time or in batches.
 * Lookups build a one-value SELECT with getSqlScalarSelect and run it through getLong, which turns
 * an empty result into a caller-chosen default. The Selection subclasses wrap a cursor that
 * already sits on its first row, resolve column indexes once, and read values with defaults for
 * NULL or absent columns. Any change of schema version drops every table and rebuilds the schema,
 * losing stored rows.
 */
package tv.privara.frontstagesdk.controller.analytic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.util.Iterator;
import java.util.Set;

import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;

/**
 * Holds no per-instance state beyond SQLiteOpenHelper; all data helpers are static and take the
 * database to act on, so callers choose whether it is readable or writable.
 */
final class BsaDbHelper extends SQLiteOpenHelper {
	/**
	 * Media and error rows use the same hhid, tid and type column names, so one filter string fits
	 * either table.
	 */
	final static String
		COL_ID = "_id",

		COL_ERROR_HH_ID = "hhid",
		COL_ERROR_TERM_ID = "tid",
		COL_ERROR_TYPE = "type",
		COL_ERROR_CODE = "code",
		COL_ERROR_CODE_EXT = "code_ext",
		COL_ERROR_HTTP_STATUS = "http_status",
		COL_ERROR_EPOCH = "epoch",

		COL_MEDIA_HH_ID = COL_ERROR_HH_ID,
		COL_MEDIA_TERM_ID = COL_ERROR_TERM_ID,
		COL_MEDIA_MEMBERID = "mid",
		COL_MEDIA_ASSETID = "aid",
		COL_MEDIA_FILEID = "fid",
		COL_MEDIA_PVRTYPE = "ptype",
		COL_MEDIA_TYPE = COL_ERROR_TYPE,
		COL_MEDIA_STIME = "st",
		COL_MEDIA_ETIME = "et",
		COL_MEDIA_SCURPOS = "scp",
		COL_MEDIA_ECURPOS = "ecp",
		COL_MEDIA_MAXPAUSE = "mp",
		COL_MEDIA_SOUNDENABLED = "se",
		COL_MEDIA_SUBTITLESLANG = "sl",
		COL_MEDIA_AUDIOLANG = "al",
		COL_MEDIA_URL_ID = "urlid",
		COL_MEDIA_NETTYPE = "ntype",
		COL_MEDIA_CONNTYPE = "ctype",

		COL_BITRATE_MEDIA_ID = "media_id",
		COL_BITRATE_VALUE = "b",
		COL_BITRATE_EPOCH = "e",

		COL_MEDIAURL_URL = "url",

		TABLE_MEDIA = "media",
		TABLE_ERROR = "error",
		TABLE_BITRATE = "bitrate",
		TABLE_MEDIAURL = "mediaurl";

	/**
	 * Used as the selected expression when the latest matching error row is wanted.
	 */
	private static final String
		SQL_MAX_COL_ID = " MAX(" + COL_ID + ") ";

	private static final String
		DATABASE_NAME = "bsa.db";
	/**
	 * DELETE_ID_LIMIT caps how many ids go into one IN(...) list in delRows.
	 */
	private static final int
		DATABASE_VERSION = 2,
		DELETE_ID_LIMIT = 16;
	/**
	 * Lists more tables than onCreate creates, so dropAllTables also removes hh and dict if they
	 * exist.
	 */
	private static final String[] TABLES = new String[] {
			TABLE_MEDIA,
			TABLE_ERROR,
			TABLE_BITRATE,
			TABLE_MEDIAURL,
			"hh",
			"dict"
	};

	private static final int
		LOG_PREFIX = 2048;

	private static final MutIntegral.Long
		T1 = new MutIntegral.Long();

	public BsaDbHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Fills the columns that may change during playback; putMedia and updateMedia both use it.
	 * Numeric values of zero or below and null strings are skipped, so on insert those columns
	 * stay NULL and on update they keep their stored value. For example, an end position of 0
	 * leaves ecp untouched by an update.
	 */
	private static void addNotPrimaryMediaValues(final SQLiteDatabase db, final ContentValues cv, final PlaybackState state, NetworkStatus netSt) {
		cv.put(COL_MEDIA_SOUNDENABLED, Boolean.valueOf(state.isSoundEnabled()));
		cv.put(COL_MEDIA_MAXPAUSE, Long.valueOf(state.getTotalPause()));

		if(state.getStartPos() > 0)		cv.put(COL_MEDIA_SCURPOS, Long.valueOf(state.getStartPos()));
		if(state.getEndEpoch() > 0)		cv.put(COL_MEDIA_ETIME, Long.valueOf(state.getEndEpoch()));
		if(state.getEndPos() > 0)		cv.put(COL_MEDIA_ECURPOS, Long.valueOf(state.getEndPos()));
		if(state.getMemberId() > 0)		cv.put(COL_MEDIA_MEMBERID, Long.valueOf(state.getMemberId()));
		if(state.getFileId() > 0)		cv.put(COL_MEDIA_FILEID, Long.valueOf(state.getFileId()));
		if(state.getSubLang() != null)	cv.put(COL_MEDIA_SUBTITLESLANG, state.getSubLang());
		if(state.getAudioLang() != null)cv.put(COL_MEDIA_AUDIOLANG, state.getAudioLang());

		// Has a side effect: the url is written to the url table, or its existing row is found,
		// and only the url row id is stored on the media row.
		if(state.getUrl() != null)
			cv.put(COL_MEDIA_URL_ID, Long.valueOf(putMediaUrl(db, state.getUrl())));

		if(state.getNetType() != null)
			cv.put(COL_MEDIA_NETTYPE, state.getNetType());

		// The connection type is recorded only when the network status reports online; otherwise
		// the column is left out.
		if(NetworkStatus.isOnline(netSt))
			cv.put(COL_MEDIA_CONNTYPE, netSt.toUniversal());

		if(state.getPvr() != null)
			cv.put(COL_MEDIA_PVRTYPE, state.getPvr());
	}

	/**
	 * Deletes one row picked by a LIMIT 1 subquery on _id and reports true only if exactly one row
	 * went away; an empty table gives false.
	 */
	static boolean delFirstRow(final SQLiteDatabase db, final String table) {
		final String
			sql = COL_ID + "=(" + getSqlScalarSelect(COL_ID, table, null, 1) + ")";

		return db.delete(table, sql, null) == 1;
	}

	/**
	 * Empties the passed set as it goes, since each id is removed through the iterator once added
	 * to the statement. With 40 ids the loop issues three deletes of 16, 16 and 8 ids, then stops
	 * when the set is empty.
	 */
	static void delRows(final SQLiteDatabase db, final String table, final Set<Long> ids) {
		Log.sv(LOG_PREFIX, table, T1.set(ids.size()));

		int count;

		// delete in batches of at most DELETE_ID_LIMIT ids per statement
		while((count = ids.size()) > 0) {
			// count is reset here to the batch size, but the loop condition reloads it from
			// ids.size() before each pass.
			final int c = count = Math.min(count, DELETE_ID_LIMIT);
			final StringBuilder sql = new StringBuilder(c * 2 + 10).append(COL_ID).append(" IN(");
			final Iterator<Long> it = ids.iterator();

			for(int i = 0; i < c; ++i) {
				if(i > 0) sql.append(',');
				sql.append(it.next());
				it.remove();
			}

			db.delete(table, sql.append(')').toString(), null);
		}

		Log.ev(LOG_PREFIX);
	}

	/**
	 * The raw where clause is passed unchanged; true only when exactly one row matched, so a
	 * clause hitting several rows reports false even though they were deleted.
	 */
	static boolean delRows(final SQLiteDatabase db, final String table, final String sql) {
		return db.delete(table, sql, null) == 1;
	}

	/**
	 * Each DROP runs in its own try so a failure on one table is logged and the rest are still
	 * dropped.
	 */
	private void dropAllTables(final SQLiteDatabase db) {
		Log.w(LOG_PREFIX, TABLES);

		for(final String table : TABLES)
			try {
				db.execSQL("DROP TABLE IF EXISTS " + table + ';');
			} catch (final Throwable th) {
				Log.e(LOG_PREFIX, th);
			}
	}

	/**
	 * A null limit means no LIMIT clause; callers pass the limit as a string.
	 */
	private static Cursor get(final SQLiteDatabase db, final String table, final String[] fields, final String where, final String limit) {
		return db.query(false, table, fields, where, null, null, null, null, limit);
	}

	/**
	 * Finds the epoch of the newest error row whose type, code, extra code and HTTP status all
	 * equal the given error's, or -1 if none match. Integer.MIN_VALUE marks an absent part,
	 * matching putError, which stores NULL for that value, so the filter must use IS NULL there,
	 * because "= NULL" never matches.
	 */
	static long getLastErrorEpoch(final SQLiteDatabase db, ExceptionWithErrorCode er) {
		final StringBuilder sb = new StringBuilder(32);
		int code;

		sb.append(COL_ERROR_TYPE).append('=').append(er.getDomain());

		if((code = er.getErrorCode()) == Integer.MIN_VALUE) {
			sb.append(" AND ").append(COL_ERROR_CODE).append(" IS NULL");
		} else {
			sb.append(" AND ").append(COL_ERROR_CODE).append('=').append(er.getErrorCode());
		}

		if((code = er.getExtra()) == Integer.MIN_VALUE) {
			sb.append(" AND ").append(COL_ERROR_CODE_EXT).append(" IS NULL");
		} else {
			sb.append(" AND ").append(COL_ERROR_CODE_EXT).append('=').append(er.getExtra());
		}

		if((code = er.getHttpStatusCode()) == Integer.MIN_VALUE) {
			sb.append(" AND ").append(COL_ERROR_HTTP_STATUS).append(" IS NULL");
		} else {
			sb.append(" AND ").append(COL_ERROR_HTTP_STATUS).append('=').append(er.getHttpStatusCode());
		}

		// The inner query picks MAX(_id) among matching rows. With no match MAX yields NULL,
		// "_id=(NULL)" selects nothing, and getLong returns -1.
		return getLong(db, COL_ERROR_EPOCH, TABLE_ERROR, COL_ID+"=("+getSqlScalarSelect(SQL_MAX_COL_ID, TABLE_ERROR, sb.toString(), -1)+")", -1, -1);
	}

	/**
	 * Runs a query expected to give one number. simpleQueryForLong throws SQLiteDoneException when
	 * no row comes back, which becomes def; other exceptions still propagate. The compiled
	 * statement is closed in every case.
	 */
	private static long getLong(final SQLiteDatabase db, final String what, final String table, final String where, final int limit, final long def) {
		final SQLiteStatement stmt = db.compileStatement(getSqlScalarSelect(what, table, where, limit));
		try {						
			return stmt.simpleQueryForLong();
		} catch(SQLiteDoneException e){
			return def;
		}
		finally {
			stmt.close();			
		}
	}

	/**
	 * Matches on the five NOT NULL key columns that putMedia always writes, returning the first
	 * matching _id or -1, so a caller can choose between putMedia and updateMedia.
	 */
	static long getMediaRowid(final SQLiteDatabase db, final PlaybackState state, final long hhId, final long termId) {
		final StringBuilder sb = new StringBuilder(32);
		sb.append(COL_MEDIA_HH_ID).append('=').append(hhId);
		sb.append(" AND ").append(COL_MEDIA_TERM_ID).append('=').append(termId);
		sb.append(" AND ").append(COL_MEDIA_TYPE).append('=').append(state.getType());
		sb.append(" AND ").append(COL_MEDIA_STIME).append('=').append(state.getStartEpoch());
		sb.append(" AND ").append(COL_MEDIA_ASSETID).append('=').append(state.getAssetId());

		return getLong(db, COL_ID, TABLE_MEDIA, sb.toString(), 1, -1);
	}

	/**
	 * Builds " SELECT what FROM table [WHERE where] [LIMIT n]". A limit of zero or below adds no
	 * LIMIT, so -1 means unlimited.
	 */
	private static String getSqlScalarSelect(final String what, final String table, final String where, final int limit) {
		final StringBuilder sb = new StringBuilder(64);
		sb.append(" SELECT ").append(what).append(" FROM ").append(table);
		if(where != null) sb.append(" WHERE ").append(where);
		if(limit > 0) sb.append(" LIMIT ").append(limit);
		return sb.toString();
	}

	/**
	 * On a UNIQUE conflict the insert is skipped and -1 is returned instead of a row id;
	 * putMediaUrl depends on that value.
	 */
	private static long ins(final SQLiteDatabase db, final String table, final ContentValues cv) {
		return db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Checks the database file on disk at the handle's path; a null handle counts as absent.
	 */
	public static boolean isDbExists(final SQLiteDatabase db) {
		return db == null ? false : new File(db.getPath()).exists();
	}

	/**
	 * COUNT(*) always yields one row, so the default of 0 only applies if the statement returns
	 * nothing.
	 */
	static boolean isTableEmpty(final SQLiteDatabase db, final String table, final String where) {
		return getLong(db, " COUNT(*) ", table, where, 1, 0) == 0;
	}

	/**
	 * The bitrate table is UNIQUE on epoch, value and media id, so recording the same sample twice
	 * for one media row adds nothing.
	 */
	static void putBitrate(final SQLiteDatabase db, long mediaId, PlaybackState state) {
		final ContentValues cv = new ContentValues();

		cv.put(COL_BITRATE_MEDIA_ID, Long.valueOf(mediaId));
		cv.put(COL_BITRATE_VALUE, Long.valueOf(state.getBitrate()));
		cv.put(COL_BITRATE_EPOCH, Long.valueOf(state.getBitrateEpoch()));

		ins(db, TABLE_BITRATE, cv);
	}

	/**
	 * Absent error parts, marked by Integer.MIN_VALUE, are left out and stored as NULL, the form
	 * getLastErrorEpoch searches for. Returns the new row id, or -1 if the insert failed.
	 */
	static long putError(final SQLiteDatabase db, final ExceptionWithErrorCode ec, final long hhId, final long termId, final long epoch) {
		final ContentValues cv = new ContentValues();

		cv.put(COL_ERROR_HH_ID, Long.valueOf(hhId));
		cv.put(COL_ERROR_TERM_ID, Long.valueOf(termId));

		cv.put(COL_ERROR_TYPE, Integer.valueOf(ec.getDomain()));
		if(ec.getErrorCode() != Integer.MIN_VALUE)		cv.put(COL_ERROR_CODE, Integer.valueOf(ec.getErrorCode()));
		if(ec.getExtra() != Integer.MIN_VALUE)			cv.put(COL_ERROR_CODE_EXT, Integer.valueOf(ec.getExtra()));
		if(ec.getHttpStatusCode() != Integer.MIN_VALUE)	cv.put(COL_ERROR_HTTP_STATUS, Integer.valueOf(ec.getHttpStatusCode()));

		cv.put(COL_ERROR_EPOCH, Long.valueOf(epoch));

		return ins(db, TABLE_ERROR, cv);
	}

	/**
	 * Writes the NOT NULL key columns that getMediaRowid later matches on, then the optional
	 * columns, and returns the new row id or -1.
	 */
	static long putMedia(final SQLiteDatabase db, final PlaybackState state, final long hhId, final long termId, NetworkStatus netSt) {
		final ContentValues cv = new ContentValues();

		cv.put(COL_MEDIA_STIME, Long.valueOf(state.getStartEpoch()));
		cv.put(COL_MEDIA_ASSETID, Long.valueOf(state.getAssetId()));
		cv.put(COL_MEDIA_TYPE, Integer.valueOf(state.getType()));
		cv.put(COL_MEDIA_TERM_ID, Long.valueOf(termId));
		cv.put(COL_MEDIA_HH_ID, Long.valueOf(hhId));

		addNotPrimaryMediaValues(db, cv, state, netSt);

		return ins(db, TABLE_MEDIA, cv);
	}

	/**
	 * Returns the row id for the url, creating the row if needed; -1 if it is neither inserted nor
	 * found.
	 */
	private static long putMediaUrl(final SQLiteDatabase db, final String url) {
		final ContentValues cv = new ContentValues();

		cv.put(COL_MEDIAURL_URL, url);

		// -1 here means the UNIQUE(url) constraint rejected a duplicate, so the existing row is
		// read instead.
		long rowId = ins(db, TABLE_MEDIAURL, cv);
		if(rowId != -1) return rowId;

		// url already stored: look up its existing row id
		return getLong(db, COL_ID, TABLE_MEDIAURL, COL_MEDIAURL_URL + '=' + DatabaseUtils.sqlEscapeString(url), 1, -1);
	}

	/**
	 * Only the optional columns are set, so the key columns of the row keep their inserted values.
	 */
	static void updateMedia(final SQLiteDatabase db, final long mediaRowId, final PlaybackState state, NetworkStatus netSt) {
		final ContentValues cv = new ContentValues();

		addNotPrimaryMediaValues(db, cv, state, netSt);

		// If no row has this id, the update changes nothing and reports no error.
		db.update(TABLE_MEDIA, cv, new StringBuilder(8).append(COL_ID).append('=').append(mediaRowId).toString(), null);
	}

	/**
	 * Builds the four tables and the media delete trigger; bitrate and media rows point at other
	 * rows only by id columns, with no foreign key constraints.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		Log.sv(LOG_PREFIX);

		db.execSQL(
		new StringBuilder(256)
		.append("CREATE TABLE ").append(TABLE_MEDIAURL).append('(')
			.append(COL_ID).append(" INTEGER PRIMARY KEY").append(',')
			.append(COL_MEDIAURL_URL).append(" TEXT NOT NULL").append(',')
			.append("UNIQUE(").append(COL_MEDIAURL_URL).append(')')
		.append(')')
		.append(';')
		.toString());

		db.execSQL(
		new StringBuilder(1024)
		.append("CREATE TABLE ").append(TABLE_MEDIA).append('(')
			.append(COL_ID).append(" INTEGER PRIMARY KEY").append(',')
			.append(COL_MEDIA_TYPE).append(" INTEGER NOT NULL").append(',')
			.append(COL_MEDIA_ASSETID).append(" INTEGER NOT NULL").append(',')
			.append(COL_MEDIA_FILEID).append(" INTEGER").append(',')
			.append(COL_MEDIA_STIME).append(" INTEGER NOT NULL").append(',')
			.append(COL_MEDIA_ETIME).append(" INTEGER").append(',')
			.append(COL_MEDIA_SCURPOS).append(" INTEGER").append(',')
			.append(COL_MEDIA_ECURPOS).append(" INTEGER").append(',')
			.append(COL_MEDIA_PVRTYPE).append(" TEXT").append(',')
			.append(COL_MEDIA_MAXPAUSE).append(" INTEGER").append(',')
			.append(COL_MEDIA_URL_ID).append(" INTEGER").append(',')
			.append(COL_MEDIA_NETTYPE).append(" TEXT").append(',')
			.append(COL_MEDIA_CONNTYPE).append(" TEXT").append(',')
			.append(COL_MEDIA_MEMBERID).append(" INTEGER").append(',')
			.append(COL_MEDIA_SOUNDENABLED).append(" INTEGER").append(',')
			.append(COL_MEDIA_AUDIOLANG).append(" TEXT").append(',')
			.append(COL_MEDIA_SUBTITLESLANG).append(" TEXT").append(',')
			.append(COL_MEDIA_HH_ID).append(" INTEGER NOT NULL").append(',')
			.append(COL_MEDIA_TERM_ID).append(" INTEGER NOT NULL")
		.append(')')
		.append(';')
		.toString());

		db.execSQL(
		new StringBuilder(256)
		.append("CREATE TABLE ").append(TABLE_BITRATE).append('(')
			.append(COL_ID).append(" INTEGER PRIMARY KEY").append(',')
			.append(COL_BITRATE_EPOCH).append(" INTEGER NOT NULL").append(',')
			.append(COL_BITRATE_VALUE).append(" INTEGER NOT NULL").append(',')
			.append(COL_BITRATE_MEDIA_ID).append(" INTEGER NOT NULL").append(',')
			.append("UNIQUE(").append(COL_BITRATE_EPOCH).append(',').append(COL_BITRATE_VALUE).append(',').append(COL_BITRATE_MEDIA_ID).append(')')
		.append(')')
		.append(';')
		.toString());

		db.execSQL(
		new StringBuilder(512)
		.append("CREATE TABLE ").append(TABLE_ERROR).append('(')
			.append(COL_ID).append(" INTEGER PRIMARY KEY").append(',')
			.append(COL_ERROR_TYPE).append(" INTEGER NOT NULL").append(',')
			.append(COL_ERROR_CODE).append(" INTEGER").append(',')
			.append(COL_ERROR_CODE_EXT).append(" INTEGER").append(',')
			.append(COL_ERROR_HTTP_STATUS).append(" INTEGER").append(',')
			.append(COL_ERROR_EPOCH).append(" INTEGER NOT NULL").append(',')
			.append(COL_ERROR_HH_ID).append(" INTEGER NOT NULL").append(',')
			.append(COL_ERROR_TERM_ID).append(" INTEGER NOT NULL")
		.append(')')
		.append(';')
		.toString());

		// After each media row is deleted, its bitrate rows go, and its url row is deleted when no
		// remaining media row refers to it. A url shared by two media rows therefore survives the
		// first deletion and is removed with the second.
		db.execSQL(
		new StringBuilder(256)
		.append("CREATE TRIGGER ").append("delMedia")
		.append(" AFTER DELETE ON ").append(TABLE_MEDIA)
			.append(" FOR EACH ROW").append(" BEGIN")
				.append(" DELETE FROM ").append(TABLE_BITRATE).append(" WHERE ").append(COL_BITRATE_MEDIA_ID).append("=OLD.").append(COL_ID).append(';')
				.append(" DELETE FROM ").append(TABLE_MEDIAURL).append(" WHERE (SELECT COUNT(*) FROM ").append(TABLE_MEDIA).append(" WHERE ").append(COL_MEDIA_URL_ID).append("=OLD.").append(COL_MEDIA_URL_ID).append(" LIMIT 1)=0").append(" AND ").append(COL_ID).append("=OLD.").append(COL_MEDIA_URL_ID).append(';')
		.append(" END;")
		.toString());

		Log.ev(LOG_PREFIX);
	}

	/**
	 * Downgrades and upgrades both drop and recreate every table, so data from the old version is
	 * not carried over.
	 */
	@Override
	public void onDowngrade(final SQLiteDatabase db, final int oldVer, final int newVer) {
		Log.sv(LOG_PREFIX, "from:", Integer.valueOf(oldVer), "to:", Integer.valueOf(newVer));
		dropAllTables(db);
		onCreate(db);
		Log.ev(LOG_PREFIX);
	}

	/**
	 * dropAllTables runs first so onCreate does not fail on tables that already exist.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVer, final int newVer) {
		Log.sv(LOG_PREFIX, "from:", Integer.valueOf(oldVer), "to:", Integer.valueOf(newVer));

		dropAllTables(db);
		onCreate(db);

		Log.ev(LOG_PREFIX);
	}

	/**
	 * Reads a media row's bitrate samples; the value and epoch indexes come from the selected
	 * columns.
	 */
	static final class BitrateSelection extends Selection {
		final int valIndex, epochIndex;

		BitrateSelection(final Cursor cursor) {
			super(cursor, COL_ID);
			valIndex = cursor.getColumnIndex(COL_BITRATE_VALUE);
			epochIndex = cursor.getColumnIndex(COL_BITRATE_EPOCH);
		}

		/**
		 * Returns null when the media row has no samples, so callers must check for null before
		 * reading; a limit below zero means no limit.
		 */
		public static BitrateSelection create(final SQLiteDatabase db, final long mediaId, final int limit) {
			final Cursor c = Selection.create(db, TABLE_BITRATE, new String[] {
				COL_ID,
				COL_BITRATE_EPOCH,
				COL_BITRATE_VALUE
			},
			(COL_BITRATE_MEDIA_ID + '=') + mediaId, limit);

			return c == null ? null : new BitrateSelection(c);
		}
	}

	/**
	 * Holds column indexes for every error column so callers read rows by index, not by name.
	 */
	static final class ErrorSelection extends Selection {
		final int hhidIndex, tidIndex, typeIndex, codeIndex, codeExtIndex, epochIndex, httpStatusIndex;

		ErrorSelection(final Cursor cursor) {
			super(cursor, COL_ID);
			hhidIndex = cursor.getColumnIndex(COL_ERROR_HH_ID);
			tidIndex = cursor.getColumnIndex(COL_ERROR_TERM_ID);
			typeIndex = cursor.getColumnIndex(COL_ERROR_TYPE);
			codeIndex = cursor.getColumnIndex(COL_ERROR_CODE);
			codeExtIndex = cursor.getColumnIndex(COL_ERROR_CODE_EXT);
			epochIndex = cursor.getColumnIndex(COL_ERROR_EPOCH);
			httpStatusIndex = cursor.getColumnIndex(COL_ERROR_HTTP_STATUS);
		}

		/**
		 * Selects errors in the table's natural order with no filter; null when the table is
		 * empty.
		 */
		public static ErrorSelection create(final SQLiteDatabase db, final int limit) {
			final Cursor c = Selection.create(db, TABLE_ERROR, new String[] {
				COL_ID,
				COL_ERROR_HH_ID,
				COL_ERROR_TERM_ID,
				COL_ERROR_TYPE,
				COL_ERROR_CODE,
				COL_ERROR_CODE_EXT,
				COL_ERROR_HTTP_STATUS,
				COL_ERROR_EPOCH
			}, null, limit);

			return c == null ? null : new ErrorSelection(c);
		}
	}

	/**
	 * srcIndex points at the url column coming from the joined url table, not at the url id stored
	 * on the media row.
	 */
	static final class MediaSelection extends Selection {
		final int
			hhidIndex,
			tidIndex,
			srcIndex,
			typeIndex,
			fidIndex,
			aidIndex,
			pvrIndex,
			netIndex,
			midIndex,
			connIndex,
			endEpochIndex,
			startEpochIndex,
			endCurPosIndex,
			maxPauseIndex,
			audioLangIndex,
			startCurPosIndex,
			subLangIndex,
			soundEnabledIndex;

		/**
		 * Private because the id column name must be the alias used in create's SELECT.
		 */
		private MediaSelection(final Cursor cursor, final String primaryKey) {
			super(cursor, primaryKey);

			hhidIndex = cursor.getColumnIndex(COL_MEDIA_HH_ID);
			tidIndex = cursor.getColumnIndex(COL_MEDIA_TERM_ID);
			srcIndex = cursor.getColumnIndex(COL_MEDIAURL_URL);
			typeIndex = cursor.getColumnIndex(COL_MEDIA_TYPE);
			fidIndex = cursor.getColumnIndex(COL_MEDIA_FILEID);
			aidIndex = cursor.getColumnIndex(COL_MEDIA_ASSETID);
			pvrIndex = cursor.getColumnIndex(COL_MEDIA_PVRTYPE);
			netIndex = cursor.getColumnIndex(COL_MEDIA_NETTYPE);
			midIndex = cursor.getColumnIndex(COL_MEDIA_MEMBERID);
			connIndex = cursor.getColumnIndex(COL_MEDIA_CONNTYPE);
			endEpochIndex = cursor.getColumnIndex(COL_MEDIA_ETIME);
			startEpochIndex = cursor.getColumnIndex(COL_MEDIA_STIME);
			endCurPosIndex = cursor.getColumnIndex(COL_MEDIA_ECURPOS);
			maxPauseIndex = cursor.getColumnIndex(COL_MEDIA_MAXPAUSE);
			audioLangIndex = cursor.getColumnIndex(COL_MEDIA_AUDIOLANG);
			startCurPosIndex = cursor.getColumnIndex(COL_MEDIA_SCURPOS);
			subLangIndex = cursor.getColumnIndex(COL_MEDIA_SUBTITLESLANG);
			soundEnabledIndex = cursor.getColumnIndex(COL_MEDIA_SOUNDENABLED);
		}

		/**
		 * Reads media rows joined to their url text; whereColIdToStr is a raw SQL filter added as
		 * given.
		 */
		static MediaSelection create(final SQLiteDatabase db, final int limit, final String whereColIdToStr) {
			final String SQL_MEDIA_URL = new StringBuilder(64).append(TABLE_MEDIA).append(" LEFT JOIN ").append(TABLE_MEDIAURL)
				.append(" ON ").append(TABLE_MEDIAURL).append('.').append(COL_ID).append('=').append(TABLE_MEDIA).append('.').append(COL_MEDIA_URL_ID).toString();
			final StringBuilder where = new StringBuilder(64);

			// The caller's filter is wrapped in parentheses. The url join is a LEFT JOIN, so media
			// rows without a url are still selected.
			if(!TextUtils.isEmpty(whereColIdToStr)) where.append('(').append(whereColIdToStr).append(')');

			// Media and url tables both have an _id column, so the media id is selected under this
			// alias and Selection finds the id by it.
			final String PRIMARY_KEY = "fuck";
			final Cursor c = Selection.create(db, SQL_MEDIA_URL, new String[] {
				new StringBuilder(16).append(TABLE_MEDIA).append('.').append(COL_ID).append(" AS ").append(PRIMARY_KEY).toString(),
				COL_MEDIA_HH_ID,
				COL_MEDIA_TERM_ID,
				COL_MEDIA_TYPE,
				COL_MEDIA_ASSETID,
				COL_MEDIA_FILEID,
				COL_MEDIA_STIME,
				COL_MEDIA_ETIME,
				COL_MEDIA_SCURPOS,
				COL_MEDIA_ECURPOS,
				COL_MEDIA_PVRTYPE,
				COL_MEDIA_MAXPAUSE,
				COL_MEDIAURL_URL,
				COL_MEDIA_NETTYPE,
				COL_MEDIA_CONNTYPE,
				COL_MEDIA_MEMBERID,
				COL_MEDIA_SOUNDENABLED,
				COL_MEDIA_AUDIOLANG,
				COL_MEDIA_SUBTITLESLANG
			}, where.toString(), limit);

			return c == null ? null : new MediaSelection(c, PRIMARY_KEY);
		}
	}

	/**
	 * Owns its cursor until close; each read goes through a stored column index, and an index of
	 * -1 (column not selected) yields the default.
	 */
	static class Selection implements Closeable {
		private final Cursor cursor;
		private final int idIndex;

		/**
		 * getColumnIndex gives -1 for a column that is not in the result, which the getters treat
		 * as absent.
		 */
		Selection(final Cursor cursor, final String idCol) {
			idIndex = cursor.getColumnIndex(idCol);
			this.cursor = cursor;
		}

		/**
		 * Leaves the cursor on its first row, so callers read the current row before calling
		 * advance, typically in a do-while loop. An empty result closes the cursor and gives null,
		 * and a limit of 0 always does so.
		 */
		protected static Cursor create(final SQLiteDatabase db, final String table, final String[] cols, final String where, final int limit) {
			final Cursor c = BsaDbHelper.get(db, table, cols, where, limit >= 0 ? Integer.toString(limit) : null);

			// an empty result yields null; the cursor is left on its first row otherwise
			if(!c.moveToNext()) {
				c.close();
				return null;
			}

			return c;
		}

		/**
		 * False once past the last row; reads after that are not valid.
		 */
		final boolean advance() {
			return cursor.moveToNext();
		}

		@Override
		public final void close() {
			cursor.close();
		}

		/**
		 * Gives -1 if the id column is missing or NULL.
		 */
		final long getId() {
			return getLong(idIndex);
		}

		final int getInt(final int index) {
			return getInt(index, -1);
		}

		/**
		 * A NULL value and a column missing from the result both give def, so a stored value equal
		 * to def cannot be told apart from them.
		 */
		final int getInt(final int index, final int def) {
			return index < 0 || cursor.isNull(index) ? def : cursor.getInt(index);
		}

		final long getLong(final int index) {
			return getLong(index, -1);
		}

		/**
		 * Same rule as getInt; the one-argument form uses -1, so a stored -1 reads the same as
		 * NULL.
		 */
		final long getLong(final int index, final long def) {
			return index < 0 || cursor.isNull(index) ? def : cursor.getLong(index);
		}

		final String getStr(final int index) {
			return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
		}
	}
}
