/*
 * Turns the audio and subtitle track fields of a JSON object into a Tracks.Holder. Channels and
 * VOD items share the same logic and differ only in key names. Each Tracks pairs a track type with
 * the default pid and an unmodifiable list of LanguageTrackInfo. A missing list key yields null
 * for that track type.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.TrackType;

public class TrackModelHelper {

    private static Tracks getTracks(
            final JSONObject json,
            final TrackType trackType,
            final String defaultTagKey,
            final String tracksTagKey
    ) throws JSONException {
        final String defaultPid;

        // The default pid is interned when present and null when its key is absent.
        defaultPid = json.has(defaultTagKey) ? json.getString(defaultTagKey).intern() : null;

        final List<LanguageTrackInfo> tracks;

        // If the key is present but its value is not an array, optJSONArray gives null and
        // toLanguageTracks returns an empty list, so a Tracks with no entries is still built; only
        // an absent key yields null.
        if (json.has(tracksTagKey)) {
            tracks = toLanguageTracks(json.optJSONArray(tracksTagKey));
        } else {
            tracks = null;
        }

        if (tracks != null) {
            return new Tracks(trackType, defaultPid, tracks);
        }

        return null;
    }

    public static Tracks.Holder getTracksHolderForChannel(final JSONObject json) throws JSONException {
        return new Tracks.Holder(
                getTracks(json, TrackType.Audio, "defaultPid",
                        "extendedAudioTracks"
                ),
                getTracks(json, TrackType.Subtitles, "defaultSubtitlesPid",
                        "extendedSubtitles"
                )
        );
    }

    public static Tracks.Holder getTracksHolderForVod(final JSONObject json) throws JSONException {
        return new Tracks.Holder(
                getTracks(json, TrackType.Audio, "defaultAudioPid", "audioTracks"),
                getTracks(json, TrackType.Subtitles, "defaultSubtitlesPid", "subtitles")
        );
    }

    /**
     * @return Collections.emptyList() if there are no tracks, an unmodifiable list of them otherwise.
     */
    private static List<LanguageTrackInfo> toLanguageTracks(final JSONArray tracksJson) throws JSONException {
        // A null array is treated as having zero entries.
        final int amount = (tracksJson != null) ? tracksJson.length() : 0;

        List<LanguageTrackInfo> tracks = null;

        for (int i = 0; i < amount; ++i) {
            final JSONObject obj = tracksJson.getJSONObject(i);
            if (obj != null) {
                if (tracks == null) {
                    // The list is created lazily, sized to the array length, once the first object
                    // appears.
                    tracks = new ArrayList<LanguageTrackInfo>(amount);
                }
                tracks.add(new LanguageTrackInfo(obj));
            }
        }
        return tracks != null ? Collections.unmodifiableList(tracks) : Collections.<LanguageTrackInfo>emptyList();
    }

    private TrackModelHelper() {
        // utility class
    }
}
