/*
 * Applies system UI flags to the activity's decor view to hide or show the system bars.
 * hideSystemUi clears uiHidden and applies full immersive hiding, and showSystemUi sets uiHidden
 * and clears every flag. applyUiFlags and applyImmersiveFlags apply flags only while uiHidden is
 * false. The constructor registers a SystemUiListener that reports bar visibility to the given
 * callback.
 */
package tv.privara.aca.app.mobile.ui.player;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class SystemUiController {
    /**
     * Starts true, so both apply methods do nothing until hideSystemUi has run.
     */
    private boolean uiHidden = true;
    private final Activity activity;

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }

    public SystemUiController(Activity activity, VisibilityCallback callback) {
        this.activity = activity;

        // Report system bar visibility changes to the callback.
        activity.getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(new SystemUiListener(this, callback));
    }

    public void applyUiFlags() {
        if (!uiHidden) {
            // Set the IMMERSIVE flag.
            // Set the content to appear under the system bars so that it
            // doesn't resize when the system bars hide and show.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                        : View.SYSTEM_UI_FLAG_LOW_PROFILE
                    );
        }
    }

    public void hideSystemUi() {
        uiHidden = false;
        applyUiFlags();
    }

    public void applyImmersiveFlags() {
        if (!uiHidden) {
            // Uses the same layout and IMMERSIVE flags but not the hide flags, so the bars can
            // show while content stays laid out under them. Before KitKat it clears all flags.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                            : View.SYSTEM_UI_FLAG_VISIBLE
            );
        }
    }

    public void showSystemUi() {
        uiHidden = true;
        // A value of zero clears every hide, layout and immersive flag at once.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
