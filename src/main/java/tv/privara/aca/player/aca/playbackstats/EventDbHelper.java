/*
 * Creates and maintains the SQLite schema of bsa.db: four tables (hh, dict, media, bitrate) and
 * three AFTER DELETE triggers that cascade deletions among them. Each statement is assembled in
 * one reused StringBuilder through small append helpers that return the builder, and is executed
 * before the builder is cleared for the next. Deleting an hh row removes its media rows. Deleting
 * a media row removes its bitrate rows and any hh or dict row no longer referenced by media.
 * Deleting the last bitrate row of a media row removes that media row. A downgrade, or an upgrade
 * to version 1 from below, drops every table and rebuilds the schema, losing all stored rows.
 */
package tv.privara.aca.player.aca.playbackstats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tv.privara.aca.common.Logger;
import tv.privara.aca.common.VodPrefs;

public class EventDbHelper extends SQLiteOpenHelper {

	/**
	 * Opens bsa.db at schema version 1 with the default cursor factory; a stored version above 1
	 * is routed to onDowngrade, which wipes the data.
	 */
	public EventDbHelper(Context context) {
		super(context, "bsa.db", null, 1);
	}

	/**
	 * Emits the header of a row-level trigger that fires after a row of onTable is deleted;
	 * callers append an optional WHEN clause and then a BEGIN ... END body.
	 */
	private static StringBuilder appendCreateTrigger(StringBuilder query, String triggerName, String onTable) {
		return query
			.append(" CREATE ")
			.append("TRIGGER ")
			.append(triggerName)
			.append(" AFTER DELETE ON ")
			.append(onTable)
			.append(" FOR EACH ROW ");
	}

	/**
	 * Opens a CREATE TABLE with an integer primary key _id and leaves the column list open; each
	 * later column must be preceded by appendComma, and closeTableDefinition ends the statement.
	 */
	private static StringBuilder appendCreateTable(StringBuilder query, String tableName) {
		return query
			.append(" CREATE ")
			.append("TABLE ")
			.append(tableName)
			.append('(')
			.append("_id")
			.append(" INTEGER ")
			.append("PRIMARY KEY ");
	}

	private static StringBuilder closeTableDefinition(StringBuilder query) {
		return query.append(')').append(';');
	}

	private static StringBuilder appendComma(StringBuilder query) {
		return query.append(',').append(' ');
	}

	/**
	 * Applies to the column appended just before it, so it has to come before the next
	 * appendComma.
	 */
	private static StringBuilder appendNotNull(StringBuilder query) {
		return query.append(" NOT NULL ");
	}

	private static StringBuilder appendSemicolon(StringBuilder query) {
		return query.append(';');
	}

	/**
	 * The tables are created before the triggers defined on them; this also runs again from
	 * dropAllTables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder query = new StringBuilder();

		// With the appends below this builds " CREATE TABLE hh(_id INTEGER PRIMARY KEY , id
		// INTEGER , tid INTEGER ,  UNIQUE (id, tid));", so a second row with the same id and tid
		// pair violates the UNIQUE constraint.
		appendCreateTable(query, "hh");
		appendComma(query)
			.append("id")
			.append(" INTEGER ");
		appendComma(query)
			.append("tid")
			.append(" INTEGER ");
		appendComma(query)
			.append(" UNIQUE ")
			.append('(')
			.append("id");
		appendComma(query)
			.append("tid")
			.append(')');
		db.execSQL(closeTableDefinition(query).toString());


		// Clearing the length lets the builder be reused; without it the next statement would be
		// appended to the one already executed.
		query.setLength(0);
		// dict keeps one row per distinct non-null string s; media.src_id refers to its _id, and
		// rem_media removes a dict row once no media row refers to it.
		appendCreateTable(query, "dict");
		appendComma(query)
			.append("s")
			.append(" TEXT ");
		appendNotNull(query);
		appendComma(query)
			.append(" UNIQUE ")
			.append('(')
			.append("s")
			.append(')');
		db.execSQL(closeTableDefinition(query).toString());

		query.setLength(0);
		// Each media row must have type, aid, st and hh_id, which refers to an hh row; every other
		// column may be null.
		appendCreateTable(query, "media");
		appendComma(query)
			.append("type")
			.append(" INTEGER ");
		appendNotNull(query);
		appendComma(query)
			.append("aid")
			.append(" INTEGER ");
		appendNotNull(query);
		appendComma(query)
			.append("fid")
			.append(" INTEGER ");
		appendComma(query)
			.append("st")
			.append(" INTEGER ");
		appendNotNull(query);
		appendComma(query)
			.append("et")
			.append(" INTEGER ");
		appendComma(query)
			.append("scp")
			.append(" INTEGER ");
		appendComma(query)
			.append("ecp")
			.append(" INTEGER ");
		appendComma(query)
			.append("ptype")
			.append(" TEXT ");
		appendComma(query)
			.append("mp")
			.append(" INTEGER ");
		appendComma(query)
			.append("src_id")
			.append(" INTEGER ");
		appendComma(query)
			.append("ntype")
			.append(" TEXT ");
		appendComma(query)
			.append("ctype")
			.append(" TEXT ");
		appendComma(query)
			.append("mid")
			.append(" INTEGER ");
		appendComma(query)
			.append("se")
			.append(" INTEGER ");
		appendComma(query)
			.append("al")
			.append(" TEXT ");
		appendComma(query)
			.append("sl")
			.append(" TEXT ");
		appendComma(query)
			.append("hh_id")
			.append(" INTEGER ");
		appendNotNull(query);
		db.execSQL(closeTableDefinition(query).toString());

		query.setLength(0);
		// The UNIQUE clause spans e, b and media_id together, so only a row that repeats all three
		// values is rejected.
		appendCreateTable(query, "bitrate");
		appendComma(query)
			.append("e")
			.append(" INTEGER ");
		appendNotNull(query);
		appendComma(query)
			.append("b")
			.append(" INTEGER ");
		appendNotNull(query);
		appendComma(query)
			.append("media_id")
			.append(" INTEGER ");
		appendNotNull(query);
		appendComma(query)
			.append(" UNIQUE ")
			.append('(')
			.append("e");
		appendComma(query)
			.append("b");
		appendComma(query)
			.append("media_id")
			.append(')');
		db.execSQL(closeTableDefinition(query).toString());

		query.setLength(0);
		// Deleting an hh row deletes every media row whose hh_id equals its _id, and each of those
		// deletions fires rem_media in turn.
		appendCreateTrigger(query, "rem_hh", "hh")
			.append(" BEGIN ")
			.append(" DELETE ")
			.append(" FROM ")
			.append("media")
			.append(" WHERE ")
			.append("hh_id")
			.append('=')
			.append("OLD.")
			.append("_id")
			.append(';')
			.append(" END ");
		appendSemicolon(query);

		db.execSQL(query.toString());

		query.setLength(0);
		// After a media row is deleted, this removes its bitrate rows, then its hh row and its
		// dict row when the COUNT subquery finds no media row still referring to them. The
		// subquery runs after the deletion, so the removed row is not counted. For example, if two
		// media rows share hh_id 5, deleting the first leaves a count of 1 and keeps hh row 5, and
		// deleting the second gives 0 and removes it.
		appendCreateTrigger(query, "rem_media", "media")
			.append(" BEGIN ")
			.append(" DELETE ")
			.append(" FROM ")
			.append("bitrate")
			.append(" WHERE ")
			.append("media_id")
			.append('=')
			.append("OLD.")
			.append("_id")
			.append(';')
			.append(" DELETE ")
			.append(" FROM ")
			.append("hh")
			.append(" WHERE ")
			.append('(')
			.append(" SELECT ")
			.append(" COUNT(*) ")
			.append(" FROM ")
			.append("media")
			.append(" WHERE ")
			.append("hh_id")
			.append('=')
			.append("OLD.")
			.append("hh_id")
			.append(" LIMIT 1 ")
			.append(')')
			.append('=')
			.append('0')
			.append(" AND ")
			.append("_id")
			.append('=')
			.append("OLD.")
			.append("hh_id")
			.append(';')
			.append(" DELETE ")
			.append(" FROM ")
			.append("dict")
			.append(" WHERE ")
			.append('(')
			.append(" SELECT ")
			.append(" COUNT(*) ")
			.append(" FROM ")
			.append("media")
			.append(" WHERE ")
			.append("src_id")
			.append('=')
			.append("OLD.")
			.append("src_id")
			.append(" LIMIT 1 ")
			.append(')')
			.append('=')
			.append('0')
			.append(" AND ")
			.append("_id")
			.append('=')
			.append("OLD.")
			.append("src_id")
			.append(';')
			.append(" END ");
		appendSemicolon(query);
		db.execSQL(query.toString());

		query.setLength(0);
		// The WHEN clause fires only when the deleted row was the last bitrate row of its
		// media_id, and the trigger then deletes that media row. Removing bitrate rows can
		// therefore cascade through rem_media to the hh and dict rows.
		appendCreateTrigger(query, "rem_bitrate", "bitrate")
			.append(" WHEN ")
			.append('(')
			.append(" SELECT ")
			.append(" COUNT(*) ")
			.append(" FROM ")
			.append("bitrate")
			.append(" WHERE ")
			.append("media_id")
			.append('=')
			.append("OLD.")
			.append("media_id")
			.append(" LIMIT 1 ")
			.append(')')
			.append('=')
			.append('0')
			.append(" BEGIN ")
			.append(" DELETE ")
			.append(" FROM ")
			.append("media")
			.append(" WHERE ")
			.append("_id")
			.append('=')
			.append("OLD.")
			.append("media_id")
			.append(';')
			.append(" END ");
		appendSemicolon(query);
		db.execSQL(query.toString());
	}

	/**
	 * Drops the four tables and rebuilds them through onCreate; SQLite drops a table's triggers
	 * with it, so the CREATE TRIGGER statements do not collide with old ones.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS hh");
		db.execSQL("DROP TABLE IF EXISTS dict");
		db.execSQL("DROP TABLE IF EXISTS media");
		db.execSQL("DROP TABLE IF EXISTS bitrate");
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logDebug(Logger.DATABASE, "Downgrade datebase from ", oldVersion, "to", newVersion);
		// The env key in VodPrefs is cleared only when the stored version is higher; the tables
		// are rebuilt either way.
		if (oldVersion > newVersion) {
			Logger.logWarn(Logger.DATABASE, "Small hack to clear ENV shared prefs due to BS DB downgrading");
			VodPrefs.setEnvKey(null);
		}
		dropAllTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logDebug(Logger.DATABASE, "onUpgrade");
		// Only a move to version 1 from a lower version rebuilds the tables; any other version
		// pair leaves the database as it is.
		if (newVersion == 1 && oldVersion < 1) {
			Logger.logDebug(Logger.DATABASE, "Update datebase from ", oldVersion, "to", newVersion);
			dropAllTables(db);
		}
	}
}
