/*
 * Static helpers that read and write playback statistics in an SQLite database of four tables.
 * dict holds strings, hh holds households, media holds one row per playback linked to hh and
 * (through src_id) to dict, and bitrate holds rows linked to a media row. Inserts ignore conflicts
 * and report -1 instead of failing. Single values are read through compiled LIMIT 1 statements
 * that fall back to a default when nothing matches. Row sets come back as CursorReader subclasses
 * that resolve column indexes once and start on the first row, or as null when empty.
 */
package tv.privara.aca.player.aca.playbackstats;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import java.io.File;
import java.util.List;

import tv.privara.aca.api.network.NetworkStatus;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

/**
 * Takes few tasks:
 * - adds a dictionary string and gets its id
 * - adds hh and media rows and gets their ids
 * - deletes media rows
 * - adds bitrate rows linked to a media row
 * - gets bitrate rows by the given media id
 * - deletes bitrate rows by ids list
 *
 * Not thread-safe.
 */
class StatsDatabase {

   /**
    * insertWithOnConflict returns this value when a row is ignored or fails; the lookups also use
    * it as their not-found result.
    */
   private static final int ID_NONE = -1;

   private static final String DICT_TABLE = "dict";
   private static final String DICT__ID = "_id";
   private static final String DICT_S = "s";

   private static final String HH_TABLE = "hh";
   private static final String HH__ID = "_id";
   private static final String HH_ID = "id";
   private static final String HH_TID = "tid";

   private static final String MEDIA_TABLE = "media";
   private static final String MEDIA__ID = "_id";
   private static final String MEDIA_TYPE = "type";
   private static final String MEDIA_ST = "st";
   private static final String MEDIA_AID = "aid";
   private static final String MEDIA_HH_ID = "hh_id";
   private static final String MEDIA_SE = "se";
   private static final String MEDIA_MP = "mp";
   private static final String MEDIA_SCP = "scp";
   private static final String MEDIA_ET = "et";
   private static final String MEDIA_ECP = "ecp";
   private static final String MEDIA_MID = "mid";
   private static final String MEDIA_FID = "fid";
   private static final String MEDIA_SL = "sl";
   private static final String MEDIA_AL = "al";
   private static final String MEDIA_SRC_ID = "src_id";
   private static final String MEDIA_NTYPE = "ntype";
   private static final String MEDIA_CTYPE = "ctype";
   private static final String MEDIA_PTYPE = "ptype";

   private static final String BITRATE_TABLE = "bitrate";
   private static final String BITRATE__ID = "_id";
   private static final String BITRATE_MEDIA_ID = "media_id";
   private static final String BITRATE_B = "b";
   private static final String BITRATE_E = "e";

   /**
    * Cached et>0 condition, built on first use by positiveDurationClause.
    */
   private static String etPositiveClause;



   /**
    * A fresh insert returns the new row id. When the insert is ignored (-1), the existing row is
    * looked up by the escaped string, and -1 comes back if that also finds nothing.
    */
   private static long getOrInsertDictId(SQLiteDatabase db, String value) {
      ContentValues dictValues = new ContentValues();
      dictValues.put(DICT_S, value);
      final long idInserted = insertOrIgnore(db, DICT_TABLE, dictValues);
      return idInserted != ID_NONE
             ? idInserted
             // there was not inserted - shall be found in DB
             : queryLong(db, DICT__ID, DICT_TABLE, DICT_S + '=' + DatabaseUtils.sqlEscapeString(value), ID_NONE);
   }

   private static long insertOrIgnore(SQLiteDatabase db, String table, ContentValues values) {
      return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
   }

   /**
    * Every query gets LIMIT 1 because callers read a single value. For example, select _id, from
    * dict and where s='a' give " SELECT _id FROM dict WHERE s='a' LIMIT 1 "; a null where omits
    * the WHERE part.
    */
   private static String buildSelectQuery(String select, String from, String where) {
      StringBuilder property = new StringBuilder(64);
      property.append(" SELECT ").append(select);
      property.append(" FROM " ).append(from);
      if (where != null)
      {
         property.append(" WHERE ") .append(where);
      }
      return property.append(" LIMIT 1 ").toString();
   }

   /**
    * simpleQueryForLong throws SQLiteDoneException when no row comes back, which maps to
    * defaultValue; the statement is closed on every path.
    */
   private static long queryLong(SQLiteDatabase db, String select, String from, String where, long defaultValue) {
      final String sql = buildSelectQuery(select, from, where);
      final SQLiteStatement stmnt = db.compileStatement(sql);
      try {
         return stmnt.simpleQueryForLong();
      } catch (SQLiteDoneException e) { // nothing is found, ok
         return defaultValue;
      } finally {
         stmnt.close();
      }
   }

   private static Cursor queryCursor(SQLiteDatabase db, String from, String[] select, String where, String limit) {
      return db.query(false, from, select, where, null, null, null, null, limit);
   }

   /**
    * A media row is matched by type, start time and the aid column, which holds the duration.
    */
   static long findMediaId(SQLiteDatabase db, PlaybackEventRecord report) {
      final BsPlaybackState ps = report.playbackState;
      final String whereClause =   MEDIA_TYPE + '=' + ps.getMode()
              + " AND " + MEDIA_ST + '=' + ps.getStartTime()
              + " AND " + MEDIA_AID + '=' + ps.getDuration();
      return queryLong(db, MEDIA__ID, MEDIA_TABLE, whereClause, ID_NONE);
   }

   /**
    * A household row is identified by the pair of user id and terminal id.
    */
   static long findHhId(SQLiteDatabase db, PlaybackEventRecord report) {
      final StringBuilder whereClause = new StringBuilder(32);
      whereClause .append(HH_ID) .append('=') .append(report.userId)
                  .append(" AND ")
                  .append(HH_TID).append('=').append(report.terminalId);
      return queryLong(db, HH__ID, HH_TABLE, whereClause.toString(), ID_NONE);
   }

   // the method is not synchronized, must be protected by the caller:
   static long insertHh(SQLiteDatabase db, PlaybackEventRecord state) {
      // Returns the new _id, or -1 when the insert is ignored; findHhId can then supply the
      // existing id.
      ContentValues values = new ContentValues();
      values.put(HH_ID, state.userId);
      values.put(HH_TID, state.terminalId);
      return insertOrIgnore(db, HH_TABLE, values);
   }

   // the method is not synchronized, must be protected by the caller:
   static long insertMedia(SQLiteDatabase db, PlaybackEventRecord report, long hhId) {
      // The key columns st, aid, type and hh_id are written only here, and updateMedia never
      // changes them.
      ContentValues values = new ContentValues();
      final BsPlaybackState ps = report.playbackState;
      values.put(MEDIA_ST, ps.getStartTime());
      values.put(MEDIA_AID, ps.getDuration());
      values.put(MEDIA_TYPE, ps.getMode());
      values.put(MEDIA_HH_ID, hhId);
      fillMediaValues(db, report, values);
      return insertOrIgnore(db, MEDIA_TABLE, values);
   }

   // the method is not synchronized, must be protected by the caller:
   static void updateMedia(SQLiteDatabase db, PlaybackEventRecord state, long mediaId) {
      ContentValues values = new ContentValues();
      fillMediaValues(db, state, values);

      // Only the row with this _id changes, and columns absent from values keep their stored
      // values.
      final String where = MEDIA__ID + '=' + mediaId;
      db.update(MEDIA_TABLE, values, where, null);
   }

   // the method is not synchronized, must be protected by the caller:
   static void insertBitrate(SQLiteDatabase db, PlaybackEventRecord state, long mediaId) {
      final BsPlaybackState ps = state.playbackState;
      ContentValues values = new ContentValues();
      values.put(BITRATE_MEDIA_ID, mediaId);
      values.put(BITRATE_B, ps.getPositionMs());
      values.put(BITRATE_E, ps.getLastEventTime());
      insertOrIgnore(db, BITRATE_TABLE, values);
   }

   // the method is not synchronized, must be protected by the caller:
   static boolean deleteUnfinishedMedia(SQLiteDatabase db) {
      final StringBuilder whereClause = new StringBuilder(32);
      // Deletes rows with no end time; the result is true only when exactly one row was removed,
      // so zero or several rows give false.
      whereClause.append(MEDIA_ET).append(" IS NULL ");
      return db.delete(MEDIA_TABLE, whereClause.toString(), null) == 1;
   }

   // the method is not synchronized, must be protected by the caller:
   static boolean deleteAllMedia(SQLiteDatabase db) {
      final StringBuilder whereClause = new StringBuilder(32);
      // The subquery picks the first media _id found, giving _id=( SELECT _id FROM media LIMIT 1
      // ), so at most one row is deleted per call, and the result is true when one was.
      whereClause .append(MEDIA__ID)
                  .append('=')
                  .append('(')
                  .append(buildSelectQuery(MEDIA__ID, MEDIA_TABLE, null))
                  .append(')');
      return db.delete(MEDIA_TABLE, whereClause.toString(), null) == 1;
   }

   private static String positiveDurationClause() {
      if (etPositiveClause == null) {
         etPositiveClause = new StringBuilder(8).append(MEDIA_ET)
                                                .append('>')
                                                .append('0')
                                                .toString();
      }
      return etPositiveClause;
   }

   static boolean hasMediaRows(SQLiteDatabase db, boolean hasDuration) {
      // With hasDuration, only rows whose et is positive are counted; otherwise every media row
      // is. COUNT(*) always yields a row, and 0 is only the fallback.
      final String where = hasDuration
                         ?   positiveDurationClause()
                         :   null;
      return queryLong(db, " COUNT(*) ", MEDIA_TABLE, where, 0) > 0;
   }

   private static void fillMediaValues(SQLiteDatabase db, PlaybackEventRecord report, ContentValues values) {
      BsPlaybackState ps = report.playbackState;
      // se and mp are always written. The other columns are written only when positive or
      // non-null, so an insert leaves them NULL and an update keeps their old values.
      values.put(MEDIA_SE, ps.isSupported());
      values.put(MEDIA_MP, ps.getTotalPausedTime());
      if (ps.getStartPosition() > 0)   { values.put(MEDIA_SCP, ps.getStartPosition()); }
      if (ps.getStopTime()     > 0)    { values.put(MEDIA_ET,  ps.getStopTime());      }
      if (ps.getStopPosition() > 0)    { values.put(MEDIA_ECP, ps.getStopPosition());  }
      if (ps.getPositionEnd()  > 0)    { values.put(MEDIA_MID, ps.getPositionEnd());   }
      if (ps.getLoadTime()     > 0)    { values.put(MEDIA_FID, ps.getLoadTime());      }
      if (ps.getSessionId() != null)   { values.put(MEDIA_SL, ps.getSessionId());      }
      if (ps.getServiceName() != null) { values.put(MEDIA_AL, ps.getServiceName());    }
      // The stream URL is stored as the dict row id returned by getOrInsertDictId, not as text.
      if (ps.getStreamUrl() != null)   { values.put(MEDIA_SRC_ID,
                                                    getOrInsertDictId(db, ps.getStreamUrl())); }
      if (ps.getContentId() != null)   { values.put(MEDIA_NTYPE, ps.getContentId());   }
      // The network type label is stored only while the record's network status is active.
      if (NetworkStatus.isActive(report.networkStatus))   { values.put(MEDIA_CTYPE, report.networkStatus.getLabel()); }
      if (ps.getChannelId() != null)   { values.put(MEDIA_PTYPE, ps.getChannelId());   }
   }

   static void deleteBitratesByIds(SQLiteDatabase db, List<Long> bitrateIds) {
      // Ids are deleted in chunks of at most 16 per IN clause. The list is consumed from the
      // front, so it is empty on return. For example, 40 ids give three deletes of 16, 16 and 8.
      final int limitInWhere = 16;
      do {
         final int count = bitrateIds.size();
         if (count <= 0) break;
         final int idsLimit = Math.min(count, limitInWhere);
         // limit number of items in where clause
         final StringBuilder whereClause = new StringBuilder(2 * idsLimit + 10);
         whereClause.append(BITRATE__ID);
         whereClause.append(" IN ");
         whereClause.append('(');
         for (int i = 0; i < idsLimit; i++) {
            if (i > 0) {
               whereClause.append(',');
            }
            whereClause.append(bitrateIds.remove(0));
         }
         whereClause.append(')');
         db.delete(BITRATE_TABLE, whereClause.toString(), null);
      } while (true);
   }

   /**
    * True when the household table has no rows.
    */
   static boolean isHhEmpty(SQLiteDatabase db) {
      return queryLong(db, " COUNT(*) ", HH_TABLE, null, 0) == 0;
   }

   /**
    * Checks for the database file on disk at the connection's path.
    */
   static boolean databaseExists(SQLiteDatabase db) {
      final File dbFile = new File(db.getPath());
      return dbFile.exists();
   }

   static MediaJoinReader queryMediaRows(SQLiteDatabase db, int limit, boolean withDuration) {
      return MediaJoinReader.queryJoined(db, limit, withDuration);
   }

   static BitrateReader queryBitrates(SQLiteDatabase db, long mediaId, int limit) {
      return BitrateReader.queryByMediaId(db, mediaId, limit);
   }

   static final class BitrateReader extends CursorReader {

      final int beginColumn;
      final int endColumn;

      /**
       * Column indexes are resolved once; a missing column gives -1, which the getters turn into
       * their defaults.
       */
      BitrateReader(final Cursor cursor) {
         super(cursor, BITRATE__ID);
         beginColumn= cursor.getColumnIndex(BITRATE_B);
         endColumn  = cursor.getColumnIndex(BITRATE_E);
      }

      /**
       * Returns the bitrate rows of one media row, up to limit rows or all of them when limit is
       * negative; null when there are none.
       */
      public static BitrateReader queryByMediaId(SQLiteDatabase db, final long mediaId, int limit) {
         final StringBuilder whereClause = new StringBuilder(64);
         whereClause.append(BITRATE_MEDIA_ID).append('=').append(mediaId);
         final Cursor bitrates = queryOrNull(db,
                 BITRATE_TABLE, new String[]{BITRATE__ID, BITRATE_E, BITRATE_B},
                 whereClause.toString(), limit);
         return bitrates != null ? new BitrateReader(bitrates) : null;
      }
   }

   static final class MediaJoinReader extends CursorReader {

      final int hhIdColumn;
      final int tidColumn;
      final int dictStringColumn;
      final int typeColumn;
      final int etColumn;
      final int stColumn;
      final int scpColumn;
      final int ecpColumn;
      final int aidColumn;
      final int fidColumn;
      final int midColumn;
      final int slColumn;
      final int seColumn;
      final int alColumn;
      final int ptypeColumn;
      final int mpColumn;
      final int ntypeColumn;
      final int ctypeColumn;

      private MediaJoinReader(final Cursor medias, final String idColumn) {
         super(medias, idColumn);
         hhIdColumn      = medias.getColumnIndex(HH_ID);
         dictStringColumn= medias.getColumnIndex(DICT_S);
         typeColumn      = medias.getColumnIndex(MEDIA_TYPE);
         fidColumn       = medias.getColumnIndex(MEDIA_FID);
         tidColumn       = medias.getColumnIndex(HH_TID);
         aidColumn       = medias.getColumnIndex(MEDIA_AID);
         ptypeColumn     = medias.getColumnIndex(MEDIA_PTYPE);
         ntypeColumn     = medias.getColumnIndex(MEDIA_NTYPE);
         midColumn       = medias.getColumnIndex(MEDIA_MID);
         ctypeColumn     = medias.getColumnIndex(MEDIA_CTYPE);
         etColumn        = medias.getColumnIndex(MEDIA_ET);
         stColumn        = medias.getColumnIndex(MEDIA_ST);
         ecpColumn       = medias.getColumnIndex(MEDIA_ECP);
         mpColumn        = medias.getColumnIndex(MEDIA_MP);
         alColumn        = medias.getColumnIndex(MEDIA_AL);
         scpColumn       = medias.getColumnIndex(MEDIA_SCP);
         slColumn        = medias.getColumnIndex(MEDIA_SL);
         seColumn        = medias.getColumnIndex(MEDIA_SE);
      }

      /**
       * Joins household, media and dict through the where clause, for example "media.et>0 AND
       * hh._id=media.hh_id AND dict._id=media.src_id". Because this is an inner join, media rows
       * whose src_id is NULL or matches no dict row are left out.
       */
      public static MediaJoinReader queryJoined(SQLiteDatabase db, int limit, boolean hasDuration) {
         final StringBuilder wh = new StringBuilder(64);
         if (hasDuration) {
            wh.append(MEDIA_TABLE);
            wh.append('.');
            wh.append(positiveDurationClause());
            wh.append(" AND ");
         }
         wh.append(HH_TABLE).append('.').append(HH__ID).append('=')
           .append(MEDIA_TABLE).append('.').append(MEDIA_HH_ID).append(" AND ")
           .append(DICT_TABLE).append('.').append(DICT__ID).append('=')
           .append(MEDIA_TABLE).append('.').append(MEDIA_SRC_ID);
         final StringBuilder table = new StringBuilder(32);
         table.append(HH_TABLE)       .append(',')
              .append(MEDIA_TABLE)    .append(',')
              .append(DICT_TABLE);
         // media id is selected under an alias to avoid ambiguity with the other tables' ids
         final StringBuilder idColumn  = new StringBuilder(32);
         idColumn.append(MEDIA_TABLE).append('.').append(MEDIA__ID).append(" AS ").append("fuck");
         final String idSel = idColumn.toString();
         final String whereClause = wh.toString();

         Cursor media = queryOrNull(db, table.toString(),
                          new String[]{  idSel, HH_ID, HH_TID, MEDIA_TYPE, MEDIA_AID,
                                         MEDIA_FID, MEDIA_ST, MEDIA_ET, MEDIA_SCP, MEDIA_ECP,
                                         MEDIA_PTYPE, MEDIA_MP, DICT_S, MEDIA_NTYPE, MEDIA_CTYPE,
                                         MEDIA_MID, MEDIA_SE, MEDIA_AL, MEDIA_SL },
                                        whereClause, limit);
         // Null when no row matches, so callers have nothing to close for an empty result.
         return media != null ? new MediaJoinReader(media, "fuck") : null;
      }

   }

   /**
    * Wraps a cursor that queryOrNull has already moved to its first row: read the current row
    * first, call moveToNext for each further row, and close when done.
    */
   static class CursorReader {

      private final int columnIndex;
      private final Cursor cursor;

      CursorReader(final Cursor cursor, String idColumnName) {
         this.columnIndex = cursor.getColumnIndex(idColumnName);
         this.cursor = cursor;
      }

      protected static Cursor queryOrNull(SQLiteDatabase db, String from, String[] select,
                                          String where, final int limit) {
         // A negative limit means no LIMIT clause. Moving to the first row here separates empty
         // from non-empty: an empty cursor is closed and null returned.
         final String limitClause = limit >= 0
                 ? Integer.toString(limit)
                 : null;
         final Cursor result = queryCursor(db, from, select, where, limitClause);
         boolean ok = result.moveToNext();
         if (!ok) {
            result.close();
            return null;
         }
         return result;
      }

      /**
       * getInt and getLong return -1 for a missing column or a NULL value; the Or variants are
       * needed where -1 is a real value.
       */
      final int getInt(int column)
      {
         return getIntOr(column, -1);
      }

      final long getLong(int column)
      {
         return getLongOr(column, -1);
      }

      final long getId()
      {
         return getLong(columnIndex);
      }

      final long getLongOr(int column, long defaultValue)
      {
         long result = column >= 0 && !cursor.isNull(column)
                       ? cursor.getLong(column)
                       : defaultValue;
         return result;
      }

      final int getIntOr(int column, int defaultValue)
      {
         int result = column >= 0 && !cursor.isNull(column)
                       ? cursor.getInt(column)
                       : defaultValue;
         return result;
      }

      /**
       * Returns null for a missing column or a NULL value.
       */
      final String getString(int column)
      {
         String result = column >= 0 && !cursor.isNull(column)
                       ? cursor.getString(column)
                       : null;
         return result;
      }

      final boolean moveToNext() { return cursor.moveToNext();  }
      final void close()         { cursor.close();              }
   }
}
