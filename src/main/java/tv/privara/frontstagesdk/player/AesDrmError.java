/*
 * Playback error wrapping the given cause in an ExceptionWithErrorCode with fixed code arguments.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public final class AesDrmError extends ExceptionWithErrorCode {

    public AesDrmError(Context context, Throwable cause) {
        super(context, 4, Integer.MIN_VALUE, Integer.MIN_VALUE, 401, cause);
    }
}
