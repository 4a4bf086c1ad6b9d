package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.util.tracks.TrackRetriever;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * The tracks of one type the server lists for a content, with the pid of the default one.
 */
public class Tracks {

    private final TrackType mTrackType;
    private final String mDefaultPid;
    private final List<LanguageTrackInfo> mTracks;

    public Tracks(TrackType trackType, String defaultPid, List<LanguageTrackInfo> tracks) {
        mTrackType = trackType;
        mDefaultPid = defaultPid;
        mTracks = tracks;
    }

    public TrackType getTrackType() {
        return mTrackType;
    }

    /**
     * The language code of the track whose pid is the default pid, or null when none is.
     */
    public String getDefaultTrack() {
        for (LanguageTrackInfo track : mTracks) {
            if (mDefaultPid != null && mDefaultPid.equals(track.mPid)) {
                return track.mIso6393Code;
            }
        }
        return null;
    }

    /**
     * A new list: without current content the server's tracks, with it the tracks offered for that content.
     */
    public List<LanguageTrackInfo> getTracks(CurrentContent currentContent) {
        if (currentContent == null) {
            return new ArrayList<>(mTracks);
        }
        return new TrackRetriever().getTracks(mTrackType, mTracks, currentContent);
    }

    public boolean hasTracks(CurrentContent currentContent) {
        if (currentContent == null) {
            return !mTracks.isEmpty();
        }
        return new TrackRetriever().hasTracks(mTrackType, mTracks, currentContent);
    }

    /**
     * The audio and subtitle tracks of a content; either may be null when the server lists none.
     */
    public static class Holder {

        private final Tracks mAudio;
        private final Tracks mSubtitles;

        public Holder(Tracks audio, Tracks subtitles) {
            mAudio = audio;
            mSubtitles = subtitles;
        }

        public Tracks getTracks(TrackType type) {
            return type == TrackType.Audio ? mAudio : mSubtitles;
        }

        public boolean hasTracks(TrackType type, CurrentContent currentContent) {
            Tracks tracks = getTracks(type);
            return tracks != null && tracks.hasTracks(currentContent);
        }
    }
}
