/*
 * Keeps a Context and a ServiceProvider in static fields so any code can reach app config, the
 * connectivity manager and feature flags without passing them around. init must run first: the
 * three provider getters dereference provider and throw NullPointerException before it, while
 * getContext just returns null.
 */
package tv.privara.aca.common.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.FeatureFlags;

public class Services {

    private static Context context;

    private static ServiceProvider provider;

    public interface ServiceProvider {
        AppConfig getAppConfig();
        ConnectivityManager getConnectivityManager();
        FeatureFlags getFeatureFlags();

    }

    public static Context getContext() {
        return context;
    }

    /**
     * A later call replaces both values, and every later getter call then goes to the new
     * provider.
     */
    public static void init(Context context, ServiceProvider provider) {
        Services.context = context;
        Services.provider = provider;
    }

    /**
     * True when the running platform's API level is equal to or above the given one.
     */
    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static AppConfig getAppConfig() {
        return provider.getAppConfig();
    }

    public static ConnectivityManager getConnectivityManager() {
        return provider.getConnectivityManager();
    }

    public static FeatureFlags getFeatureFlags() {
        return provider.getFeatureFlags();
    }

}
