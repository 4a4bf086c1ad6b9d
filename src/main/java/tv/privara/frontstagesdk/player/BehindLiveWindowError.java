package tv.privara.frontstagesdk.player;

import android.content.Context;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * A non fatal playback error raised when playback falls behind the live window.
 */
public final class BehindLiveWindowError extends ExceptionWithErrorCode {

    public BehindLiveWindowError(Context context) {
        super(context, 4,
                Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    /**
     * Reported as non-fatal, so callers checking isPlaybackFatalError do not treat it as ending
     * playback.
     */
    @Override
    public boolean isPlaybackFatalError() {
        return false;
    }
}
