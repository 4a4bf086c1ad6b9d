/*
 * Builds the language track lists offered for audio and subtitle selection. Non-subtitle tracks
 * are passed through unchanged. Subtitle entries are rebuilt from the language strings held by the
 * current content, each turned into a code and display name by getLanguageTrackCodeName. The
 * public getTracks appends an "off" entry whenever content is present, while hasTracks runs the
 * same path without it, so that entry alone never counts as a track.
 */
package tv.privara.frontstagesdk.util.tracks;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.LanguageTrackInfo;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

public class TrackRetriever {

    public static final String SUBTITLE_LANG_DELIMITER = "-";

    /**
     * Keeps only the text before the first "-" as the code, so "en-US" gives ("en", the English
     * subtitle label) and "de-AT" gives ("de", "de"). Codes starting with "en" or "ru" get a
     * localized name, "no_subs_code" gets the "off" label, and null or empty input gives ("", "").
     */
    public static Pair<String, String> getLanguageTrackCodeName(String subtitlesCodeFromServer) {

        if (!TextUtils.isEmpty(subtitlesCodeFromServer)) {

            String[] splittedSubsCode = subtitlesCodeFromServer.split(SUBTITLE_LANG_DELIMITER);
            String subsCodeIso639 = splittedSubsCode[0];

            String subsNameIso639 = subsCodeIso639;

            if (subsCodeIso639.equals("no_subs_code"))
                subsNameIso639 = TextHelper.getString(R.string.subtitles_off);
            else if (subsCodeIso639.startsWith("en"))
                subsNameIso639 = TextHelper.getString(R.string.subtitles_en);
            else if (subsCodeIso639.startsWith("ru"))
                subsNameIso639 = TextHelper.getString(R.string.subtitles_ru);

            return new Pair<>(subsCodeIso639, subsNameIso639);
        }
        return new Pair<>("", "");
    }

    public List<LanguageTrackInfo> getTracks(TrackType trackType, List<LanguageTrackInfo> sourceTracks,
                                             CurrentContent currentContent) {
        // The "off" entry is added only when there is current content to take subtitles from.
        return getTracks(trackType, sourceTracks, currentContent, currentContent != null);
    }

    public boolean hasTracks(TrackType trackType, List<LanguageTrackInfo> sourceTracks, CurrentContent currentContent) {
        // Passes false so the appended "off" entry is not counted; for subtitles, the result is
        // true only if the content lists at least one non-empty language string.
        List<LanguageTrackInfo> tracks = getTracks(trackType, sourceTracks, currentContent, false);
        return tracks != null && !tracks.isEmpty();
    }

    private List<LanguageTrackInfo> getTracks(TrackType trackType, List<LanguageTrackInfo> sourceTracks,
                                              CurrentContent currentContent, boolean addNoSubtitles) {
        List<LanguageTrackInfo> result = new ArrayList<>();

        // For subtitles, sourceTracks is ignored; for other types it is copied as is and must be
        // non-null, since addAll throws on null.
        if (TrackType.Subtitles != trackType) // Other track types are taken as given
            result.addAll(sourceTracks);
        else // Try to use subtitles from current content
            if (currentContent != null) {

                List<String> subtitlesInfoList = currentContent.getTracks(trackType);

                if (subtitlesInfoList != null) {
                    for (String subtitlesInfo : subtitlesInfoList) {
                        if (!TextUtils.isEmpty(subtitlesInfo)) {
                            Pair<String, String> langCodeName = getLanguageTrackCodeName(subtitlesInfo);
                            // The first two constructor arguments are left null; only the code and
                            // display name come from the content string.
                            result.add(new LanguageTrackInfo(null, null, langCodeName.first, langCodeName.second));
                        }
                    }
                }
            }

        if (addNoSubtitles &&
            trackType == TrackType.Subtitles) {
            // Appended after any content subtitles, using the same code that
            // getLanguageTrackCodeName maps to the "off" label.
            result.add(new LanguageTrackInfo(null, null, "no_subs_code", TextHelper.getString(R.string.subtitles_off)));
        }
        return result;
    }
}
