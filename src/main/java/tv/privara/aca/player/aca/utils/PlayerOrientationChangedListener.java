/*
 * Turns raw sensor angles into landscape or portrait and tells the listener only when that
 * classification changes. Events are ignored while the listener is disabled or when the angle is
 * unknown. The state starts at the default orientation, and resetOrientation returns to it without
 * notifying anyone.
 */
package tv.privara.aca.player.aca.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class PlayerOrientationChangedListener extends OrientationEventListener {
    private boolean enabled = true;
    private final Orientation defaultOrientation;
    private Orientation currentOrientation;
    private OrientationListener listener;

    public PlayerOrientationChangedListener(Context context, Orientation defaultOrientation) {
        super(context);
        this.defaultOrientation = defaultOrientation;
        this.currentOrientation = this.defaultOrientation;
    }

    private static boolean isLandscapeAngle(int angle) {
        // Both ranges are inclusive. For example, 90 and 270 count as landscape, while 0, 180 and
        // 350 count as portrait.
        return (45 <= angle && angle <= 135) || (225 <= angle && angle <= 315);
    }

    public void resetOrientation() {
        currentOrientation = defaultOrientation;
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onOrientationChanged(int angle) {
        if (!enabled || (angle == ORIENTATION_UNKNOWN)) {
            return;
        }

        Orientation newOrientation = (isLandscapeAngle(angle))
                ? Orientation.LANDSCAPE
                : Orientation.PORTRAIT;

        // Comparing with the current value means repeated angles in the same band produce only one
        // notification.
        if (currentOrientation != newOrientation) {
            currentOrientation = newOrientation;

            if (listener != null) {
                listener.onOrientation(currentOrientation);
            }
        }
    }

    //-----------------------------------

    public enum Orientation {LANDSCAPE, PORTRAIT}

    public interface OrientationListener {
        void onOrientation(Orientation orientation);
    }
}
