/*
 * Stores BSA analytics media and error events in a local SQLite database through BsaDbHelper, and
 * reads them back into report builders. Each write first calls ensureSize. gc also calls it.
 * ensureSize deletes the oldest rows until the file drops below Bsa.getDbLimit(). The two build
 * methods walk the stored rows into a builder until its size reaches the given limit. removeEvents
 * later deletes the rows named by table and row id. Every operation catches SQLiteDiskIOException
 * and closes the helper when the database file no longer exists. JSONException from the builders
 * passes to the caller.
 */
package tv.privara.frontstagesdk.controller.analytic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;

/**
 * Database I/O provider for the BSA analytics database
 * 
 *
 */
final class BsaDbProvider {

    /**
     * Tables ensureSize trims, in this order. Error rows are deleted one by one until the file
     * fits or the table empties, and only then are media rows deleted.
     */
    private static final String[] STRIPPABLE_TABLES = {
        "error",
        "media"
    };

    /**
     * Code reported for an error row that holds neither an error code nor an HTTP status.
     */
    private static final int UNDEFINED_ERROR_CODE   = 1;


    /**
     * WHERE fragment matching media rows whose end time was never written, that is playback never
     * stopped; gc(true) deletes these rows.
     */
    private static String SQL_INVALID_MEDIA_ETIME = "media.et IS NULL ";
    /**
     * WHERE fragment matching closed media rows, those with a positive end time. It is used when
     * only finished playbacks may be reported or counted.
     */
    private static String SQL_VALID_MEDIA_ETIME = "media.et > 0 ";

    private final BsaDbHelper dbHelper;
    private final MutIntegral.Long logLong          = new MutIntegral.Long();

    BsaDbProvider(Context context) {
        dbHelper = new BsaDbHelper(context);
    }

    /**
     * Copies one media row, plus every bitrate row linked to it, into a single report event. A row
     * id of -1 means the selection has no current row, and then nothing is added and no event is
     * begun.
     */
    private static void addMediaEvent(SQLiteDatabase db, BsaMediaReportBuilder bld, BsaDbHelper.MediaSelection s, long reportLimit) throws JSONException {
        long mediaRowId = s.getId();
        if (mediaRowId == -1L) {
            return;
        }

        bld.beginEv(s.getInt(s.typeIndex), s.getLong(s.hhidIndex), s.getLong(s.tidIndex));
        bld.addEvEpoch(s.getLong(s.startEpochIndex), s.getLong(s.endEpochIndex));
        bld.addEvPos(s.getLong(s.startCurPosIndex), s.getLong(s.endCurPosIndex));
        // The sound flag is stored as an integer. Only 1 counts as enabled, and any other value,
        // including 0, gives false.
        bld.addEvStream(1 == s.getInt(s.soundEnabledIndex), s.getStr(s.audioLangIndex), s.getStr(s.subLangIndex));
        bld.addEvMaxPause(s.getLong(s.maxPauseIndex));
        bld.addEvMemeberId(s.getLong(s.midIndex));
        bld.addEvConnType(s.getStr(s.connIndex));
        bld.addEvAssetId(s.getLong(s.aidIndex));
        bld.addEvFileId(s.getLong(s.fidIndex));
        bld.addEvNetType(s.getStr(s.netIndex));
        bld.addEvSrc(s.getStr(s.srcIndex));
        bld.addEvPvr(s.getStr(s.pvrIndex));
        // for each bitrate of the media row
        BsaDbHelper.BitrateSelection bs = BsaDbHelper.BitrateSelection.create(db, mediaRowId, -1);
        // A null selection means this media row has no bitrate rows. Otherwise the selection
        // starts on its first row, so the do-while adds that row before advancing.
        if (null != bs) {
            try {
                do {
                    bld.addEvBitrate(bs.getLong(bs.epochIndex), bs.getInt(bs.valIndex));
                } while (bs.advance());
            } finally {
                // Closed in finally so the bitrate cursor is released even when a JSON put throws.
                bs.close();
            }
        }

        // Tags the event with its table name and row id, the same table-to-ids shape that
        // removeEvents takes.
        bld.addEvId("media", mediaRowId);
        bld.endEv();
    }

    /**
     * Close DB silently
     * 
     * @return if closing was success
     */
    private boolean closeDbSilently() {
        try {
            dbHelper.close();
            return true;
        } catch (Exception e) {
            // The exception is logged and swallowed; every caller in this class ignores the
            // returned flag.
            Log.e(Logger.DATACACHE, e);
            return false;
        }
    }

    /**
     * Release free space if the database size hit the size limit
     * 
     * @param db writable DB Handler
     */
    private static void ensureSize(SQLiteDatabase db) {
        Log.sv(Logger.DATACACHE);

        File dbFile = new File(db.getPath());
        // Trimming starts only when the file exists and its length is at or above the limit. For
        // example, with a limit of 1000000 bytes, a file of 999999 bytes returns here and one of
        // 1000000 bytes is trimmed.
        if (!dbFile.exists() || Bsa.getDbLimit() > dbFile.length()) {
            Log.ev(Logger.DATACACHE);
            return;
        }

        for (String tbl : STRIPPABLE_TABLES) {
            if (BsaDbHelper.isTableEmpty(db, tbl, null)) {
                continue;
            }
            // Deletes one row per transaction and rechecks the file length after each commit, so
            // trimming stops as soon as the file is under the limit.
            do {
                db.beginTransaction();
                try {
                    if (BsaDbHelper.delFirstRow(db, tbl)) {
                        db.setTransactionSuccessful();
                    } else {
                        // No row was deleted, so this table is done. The break still runs the
                        // finally, which ends the transaction without marking it successful, and
                        // the loop moves on to the next table.
                        break;
                    }
                } catch (Exception e) {
                    Log.e(Logger.DATACACHE, e);
                    // A failed delete abandons this table, and its transaction is rolled back in
                    // the finally.
                    break;
                } finally {
                    db.endTransaction();
                }
                if (Bsa.getDbLimit() > dbFile.length()) {
                    Log.ev(Logger.DATACACHE);
                    return;
                }
            } while (true);
        }
        // Reached when every strippable table has been tried and the file is still at or above the
        // limit.
        Log.ev(Logger.DATACACHE);
    }

    /**
     * @param dstRprt destination report
     * @param reportLimit size to stop filling the report
     * @throws JSONException
     */
    void buildErrorReports(BsaErrorReportBuilder dstRprt, long reportLimit) throws JSONException {
        // Each error row in selection order becomes one event. The loop stops after the event that
        // brings the builder's size to reportLimit or beyond, and that event stays in, so a report
        // can pass the limit by one event.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            BsaDbHelper.ErrorSelection s = BsaDbHelper.ErrorSelection.create(db, -1);
            if (null == s) {
                Log.trace(Logger.DATACACHE, "No error events");
                return;
            }
            try {
                do {
                    dstRprt.beginEv(s.getInt(s.typeIndex), s.getLong(s.hhidIndex), s.getLong(s.tidIndex));
                    dstRprt.addEvEpoch(s.getLong(s.epochIndex));

                    // Integer.MIN_VALUE is the fallback for a missing value. The code is chosen in
                    // this order: error code with sub-code, giving for example "404_2"; error code
                    // alone; HTTP status; and last UNDEFINED_ERROR_CODE.
                    int httpErrCode = s.getInt(s.codeIndex, Integer.MIN_VALUE);
                    if (Integer.MIN_VALUE != httpErrCode) {
                        int httpErrSubcode = s.getInt(s.codeExtIndex, Integer.MIN_VALUE);
                        if (Integer.MIN_VALUE != httpErrSubcode) {
                            dstRprt.addEvCodes(httpErrCode, httpErrSubcode);
                        } else {
                            dstRprt.addEvCode(httpErrCode);
                        }
                    } else {
                        httpErrCode = s.getInt(s.httpStatusIndex, Integer.MIN_VALUE);
                        if (Integer.MIN_VALUE == httpErrCode) {
                            dstRprt.addEvCode(UNDEFINED_ERROR_CODE);
                        } else {
                            dstRprt.addEvCode(httpErrCode);
                        }
                    }

                    // The row id is stored under the "error" table name so the rows can later be
                    // deleted by removeEvents.
                    dstRprt.addEvId("error", s.getId());
                    dstRprt.endEv();

                    if (reportLimit <= dstRprt.getSize()) {
                        Log.w(Logger.DATACACHE, "max report size reached:", reportLimit);
                        break;
                    }
                } while (s.advance());
            } finally {
                s.close();
            }
        } catch (SQLiteDiskIOException ioexc) {
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        }
    }

    /**
     * @param dstRprt destination report
     * @param reportLimit size to stop filling the report
     * @param onlyClosedEv select only media events with a positive end time
     * @throws JSONException
     */
    void buildMediaReports(BsaMediaReportBuilder dstRprt, long reportLimit, boolean onlyClosedEv) throws JSONException {
        // Same stop rule as buildErrorReports. With onlyClosedEv set, rows are filtered by
        // SQL_VALID_MEDIA_ETIME; without it, no filter is passed and every media row is read.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            BsaDbHelper.MediaSelection s = BsaDbHelper.MediaSelection.create(db, -1, onlyClosedEv ? SQL_VALID_MEDIA_ETIME : null);
            if (null == s) {
                Log.trace(Logger.DATACACHE, "No media events");
                return;
            }
            try {
                do {
                    addMediaEvent(db, dstRprt, s, reportLimit);

                    if (reportLimit <= dstRprt.getSize()) {
                        Log.w(Logger.DATACACHE, "max report size reached:", reportLimit);
                        break;
                    }
                } while (s.advance());
            } finally {
                s.close();
            }
        } catch (SQLiteDiskIOException ioexc) {
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        }
    }

    /**
     * Removes not-closed media events and ensures size of the data-base
     * 
     * @param softDel should unclosed events being dropped?
     */
    public void gc(boolean softDel) {
        Log.sv(Logger.DATACACHE);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // remove media events, not closed at the time
            if (softDel) {
                // The delete of unclosed rows commits in its own transaction before trimming
                // starts, so it holds even if ensureSize later fails.
                db.beginTransaction();
                try {
                    // delRows returning false is only traced as having nothing to delete, and the
                    // transaction is still committed.
                    Log.traceIf(Logger.DATACACHE, !BsaDbHelper.delRows(db, "media", SQL_INVALID_MEDIA_ETIME), "No unclosed media events");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // then, possibly, drop data to fit size
            ensureSize(db);
        } catch (SQLiteDiskIOException ioexc) {
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        }
        Log.ev(Logger.DATACACHE);
    }

    /**
     * Any failure, disk or otherwise, returns false, so callers treat an unreadable database as
     * having no error events.
     */
    public boolean haveErrorEvents() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            return !BsaDbHelper.isTableEmpty(db, "error", null);
        } catch (SQLiteDiskIOException ioexc) {
            Log.e(Logger.DATACACHE, ioexc);
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        } catch (Throwable t) {
            Log.e(Logger.DATACACHE, t);
        }

        return false;
    }

    /**
     * @param onlyClosedEv are not-closed events forbidden (see SQL_INVALID_MEDIA_ETIME/SQL_VALID_MEDIA_ETIME) 
     * @return whether the DB contains media events (only those with positive end-time if onlyClosedEv)
     */
    public boolean haveMediaEvents(boolean onlyClosedEv) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // The same filter choice as buildMediaReports, so the answer matches what a report
            // would contain. Failures return false, as in haveErrorEvents.
            return !BsaDbHelper.isTableEmpty(db, "media", onlyClosedEv ? SQL_VALID_MEDIA_ETIME : null);
        } catch (SQLiteDiskIOException ioexc) {
            Log.e(Logger.DATACACHE, ioexc);
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        } catch (Throwable t) {
            Log.e(Logger.DATACACHE, t);
        }
        return false;
    }

    /**
     * @param rowids key is a table name, value is a set of row ids
     */
    public void removeEvents(Map<String, Set<Long>> rowids) {
        Log.sv(Logger.DATACACHE);
        // A null or empty map returns before the database is opened.
        if (null == rowids || rowids.isEmpty()) {
            Log.ev(Logger.DATACACHE);
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // All tables share one transaction. A failed delete for one table is logged and
            // skipped, and the deletes for the other tables are still committed.
            try {
                for (Map.Entry<String, Set<Long>> e : rowids.entrySet()) {
                    try {
                        BsaDbHelper.delRows(db, e.getKey(), e.getValue());
                    } catch (Exception exc) {
                        Log.e(Logger.DATACACHE, exc);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteDiskIOException ioexc) {
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        }
        Log.ev(Logger.DATACACHE);
    }

    void writeErrorEvent(ExceptionWithErrorCode error, long hhid, long tid, NetworkStatus netStatus) {
        // Throttles repeated errors. The write is rejected when no more than 20000 ms have passed
        // since the epoch getLastErrorEpoch returns for this error. For example, last at 1000000
        // and now 1015000 gives a delay of 15000, which is dropped, while now 1021000 gives 21000,
        // which is stored.
        long nowEpoch = System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            long lastErrorEpoch = BsaDbHelper.getLastErrorEpoch(db, error);
            long delay = nowEpoch - lastErrorEpoch;

            Log.traceIf(Logger.DATACACHE, 20000L >= delay, "rejected by write delay,", logLong.set(20000L), ":", error);
            if (20000L >= delay) {
                return;
            }

            // Trimming happens before the insert, so the new row is added after old rows make
            // room.
            ensureSize(db);

            db.beginTransaction();
            try {
                long errId = BsaDbHelper.putError(db, error, hhid, tid, nowEpoch);
                // putError returning -1 is not treated as a failure here; the transaction still
                // commits.
                Log.traceIf(Logger.DATACACHE, -1L != errId, "recorded:", error);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteDiskIOException ioexc) {
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        }
    }

    void writeMediaEvent(PlaybackState state, long hhid, long tid, NetworkStatus netStatus) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ensureSize(db);

            db.beginTransaction();
            try {

                long rowid;
                boolean withBitrate = true;

                // BITRATE_CHANGED reuses the media row matched by state, hhid and tid, or inserts
                // one. STARTED always inserts a new row. STOPPED updates the matching row without
                // a bitrate, or inserts one if none matches. Any other state writes nothing.
                switch(state.getState()) {
                case BITRATE_CHANGED:
                    rowid = BsaDbHelper.getMediaRowid(db, state, hhid, tid);
                    if (-1L == rowid) {
                        rowid = BsaDbHelper.putMedia(db, state, hhid, tid, netStatus);
                    }
                    break;  // and put bitrate after exit from switch-block
                case STARTED:
                    rowid = BsaDbHelper.putMedia(db, state, hhid, tid, netStatus); // and put bitrate after exit from switch-block
                    break;
                case STOPPED:
                    if (-1L != (rowid=BsaDbHelper.getMediaRowid(db, state, hhid, tid))) {
                        BsaDbHelper.updateMedia(db, rowid, state, netStatus);
                        withBitrate = false;  // and don't put bitrate after exit from switch-block
                        break;
                    }
                    rowid = BsaDbHelper.putMedia(db, state, hhid, tid, netStatus); // and put bitrate after exit from switch-block
                    break;
                default:
                    rowid = -1L;   // nothing to write
                }

                // A bitrate row goes only to an inserted or matched row, never after a STOPPED
                // update, and only when the state carries a valid bitrate.
                if (withBitrate && -1L != rowid && state.isBitrateValid()) {
                    BsaDbHelper.putBitrate(db, rowid, state);
                }

                // Every other state and every failed insert land here. The RuntimeException skips
                // setTransactionSuccessful, so the finally rolls back any partial writes. Because
                // it is not a SQLiteDiskIOException, it also propagates to the caller.
                if (-1L == rowid) {
                    throw new RuntimeException("Can't write to db");
                } else {
                    Log.trace(Logger.DATACACHE, "recorded/updated:", state.getState(), state.getType());
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteDiskIOException ioexc) {
            if (!BsaDbHelper.isDbExists(db)) {
                closeDbSilently();
            }
        }
    }
}
