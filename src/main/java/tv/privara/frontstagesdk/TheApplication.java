/*
 * Android application class that holds the process-wide singleton and exposes static accessors for
 * the app context, system services, the Picasso image loader, policies, authentication,
 * configuration and the request factory. onCreate stores the instance first, then sets up logging,
 * error analytics, the persistent cookie store, launcher recommendations on leanback devices, the
 * request manager and analytics. Most static accessors go through INSTANCE, so they can only be
 * used after onCreate has run. Shared managers live in nested holder classes, each built on first
 * access and then reused. The Picasso holder also keeps the memory cache that
 * clearPicassoMemoryCache and onLowMemory empty.
 */
package tv.privara.frontstagesdk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.squareup.picasso.OkHttp3Downloader;

import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.controller.ConfigManager;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.recommendations.LauncherRecommendationsManager;
import tv.privara.frontstagesdk.requests.RequestFactory;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.cookies.PersistentCookieStore;

/**
 * Main Android application controller.
 */
public class TheApplication extends androidx.multidex.MultiDexApplication {
    /**
     * The minimal required middleware version.
     */
    private static final String MIN_MW_VERSION = "30.1";

    /**
     * The application singleton.
     */
    private static TheApplication INSTANCE;

    /**
     * Clears the Picasso memory cache.
     */
    public static void clearPicassoMemoryCache() {
        // Touching PicassoHolder here builds the Picasso singleton if it does not exist yet, so a
        // first call creates an empty cache and then clears it.
        Log.sd(128);
        PicassoHolder.MEMORY_CACHE.clear();
        Log.d(128, "cleared");
        Log.ed(128);
    }

    /**
     * Fetched through the application context on every call, so it needs onCreate to have set
     * INSTANCE.
     */
    public static ViewConfiguration getAndroidViewConfiguration() { return ViewConfiguration.get(getAppContext()); }

    public static TheApplication getApp() {
        // Null until onCreate runs.
        return INSTANCE;
    }

    /**
     * @return the application singleton as a Context
     */
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set INSTANCE.
        return INSTANCE.getApplicationContext();
    }

    public static AudioManager getAudioManager() {
        return (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Goes through the instance method getAuthenticationManager, so a subclass can supply its own
     * manager by overriding that method. getConfigManager and getReqFactory work the same way.
     */
    public static AuthManager getAuthManager() { return INSTANCE.getAuthenticationManager(); }

    public static File getCacheFolder() {
        return getAppContext().getCacheDir();
    }

    public static ConfigManager getConfigManager() { return INSTANCE.getConfigurationManager(); }

    public static ConnectivityManager getConnectivityManager() {
        // Any exception while looking up the service is logged and turned into a null return, so
        // callers must check for null. getNotificationManager and getTelephonyManager follow the
        // same pattern.
        try {
            return (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            Log.e(128, e);
            return null;
        }
    }

    public static Class<?> getLauncherActivityClass() {
        try {
            // The TV UI's launcher is the package's leanback launcher activity (the package's
            // plain launcher is the phone UI's). getLeanbackLaunchIntentForPackage returns null
            // when there is none; the resulting NullPointerException is logged and reported as
            // null, the same as a ClassNotFoundException.
            return Class.forName(getAppContext().getPackageManager()
                    .getLeanbackLaunchIntentForPackage(getAppContext().getPackageName())
                    .getComponent().getClassName());
        } catch (Exception e) {
            Log.e(128, e);
            return null;
        }
    }

    /** the App name */
    public static String getName() { return Log.getAppTag(); }

    /**
     * Return the {@link NotificationManager} instance.
     *
     * @return a {@link NotificationManager} instance, or null if it could not be obtained.
     */
    public static NotificationManager getNotificationManager() {
        try {
            return (NotificationManager) getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            Log.e(128, e);
            return null;
        }
    }

    /**
     * Built lazily on the first call, with an OkHttp3 downloader and the shared LRU memory cache.
     */
    public static Picasso getPicasso() { return PicassoHolder.INSTANCE; }

    /** Returns the app Policies manager with information on availability of optional features */
    public static Policies getPolicies() { return PoliciesHolder.INSTANCE; }

    public static RequestFactory getReqFactory() { return INSTANCE.getRequestFactory(); }

    public static int getScreenSizeCategory() {
        // Masks out the size bits of screenLayout and drops the other flags it packs, such as
        // long-screen and layout direction. The result is one of the
        // Configuration.SCREENLAYOUT_SIZE_ constants, for example 3 for large.
        return getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /** @return the telephony manager, or null if it could not be obtained. */
    public static TelephonyManager getTelephonyManager() {
        try {
            return (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            Log.e(128, e);
            return null;
        }
    }

    /**
     * Checks if the app is running on the device with the API level >= apiLevel.
     *
     * @param apiLevel the Android API level
     * @return true if host API level is >= than desired
     */
    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isGooglePlayServicesAvailable() {
        final int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getApp());

        // Only ConnectionResult.SUCCESS counts as available; every other code gives false.
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Checks using device brand and manuf. if the device is a dedicated M*Star STB.
     *
     * @see DeviceBrandHelper
     */
    public static boolean isMStarStb() {
        // Brand checks run only on devices reported as STB or TV. Any other device gets false
        // without reading any resource.
        if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            final TheApplication app = INSTANCE;
            try {
                // All four of manufacturer, model, brand and device must match their string
                // resources, and the && chain stops at the first mismatch. Any Throwable, for
                // instance a missing resource, is logged and falls through to false.
                final boolean isStb = DeviceBrandHelper.isCurrentManufacturer(
                        app.getString(R.string.mstar_stb_manuf))
                && DeviceBrandHelper.isCurrentModel(app.getString(R.string.mstar_stb_model))
                && DeviceBrandHelper.isCurrentBrand(app.getString(R.string.mstar_stb_brand))
                && DeviceBrandHelper.isCurrentDevice(app.getString(R.string.mstar_stb_dev));

                return isStb;
            } catch (Throwable t) {
                Log.e(128, t);
            }
        }

        return false;
    }

    /** Returns true if the device is qualified as tablet, and false otherwise */
    public static boolean isTablet() {
        // Large or larger counts as tablet: a size category of 3 (large) or 4 (xlarge) gives true,
        // while 2 (normal) or 0 (undefined) gives false.
        return Configuration.SCREENLAYOUT_SIZE_LARGE <=
                (INSTANCE.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    public static boolean isTrialMode() {
        // True only when there is no user and the policies allow trial. A present user always
        // makes this false.
        return null == getAuthManager().getUser() && getPolicies().isTrialAllowed();
    }

    public static void kill() {
        Log.w(128);
        // Ends the current process at once, without running any lifecycle callbacks first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void startReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Log.trace(128);
        // A null receiver is ignored. Registration failures are logged, not thrown.
        if (receiver != null) {
            try {
                TheApplication.getAppContext().registerReceiver(receiver, filter);
            } catch (Exception e) {
                Log.e(128, e);
            }
        }
    }

    public static void stopReceiver(BroadcastReceiver receiver) {
        Log.trace(128);
        if (receiver != null) {
            try {
                // Android throws IllegalArgumentException when unregistering a receiver that is
                // not registered. It is caught and logged here, so a second call for the same
                // receiver only logs an error.
                TheApplication.getAppContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e(128, e);
            }
        }
    }

    /**
     * Each holder relies on Java class initialization: its INSTANCE is created once, on first
     * access to that holder class.
     */
    private static final class PoliciesHolder {
        static final Policies INSTANCE = new Policies();
    }
    private static final class PicassoHolder {
        /**
         * Static fields initialize in textual order, so MEMORY_CACHE exists before the builder
         * below uses it. Both read TheApplication.INSTANCE, so touching this holder before
         * onCreate would pass a null context.
         */
        static final LruCache MEMORY_CACHE = new LruCache(TheApplication.INSTANCE);
        static final Picasso INSTANCE = new Picasso.Builder(TheApplication.INSTANCE).downloader(new OkHttp3Downloader(TheApplication.INSTANCE)).memoryCache(MEMORY_CACHE).build();
    }
    private static final class RequestFactoryHolder {
        static final RequestFactory INSTANCE = new RequestFactory();
    }
    private static final class AuthManagerHolder {
        static final AuthManager INSTANCE = new AuthManager();
    }
    private static final class ConfigManagerHolder {
        static final ConfigManager INSTANCE = new ConfigManager();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    protected AuthManager getAuthenticationManager() { return AuthManagerHolder.INSTANCE; }

    protected ConfigManager getConfigurationManager() { return ConfigManagerHolder.INSTANCE; }

    protected RequestFactory getRequestFactory() { return RequestFactoryHolder.INSTANCE; }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.trace(128);
        // LanguageManager is notified before the framework handles the change.
        LanguageManager.getInstance().onConfigChanged();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate and before the rest of start-up, because the steps below
        // call getAppContext and getPolicies, which depend on it.
        INSTANCE = this;

        final Resources res = getResources();
        // Logging is initialized from resources before the first log call below.
        Log.init(res.getString(R.string.app_name), true, res.getString(R.string.logging_level));
        Log.i(128, "Started");
        Log.i(128, "Minimal required MW version is ", MIN_MW_VERSION);

        final DisplayMetrics metrics = res.getDisplayMetrics();
        Log.i(128, metrics, "densityDpi=", metrics.densityDpi);
        Log.i(128, "screenCategory=", getScreenSizeCategory());

        // app start init jobs
        ExceptionWithErrorCode.setCreationListener(new ExceptionWithErrorCode.CreationListener() {
            @Override
            public void onCreated(ExceptionWithErrorCode exception) {
                // From here on, every ExceptionWithErrorCode that gets created is forwarded to
                // analytics as an error event.
                AnalyticsManager.INSTANCE.errorEvent(exception);
            }
        });
        // Cookies are kept in a persistent store on the app context, installed before
        // RequestManager.init runs.
        ConnectionManager.setupCookieManager(new PersistentCookieStore(getAppContext()));
        // Launcher recommendations are set up only on devices with the leanback feature.
        if (DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
            LauncherRecommendationsManager.getInstance().init(getAppContext());
        }
        RequestManager.init();
        // Analytics starts last. The policy flag decides whether it is allowed, and the API key
        // comes from resources.
        AnalyticsManager.INSTANCE
                .init(getAppContext(), getPolicies().isYaAnalyticsAllowed(), getString(R.string.app_metrica_api_key));
    }

    @Override
    public void onLowMemory() {
        Log.w(128);
        // Frees the images held in Picasso's memory cache, then asks the VM for a collection.
        clearPicassoMemoryCache();
        System.gc();
        super.onLowMemory();
    }
}
