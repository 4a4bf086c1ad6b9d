package tv.privara.frontstagesdk.watching.content.refactoring.bshelper;

/**
 * Fills the analytics playback state with what a content knows about itself.
 */
public interface BsVideoContentHelper {

    /**
     * When the playback starts.
     */
    void onStart(PlaybackState playbackState);

    /**
     * When a later report is made.
     */
    void onUpdate(PlaybackState playbackState);
}
