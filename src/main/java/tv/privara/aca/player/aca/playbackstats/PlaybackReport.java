/*
 * Builds JSON playback-statistics reports while keeping a running byte-size estimate of them.
 * start opens one playback event, and the set, put and add methods then write its fields into a
 * lazily created root object. flush appends that root to the matching event-kind array of the
 * session for the current host and device id, then resets the per-event state. Sessions stay in
 * reports across flushes and get their header fields once, when created. Setters do nothing until
 * start accepts an event, and getTotalSize sums the header and payload estimates.
 */
package tv.privara.aca.player.aca.playbackstats;

import android.content.res.Configuration;
import android.os.Build;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.player.aca.StringIds;
import tv.privara.aca.player.aca.utils.NumberUtils;

class PlaybackReport {
	// Size estimates below count two bytes per serialized character.
	private int headerBytes;
	private JSONObject rootObject;
	private int payloadBytes;
	/**
	 * Integer.MIN_VALUE marks that no event is open; start sets a real type, reset restores the
	 * marker, and most setters check it.
	 */
	private int eventType = Integer.MIN_VALUE;
	/**
	 * Survives reset, so each host and device pair gets one header and collects every flushed
	 * event.
	 */
	List<Report> reports;
	private long hostId = -1, memberId = -1;
	private List<Long> memberIds;

	public PlaybackReport() {
	}

	/**
	 * Characters for a key with its quotes and colon; "src" gives 3 + 3 = 6.
	 */
	private static int keySize(String key) {
		return 3 + key.length();
	}

	/**
	 * One separator plus the key size plus NumberUtils.digitCount of the value.
	 */
	private static int longSize(String key, long value) {
		return 1 + keySize(key) + NumberUtils.digitCount(value);
	}

	/**
	 * Adds two quotes, a separator and the value length; key "src" with value "abc" gives 3 + 6 +
	 * 3 = 12 characters, which putString doubles to 24 bytes.
	 */
	private static int stringSize(String key, String value) {
		return 3 + keySize(key) + value.length();
	}

	/**
	 * true is four characters and false five; "soundEnabled" set to true gives 1 + 15 + 4 = 20.
	 */
	private static int boolSize(String key, boolean value) {
		return 1 + keySize(key) + (value ? 4 : 5);
	}

	/**
	 * Accepts exactly the five types that flush maps to an array: 1 live, 2 pvr, 3 vod, 5 svod, 6
	 * advert.
	 */
	private static boolean isReportType(int type) {
		return type == 1 || type == 2 || type == 5
				|| type == 3 || type == 6;
	}

	private JSONObject getRoot() {
		if (rootObject == null) {
			// Assigns rather than adds, so the payload estimate restarts at 2 * 3 = 6 whenever a
			// new root is made.
			payloadBytes = 2 * overhead();
			rootObject = new JSONObject();
		}
		return rootObject;
	}

	private static int overhead() {
		return 3;
	}

	/**
	 * On first call adds streamInfo with an empty bitrates array to the root and counts both keys;
	 * later calls return the same object.
	 */
	private JSONObject getStreamInfo() throws JSONException {
		final JSONObject root = getRoot();
		JSONObject obj = root.optJSONObject("streamInfo");
		if (obj == null) {
			obj = new JSONObject();
			payloadBytes = putObject(obj, "bitrates", new JSONArray(), payloadBytes);
			payloadBytes = putObject(root, "streamInfo", obj, payloadBytes);
		}
		return obj;
	}

	// Returns the report for the current host and device id, creating it with its header fields if needed.
	private Session getSession() throws JSONException {
		if (reports == null) {
			reports = new LinkedList<>();
		}
		final long hostId = this.hostId;
		final long memberId = this.memberId;
		// Linear search on host and device id; within this class only getSession adds to reports,
		// so the cast holds for those entries.
		for (Session session : (List<Session>) (List) reports) {
			if (session.hostId == hostId && session.memberId == memberId) {
				return session;
			}
		}
		final Session session = new Session(hostId, memberId);
		reports.add(session);
		// Each new session adds its own 6-byte overhead to headerBytes, on top of its fields
		// below.
		headerBytes += 2 * overhead();
		final JSONObject obj = session.json;

		final String mw = Services.getAppConfig().getServerHost();
		// mw is written only when the app config returns a server host.
		if (mw != null) {
			headerBytes = putString(obj, "mw", mw, headerBytes);
		}

		headerBytes = putLong(obj, "hh", hostId, headerBytes);

		headerBytes = putString(obj, "app", FormatUtils.getString(StringIds.app_name), headerBytes);
		// Session creation time, converted by CommonUtils.millisToSeconds.
		headerBytes = putLong(obj, "time", CommonUtils.millisToSeconds(System.currentTimeMillis()), headerBytes);
		{
			final JSONObject dev = new JSONObject();
			headerBytes = putLong(dev, "id", memberId, headerBytes);
			headerBytes = putString(dev, "os", "Android", headerBytes);
			headerBytes = putString(dev, "type", deviceType(), headerBytes);
			headerBytes = putString(dev, "osVersion", Build.VERSION.RELEASE, headerBytes);
			headerBytes = putObject(obj, "device", dev, headerBytes);
		}
		// Empty per-kind arrays are created up front so flush can look them up with optJSONArray.
		headerBytes = putObject(obj, "live", new JSONArray(), headerBytes);
		headerBytes = putObject(obj, "svod", new JSONArray(), headerBytes);
		headerBytes = putObject(obj, "pvr", new JSONArray(), headerBytes);
		headerBytes = putObject(obj, "vod", new JSONArray(), headerBytes);
		headerBytes = putObject(obj, "pip", new JSONArray(), headerBytes);
		headerBytes = putObject(obj, "advert", new JSONArray(), headerBytes);

		return session;
	}

	/**
	 * Charges a flat 6 bytes per element; the element's own fields are counted by the put calls
	 * that filled it.
	 */
	private static int appendArray(JSONArray array, Object value, int totalBytes) {
		array.put(value);
		return totalBytes + 2 * overhead();
	}

	/**
	 * Counts the key plus overhead, doubled, whatever the value; "streamInfo" gives (13 + 3) * 2 =
	 * 32 bytes.
	 */
	private static int putObject(JSONObject object, String key, Object value, int totalBytes) throws JSONException {
		object.put(key, value);
		return totalBytes + (keySize(key) + overhead()) * 2;
	}

	private static int putLong(JSONObject object, String key, long value, int totalBytes) throws JSONException {
		object.put(key, value);
		return totalBytes + longSize(key, value) * 2;
	}

	private static int putString(JSONObject object, String key, String value, int totalBytes) throws JSONException {
		object.put(key, value);
		return totalBytes + stringSize(key, value) * 2;
	}

	private static int putBoolean(JSONObject object, String key, boolean value, int totalBytes) throws JSONException {
		object.put(key, value);
		return totalBytes + boolSize(key, value) * 2;
	}

	/**
	 * Ids are kept only while an event is open; flush copies them into the session and reset drops
	 * them.
	 */
	public void addMemberId(long id) {
		if (eventType != Integer.MIN_VALUE) {
			if (memberIds == null) {
				memberIds = new LinkedList<>();
			}
			memberIds.add(id);
		}
	}

	/**
	 * A host id of zero or less or an unknown type changes nothing, so an event opened earlier
	 * stays open.
	 */
	public void start(int eventType, long hostId, long memberId) {
		if (0 < hostId && isReportType(eventType)) {
			this.eventType = eventType;
			this.hostId = hostId;
			this.memberId = memberId;
		}
	}

	/**
	 * Clears only per-event state; headerBytes and reports are kept.
	 */
	public void reset() {
		rootObject = null;
		payloadBytes = 0;
		eventType = Integer.MIN_VALUE;
		hostId = memberId = -1;
		if (memberIds != null) {
			memberIds.clear();
			memberIds = null;
		}
	}

	private static String deviceType() {
		return isTablet() ? "TABLET" : "SMARTPHONE";
	}

	private static boolean isTablet() {
		// Masks the screen size bits; the large layout (3) and anything above count as a tablet.
		return 3 <= (Services.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	}

	/**
	 * One report per host and device id pair; json holds the header and the per-kind event arrays,
	 * and ids gathers member ids copied at each flush.
	 */
	private static final class Session implements Report {
		private JSONObject json;
		private final long hostId, memberId;
		private List<Long> ids;

		private Session(long hostId, long memberId) {
			this.json = new JSONObject();
			this.hostId = hostId;
			this.memberId = memberId;
		}

		@Override
		public void clear() {
			// After this, getBytes returns null while ids are still returned.
			json = null;
		}

		@Override
		public List<Long> getIds() {
			return ids;
		}

		@Override
		public byte[] getBytes() {
			// Serializes the whole session using the platform default charset.
			return json != null ? json.toString().getBytes() : null;
		}
	}

	public int getTotalSize() {
		return headerBytes + payloadBytes;
	}

	public List<Report> getReports() {
		return reports;
	}

	public void flush() throws JSONException {
		if (eventType != Integer.MIN_VALUE) {
			// With an event open, the session is found or created with its header even when no
			// event field was set.
			final Session session = getSession();
			if (rootObject != null) {
				JSONArray array = null;
				switch (eventType) {
				case 1:
					array = session.json.optJSONArray("live");
					break;
				case 2:
					array = session.json.optJSONArray("pvr");
					break;
				case 3:
					array = session.json.optJSONArray("vod");
					break;
				case 6:
					array = session.json.optJSONArray("advert");
					break;
				case 5:
					array = session.json.optJSONArray("svod");
					break;
				}
				if (array != null) {
					// The payload estimate is folded into headerBytes because reset below zeroes
					// payloadBytes; headerBytes 200 and payloadBytes 80 give 80 + 200 + 6 = 286.
					headerBytes = payloadBytes + appendArray(array, rootObject, headerBytes);
				}
			}
			if (memberIds != null) {
				if (session.ids == null) {
					session.ids = new LinkedList<>();
				}
				session.ids.addAll(memberIds);
			}
		}
		// Runs even with no event open, so the next start always begins from cleared state.
		reset();
	}

	public void putMediaTime(long mediaTime) throws JSONException {
		if (0 < mediaTime) {
			JSONObject json;
			int totalSize;
			String key;

			// ch for live and pvr, asset for vod and svod, ads for adverts; any other type,
			// including no open event, returns without writing.
			switch (eventType) {
			case 1:
			case 2:
				json = getRoot();
				totalSize = payloadBytes;
				key = "ch";
				break;
			case 5:
			case 3:
				json = getRoot();
				totalSize = payloadBytes;
				key = "asset";
				break;
			case 6:
				json = getRoot();
				totalSize = payloadBytes;
				key = "ads";
				break;
			default:
				return;
			}

			payloadBytes = putLong(json, key, mediaTime, totalSize);
		}
	}

	public void setAudioSettings(boolean soundEnabled, String currentAudioLanguage, String currentSubtitleLanguage) throws JSONException {
		if (eventType != Integer.MIN_VALUE) {
			final JSONObject streamInfo = getStreamInfo();
			// soundEnabled is always written; each language only when non-null.
			payloadBytes = putBoolean(streamInfo, "soundEnabled", soundEnabled, payloadBytes);
			if (currentAudioLanguage != null) {
				payloadBytes = putString(streamInfo, "audioLang", currentAudioLanguage, payloadBytes);
			}
			if (currentSubtitleLanguage != null) {
				payloadBytes = putString(streamInfo, "subtitlesLang", currentSubtitleLanguage, payloadBytes);
			}
		}
	}

	public void addBitrate(long timestamp, int bitrate) throws JSONException {
		// A zero bitrate is accepted but a timestamp of zero or less is not; each sample becomes
		// one object appended to streamInfo.bitrates.
		if (0 < timestamp && 0 <= bitrate) {
			if (eventType != Integer.MIN_VALUE) {
				final JSONObject obj = new JSONObject();
				payloadBytes = putLong(obj, "bitrate", bitrate, payloadBytes);
				payloadBytes = putLong(obj, "time", CommonUtils.millisToSeconds(timestamp), payloadBytes);
				payloadBytes = appendArray(getStreamInfo().getJSONArray("bitrates"), obj, payloadBytes);
			}
		}
	}

	public void setPlaybackTimes(long startTime, long endTime) throws JSONException {
		if (eventType != Integer.MIN_VALUE) {
			// Each time is written only when positive, converted to seconds.
			if (0 < startTime) {
				payloadBytes = putLong(getRoot(), "sTime", CommonUtils.millisToSeconds(startTime), payloadBytes);
			}
			if (0 < endTime) {
				payloadBytes = putLong(getRoot(), "eTime", CommonUtils.millisToSeconds(endTime), payloadBytes);
			}
		}
	}

	public void setConnectionType(String connectionType) throws JSONException {
		if (connectionType != null && eventType != Integer.MIN_VALUE) {
			payloadBytes = putString(getRoot(), "connType", connectionType, payloadBytes);
		}
	}

	public void setType(String type) throws JSONException {
		if (type != null) {
			// Only pvr events (type 2) record this field.
			if (eventType == 2) {
				payloadBytes = putString(getRoot(), "type", type, payloadBytes);
			}
		}
	}

	public void setSource(String source) throws JSONException {
		if (source != null && eventType != Integer.MIN_VALUE) {
			payloadBytes = putString(getRoot(), "src", source, payloadBytes);
		}
	}

	public void setMemberId(long memberId) throws JSONException {
		if (0 < memberId && eventType != Integer.MIN_VALUE) {
			// Written into the event root, apart from the device id in the session header.
			payloadBytes = putLong(getRoot(), "member", memberId, payloadBytes);
		}
	}

	public void setMaxPauseTime(long maxPauseTime) throws JSONException {
		// Only live events record this, and zero is accepted.
		if (0 <= maxPauseTime && eventType == 1) {
			payloadBytes = putLong(getRoot(), "maxPauseTime", CommonUtils.millisToSeconds(maxPauseTime), payloadBytes);
		}
	}

	public void setCurrentPos(long startCurPos, long endCurPos) throws JSONException {
		// Only pvr, vod and svod events record positions; zero is written, negative values are
		// skipped.
		switch (eventType) {
		case 2:
		case 3:
		case 5:
			if (0 <= startCurPos) {
				payloadBytes = putLong(getRoot(), "sCurPos", CommonUtils.millisToSeconds(startCurPos), payloadBytes);
			}
			if (0 <= endCurPos) {
				payloadBytes = putLong(getRoot(), "eCurPos", CommonUtils.millisToSeconds(endCurPos), payloadBytes);
			}
			break;
		}
	}

	public void setNetworkType(String networkType) throws JSONException {
		if (networkType != null && eventType != Integer.MIN_VALUE) {
			payloadBytes = putString(getRoot(), "networkType", networkType, payloadBytes);
		}
	}

	public void putLength(long length) throws JSONException {
		if (0 < length) {
			JSONObject json;
			int totalSize;
			String key;

			// prog for live and pvr, file for svod; vod and adverts write no length.
			switch (eventType) {
			case 1:
			case 2:
				json = getRoot();
				totalSize = payloadBytes;
				key = "prog";
				break;
			case 5:
				json = getRoot();
				totalSize = payloadBytes;
				key = "file";
				break;
			default:
				return;
			}

			payloadBytes = putLong(json, key, length, totalSize);
		}
	}

}
