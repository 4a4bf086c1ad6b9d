/*
 * Stores playback events in the bsa.db tables through static StatsDatabase calls and reads them
 * back as size-capped reports. saveEvent first trims the file if it has reached the configured
 * limit, then in one transaction finds or inserts the hh row and a media row, plus a bitrate row
 * when the position is valid. getReport walks media rows and their bitrate rows into one
 * PlaybackReport until its total size reaches the limit. deleteEvents removes bitrate rows by the
 * ids that report returns, and the schema's triggers then remove media, hh and dict rows left
 * without references. When a SQLiteDiskIOException occurs, each operation checks whether the file
 * was deleted; if so, the helper is closed and the error is not rethrown.
 */
package tv.privara.aca.player.aca.playbackstats;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.File;
import java.util.List;

import org.json.JSONException;

import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

class EventStore {

	private final EventDbHelper dbHelper;

	EventStore() {
		dbHelper = new EventDbHelper(Services.getContext());
	}

	/**
	 * Accepts the configured limit only between 204800 and 1048576 inclusive; any other value,
	 * such as 100000 or 2000000, gives 512000.
	 */
	public static long getDbSizeLimit() {
		long sizeLimit = Services.getAppConfig().getBsaDbLimit();
		if (204800 <= sizeLimit && sizeLimit <= 1024 * 1024) {
			return sizeLimit;
		}
		return 500 * 1024;
	}

	/**
	 * Adds each bitrate row of mediaId to the report, taking the position from endColumn and the
	 * bitrate from beginColumn. It returns early once the report's total size reaches sizeLimit.
	 * The do-while reads the current row first, so a non-null reader must already be on its first
	 * row. The finally closes the reader on the early return and on a JSONException.
	 */
	private static void fillSessionReport(
		SQLiteDatabase db,
		long mediaId,
		PlaybackReport report,
		long sizeLimit
	) throws JSONException {
		StatsDatabase.BitrateReader bitrateReader = StatsDatabase.queryBitrates(db, mediaId, -1);
		if (bitrateReader != null) {
			try {
				do {
					long memberId = bitrateReader.getId();
					long posMcs = bitrateReader.getLong(bitrateReader.endColumn);
					int bitrate = bitrateReader.getInt(bitrateReader.beginColumn);
					report.addMemberId(memberId);
					report.addBitrate(posMcs, bitrate);
					if (isWithinLimit(report.getTotalSize(), sizeLimit)) {
						Logger.logWarn(Logger.DATABASE, "Report limit", sizeLimit, report.getTotalSize());
						return;
					}
				} while (bitrateReader.moveToNext());
			} finally {
				bitrateReader.close();
			}
		}
	}

	/**
	 * Copies one joined media row into the report between start and flush, then adds its bitrate
	 * rows; a row whose id is -1 is skipped without touching the report. flush still runs when
	 * fillSessionReport stopped at the size limit, and getReport then sees the same total and ends
	 * its loop.
	 */
	private static void fillEventReport(
		SQLiteDatabase db,
		StatsDatabase.MediaJoinReader eventReader,
		PlaybackReport report,
		long sizeLimit
	) throws JSONException {
		long mediaId = eventReader.getId();
		if (mediaId != -1) {
			report.start(
				eventReader.getInt(eventReader.typeColumn),
				eventReader.getLong(eventReader.hhIdColumn),
				eventReader.getLong(eventReader.tidColumn)
			);
			report.setPlaybackTimes(eventReader.getLong(eventReader.stColumn), eventReader.getLong(eventReader.etColumn));
			report.setCurrentPos(eventReader.getLong(eventReader.scpColumn), eventReader.getLong(eventReader.ecpColumn));
			report.setAudioSettings(
				eventReader.getInt(eventReader.seColumn) == 1,
				eventReader.getString(eventReader.alColumn),
				eventReader.getString(eventReader.slColumn)
			);
			report.setMaxPauseTime(eventReader.getLong(eventReader.mpColumn));
			report.setMemberId(eventReader.getLong(eventReader.midColumn));
			report.setConnectionType(eventReader.getString(eventReader.ctypeColumn));
			report.putMediaTime(eventReader.getLong(eventReader.aidColumn));
			report.putLength(eventReader.getLong(eventReader.fidColumn));
			report.setNetworkType(eventReader.getString(eventReader.ntypeColumn));
			report.setSource(eventReader.getString(eventReader.dictStringColumn));
			report.setType(eventReader.getString(eventReader.ptypeColumn));
			fillSessionReport(db, mediaId, report, sizeLimit);
			report.flush();
		}
	}

	// true once a non-negative limit has been reached
	private static boolean isWithinLimit(long total, long limit) {
		// With limit -1 this is always false, so size never stops a caller; with limit 500 and
		// total 500 it is already true.
		return 0 <= limit && limit <= total;
	}

	/**
	 * Returns true only if the database file no longer exists and closing the helper succeeded;
	 * callers swallow the disk error in that case and rethrow it otherwise.
	 */
	private boolean closeIfRemoved(SQLiteDatabase db) {
		if (StatsDatabase.databaseExists(db)) {
			return false;
		}
		Logger.logWarn(Logger.DATABASE, "Looks like", db.getPath(), "was removed");
		try {
			dbHelper.close();
			return true;
		} catch (Exception e) {
			Logger.logError(Logger.DATABASE, e);
		}
		return false;
	}

	/**
	 * Does nothing unless the file exists, its length has reached getDbSizeLimit and hh holds
	 * rows. Otherwise it repeats deleteAllMedia, each call in its own transaction, until the file
	 * length drops below the limit. It gives up when a deletion reports failure, and returning
	 * before setTransactionSuccessful makes endTransaction roll that deletion back.
	 */
	private static void trimDatabase(SQLiteDatabase db) {

		long sizeLimit = getDbSizeLimit();
		File dbFile = new File(db.getPath());
		if (!dbFile.exists()) {
			return;
		}
		if (!isWithinLimit(dbFile.length(), sizeLimit)) {
			return;
		}
		if (StatsDatabase.isHhEmpty(db)) {
			return;
		}
		do {
			Logger.logWarn(Logger.DATABASE, "Db limit", sizeLimit, dbFile.length());
			db.beginTransaction();
			try {
				if (!StatsDatabase.deleteAllMedia(db)) {
					Logger.logWarn(Logger.DATABASE, "Removal failed");
					return;
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} while (isWithinLimit(dbFile.length(), sizeLimit));
	}

	/**
	 * Returns null when there are no media rows, or when a disk error is swallowed because the
	 * file was removed. Every media row goes into the same PlaybackReport, and the loop ends at
	 * the last row or once the total size reaches sizeLimit; rows past that point are left for a
	 * later call.
	 */
	List<Report> getReport(long sizeLimit, boolean isStopped) throws JSONException {

		SQLiteDatabase db;
		db = dbHelper.getReadableDatabase();
		try {
			StatsDatabase.MediaJoinReader eventReader = StatsDatabase.queryMediaRows(db, -1, isStopped);
			if (eventReader != null) {
				try {
					PlaybackReport report = new PlaybackReport();
					while (true) {
						fillEventReport(db, eventReader, report, sizeLimit);
						if (isWithinLimit(report.getTotalSize(), sizeLimit)) {
							Logger.logWarn(Logger.DATABASE, "Report limit", sizeLimit, report.getTotalSize());
							break;
						}
						if (!eventReader.moveToNext()) {
							break;
						}
					}
					return report.getReports();
				} finally {
					eventReader.close();
				}
			} else {
				Logger.logVerbose(Logger.DATABASE, "No events");
			}
		} catch (SQLiteDiskIOException e) {
			if (!closeIfRemoved(db)) {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Any RuntimeException thrown here leaves the transaction unmarked, so endTransaction rolls
	 * back the hh and media inserts made in it and the exception reaches the caller.
	 */
	void saveEvent(final PlaybackEventRecord pe) {
		long mediaId = -1;
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		try {
			trimDatabase(db);
			db.beginTransaction();
			try {
				long householdId = StatsDatabase.findHhId(db, pe);
				if (householdId == -1) {
					householdId = StatsDatabase.insertHh(db, pe);
				}
				if (householdId == -1) {
					throw new RuntimeException("Can't write to db");
				}

				BsPlaybackState status = pe.playbackState;
				// BITRATE_CHANGED has no break and falls into STARTED: it reuses the media row it
				// finds and inserts one otherwise. STARTED on its own always inserts a new media
				// row, since mediaId is still -1. A state without a case here leaves mediaId at -1
				// and ends in the exception below.
				switch (status.getState()) {
					case BITRATE_CHANGED:
						mediaId = StatsDatabase.findMediaId(db, pe);
					case STARTED:
						if (mediaId == -1) {
							mediaId = StatsDatabase.insertMedia(db, pe, householdId);
						}
						if (mediaId != -1 && status.hasValidPosition()) {
							StatsDatabase.insertBitrate(db, pe, mediaId);
						}
						break;

					// Updates the existing media row; if none is found, it inserts one with its
					// bitrate row, as STARTED does.
					case STOPPED:
						mediaId = StatsDatabase.findMediaId(db, pe);
						if (mediaId != -1) {
							StatsDatabase.updateMedia(db, pe, mediaId);
						} else {
							mediaId = StatsDatabase.insertMedia(db, pe, householdId);
							if (mediaId != -1 && status.hasValidPosition()) {
								StatsDatabase.insertBitrate(db, pe, mediaId);
							}
						}
						break;
				}
				if (mediaId == -1) {
					throw new RuntimeException("Can't write to db");
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (SQLiteDiskIOException e) {
			if (!closeIfRemoved(db)) {
				throw e;
			}
		}
	}

	void deleteEvents(Report report) {
		List<Long> videoBasicEventIds;
		SQLiteDatabase db;

		// Nothing happens for a null report or a null id list; media, hh and dict rows go through
		// the triggers once their bitrate rows are deleted.
		if (report != null && (videoBasicEventIds = report.getIds()) != null) {
			db = dbHelper.getWritableDatabase();
			try {
				StatsDatabase.deleteBitratesByIds(db, videoBasicEventIds);
			} catch (SQLiteDiskIOException e) {
				if (!closeIfRemoved(db)) {
					throw e;
				}
			}
		}
	}

	/**
	 * On a disk error this returns false if the file was removed and the helper closed, and true
	 * otherwise, without rethrowing; any other failure is logged and reported as false.
	 */
	public boolean hasEvents(boolean isCompleteEvent) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			return StatsDatabase.hasMediaRows(db, isCompleteEvent);
		} catch (SQLiteDiskIOException e) {
			return !closeIfRemoved(db);
		} catch (Throwable throwable) {
			Logger.logError(Logger.DATABASE, throwable);
			return false;
		}
	}

	void clear() {
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		try {
			// Deleting media rows fires rem_media, which removes their bitrate rows and any hh or
			// dict rows left unreferenced.
			StatsDatabase.deleteUnfinishedMedia(db);
		} catch (SQLiteDiskIOException e) {
			if (!closeIfRemoved(db)) {
				throw e;
			}
		}
	}
}
