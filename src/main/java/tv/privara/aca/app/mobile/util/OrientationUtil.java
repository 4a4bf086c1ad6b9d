/*
 * Decides once whether the device is a phone or a tablet from the isTablet boolean resource and
 * caches the answer in a static field. From it, the class derives both the orientation put into
 * configuration contexts and the orientation activities request.
 */
package tv.privara.aca.app.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.dramevan.NBNTV.R;

import app.databinding.layouts.App;

public class OrientationUtil {
    // 0 = not resolved yet, 1 = phone, 2 = tablet
    private static int cachedTabletMode = 0;

    public static Context createOrientedContext(Context context) {
        Configuration extraConfiguration = new Configuration(context.getResources().getConfiguration());
        // Phone mode gives portrait and tablet mode gives landscape.
        extraConfiguration.orientation = OrientationUtil.isPortrait() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        return context.createConfigurationContext(extraConfiguration);
    }

    public static boolean isLandscape() {
        return ! OrientationUtil.isPortrait();
    }

    private static int resolveTabletMode() {
        // The resource is read only on the first call, through the application context, so later
        // calls return the cached value even if the configuration changes.
        if (cachedTabletMode == 0) {
            cachedTabletMode = App.getAppContext().getResources().getBoolean(R.bool.isTablet) ? 2 : 1;
        }
        return cachedTabletMode;
    }

    /**
     * Passes the orientation through unchanged, ignoring the phone or tablet mode.
     */
    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    private static boolean isPortrait() {
        return OrientationUtil.resolveTabletMode() == 1;
    }

    public static void lockOrientation(Activity activity) {
        // Phones lock to portrait, tablets to landscape either way up.
        activity.setRequestedOrientation(OrientationUtil.isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
