/*
 * Series episode that a player can use. It can be filled by Gson through the annotated fields or
 * by the JSON constructor, which reads the same keys. Duration is stored in seconds and is shown
 * as hours and minutes or handed to the player in milliseconds. Equality uses the id only, which
 * findNextSeries relies on to locate the current episode. Downloading needs a non-MP4 streaming
 * protocol and the offline-playback flag.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

import app.resources.StringResources;

import java.util.List;
import java.util.Objects;

import ltd.abtech.plombir.domain.ordervod.PlaybackItem;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;

public class Episode implements PlayableModel, PlaybackItem {
	public static final long INVALID_EPISODE_ID = -1;
	public static final String NUMBER = "number";
	public static final String SEASON_NUMBER = "seasonNumber";
	public static final String SERIES_DURATION = "duration";
	public static final String SERIES_ID = "id";
	public static final String SERIES_NAME = "name";
	public static final String SERIES_SRC_ASSET_FILE = "srcAssetFile";
	public static final String SRC_IMG_FILE = "srcImgFile";
	
	@SerializedName(SERIES_ID)
	public long id;
	@SerializedName(SERIES_NAME)
	public String name;
	// Duration in seconds.
	@SerializedName(SERIES_DURATION)
	public int duration;
	@SerializedName(NUMBER)
	public int number;
	@SerializedName(SEASON_NUMBER)
	public int seasonNumber;
	@SerializedName(SERIES_SRC_ASSET_FILE)
	public String srcAssetFile;
	@SerializedName("lastBookmarkPosition")
	public long lastBookmarkPosition;
	@SerializedName(SRC_IMG_FILE)
	public String srcImgFile;
	@SerializedName("networkType")
	public String mNetworkType;
	@SerializedName("streamingProtocol")
	public String streamingProtocol;
	// Whether offline playback is allowed for the episode.
	@SerializedName("isOfflinePlaybackEnabled")
	public boolean isOfflinePlaybackEnabled;

	/**
	 * Empty constructor for reflective filling of the annotated fields.
	 */
	public Episode() {}
	
	/**
	 * Missing keys leave defaults. The first JSONException ends parsing, and the fields after it
	 * keep their defaults.
	 */
	public Episode(JSONObject json) {
		try {
			if (json.has(SERIES_ID)) {
				id = json.getLong(SERIES_ID);
			}
			if (json.has(SERIES_NAME)) {
				name = json.getString(SERIES_NAME);
			}
			if (json.has(NUMBER)) {
				number = json.getInt(NUMBER);
			}
			if (json.has(SEASON_NUMBER)) {
				seasonNumber = json.getInt(SEASON_NUMBER);
			}
			if (json.has(SERIES_DURATION)) {
				duration = json.getInt(SERIES_DURATION);
			}
			if (json.has(SERIES_SRC_ASSET_FILE)) {
				srcAssetFile = json.getString(SERIES_SRC_ASSET_FILE);
			}
			if (json.has("lastBookmarkPosition")) {
				lastBookmarkPosition = json.getLong("lastBookmarkPosition");
			}
			if (json.has(SRC_IMG_FILE)) {
				srcImgFile = json.getString(SRC_IMG_FILE);
			}
			if (json.has("networkType")) {
				mNetworkType = json.getString("networkType");
			}
			if (json.has("streamingProtocol")) {
				this.streamingProtocol = json.optString("streamingProtocol") + "";
			}
			if (json.has("isOfflinePlaybackEnabled")) {
				// In JSON the flag is an int, and only 1 enables offline playback.
				isOfflinePlaybackEnabled = json.getInt("isOfflinePlaybackEnabled") == 1;
			}
		} catch (JSONException e) {
			Logger.logError(Logger.DATABASE, e);
		}
	}
	
	/**
	 * Finds the current episode by id and returns the one after it in list order. For ids [5, 7,
	 * 9], a current id of 7 gives 9. A current id of 9, or one not in the list, gives null.
	 */
	public static Episode findNextSeries(Episode currentEpisode, List<Episode> series) {
		for (Episode episode : series) {
			if (episode.id == currentEpisode.id) {
				int nextIndex = series.indexOf(episode);
				nextIndex++;
				if (nextIndex < series.size()) {
					return series.get(nextIndex);
				} else {
					break;
				}
			}
		}
		return null;
	}
	
	private boolean isHlsStream() {
		// MP4 protocols are treated as non-HLS streams.
		return this.streamingProtocol != null && !this.streamingProtocol.contains("MP4");
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || Episode.class != obj.getClass()) {
			return false;
		}
		Episode another = (Episode)obj;
		return id == another.id;
	}
	
	public String formatDuration() {
		// Leftover seconds are dropped. For example, 3725 s is 62 minutes, which uses the full
		// format with 1 hour and 2 minutes, while 1500 s is 25 minutes and uses the short format.
		int totalMinutes = duration / 60;
		long hours = totalMinutes / 60;
		long minutes = totalMinutes % 60;
		if (hours > 0) {
			return FormatUtils.formatString(StringResources.full_time_format, hours, minutes);
		} else {
			return FormatUtils.formatString(StringResources.short_time_format, minutes);
		}
	}
	
	@Override
	public long getBookmarkPosition() {
		return lastBookmarkPosition;
	}
	
	@Override
	public long getDuration() {
		// Converts seconds to milliseconds, so 7200 gives 7,200,000.
		return duration * 1000;
	}
	
	@Override
	public long getUsecaseId() {
		return id;
	}

	@Override
	public int hashCode() {
		// Hashes only the id, which keeps it consistent with equals.
		return Objects.hash(id);
	}
	
	/**
	 * Determines the possibility of series being downloaded on the device. 
	 * @return whether the chosen series can be downloaded.
	 */
	public boolean isDownloadable() {
		// Both conditions are needed: a non-MP4 protocol and the offline-playback flag.
		return isHlsStream() && isOfflinePlaybackEnabled;
	}
	
	@Override
	public void setEndVal(long endVal) {
		// The value is ignored, and the call only logs an error.
		Logger.logError(Logger.CONTROLLER, "Can't set endVal for Episode");
	}
	
	@Override
	public void setUseCaseTrailerPlaybackUrl(String trailerUrl) {
		Logger.logError(Logger.CONTROLLER, "Can't set trailer url for Episode");
	}
	
	@Override
	public void setUsecasePlaybackUrl(String usecasePlaybackUrl) {
		// Replaces the episode's asset file with the playback URL, so later reads of srcAssetFile
		// return this URL.
		this.srcAssetFile = usecasePlaybackUrl;
	}
	
	@Override
	public String toString() {
		// Leaves out streamingProtocol and the offline-playback flag.
		return "Episode{" +
				"id=" + id +
				", name='" + name + '\'' +
				", duration=" + duration +
				", number=" + number +
				", seasonNumber=" + seasonNumber +
				", srcAssetFile='" + srcAssetFile + '\'' +
				", lastBookmarkPosition=" + lastBookmarkPosition +
				", srcImgFile='" + srcImgFile + '\'' +
				", mNetworkType='" + mNetworkType + '\'' +
				'}';
	}
}
