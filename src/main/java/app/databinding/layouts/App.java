/*
 * Application subclass that wires the app at process start. onCreate builds the dependency
 * component and lets it inject the fields below. It then installs crash and RxJava error
 * reporting, configures logging, registers connectivity services, publishes the domain component
 * for static lookup and builds two Picasso image loaders. Most other code reaches these objects
 * through static getters that read the static instance, so those getters work only after onCreate
 * has set it. The static initializer and attachBaseContext prepare main-thread posting and the
 * base context before onCreate runs.
 */
package app.databinding.layouts;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import tv.privara.frontstagesdk.TheApplication;

import com.crashlytics.android.Crashlytics;
import com.dramevan.NBNTV.R;
import okhttp3.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

import dagger.android.DispatchingAndroidInjector;

import app.resources.HouseholdProvider;
import app.util.NotificationSettings;

import java.io.File;

import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.api.util.cookies.CookieStorage;
import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.FeatureFlags;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.domain.AcaComponentImpl;
import tv.privara.aca.domain.ActivityProvider;
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.ContextConfigurator;
import tv.privara.aca.domain.DomainComponent;
import tv.privara.aca.domain.SettingsModule;
import tv.privara.aca.domain.UserChangeListener;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.ChannelTimingLogger;
import tv.privara.aca.domain.controller.di.ControllerModule;
import tv.privara.aca.domain.controller.playback.HouseholdController;

@SuppressWarnings("unused")
public class App extends TheApplication implements dagger.android.HasServiceInjector, dagger.android.HasActivityInjector {

    /**
     * Package-private so AppComponentInjector can assign these four fields; onCreate reads
     * okHttpClient and component only after appComponent.inject(this).
     */
    OkHttpClient okHttpClient;
    DispatchingAndroidInjector<Activity> activityInjector;
    DomainComponent component;
    DispatchingAndroidInjector<Service> serviceInjector;
    private Activity currentActivity;

    static {
        // Runs once when the class loads, before onCreate, so main-thread posting is available to
        // anything created during startup.
        MainThreadDispatcher.setDelegate(new MainThreadPoster());
    }

    // singleton
    private static App instance;

    /**
     * Assigned in onCreate and volatile, so other threads see the built loader; getPicasso returns
     * null before that.
     */
    private static volatile Picasso picasso;

    private static volatile Picasso picassoOffline;

    private static volatile FeatureFlags resourceHelper;

    public void setCurrentActivity(final Activity activity) {
        this.currentActivity = activity;
    }

    public static boolean isApiLevelAtLeast(final int apiLevel) {
        return android.os.Build.VERSION.SDK_INT >= apiLevel;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate assigns instance, and so does
        // every static getter built on it unless it catches the exception.
        return instance.getApplicationContext();
    }

    public static HouseholdController getControllerManager() {
        return ComponentLocator.getHouseholdController();
    }

    public static AppConfig getCommonConfig() {
        return instance.createConfig();
    }

    public static ConnectivityManager getConnectivityManager() {
        // Any failure, including a call before instance is set, is logged and returned as null, so
        // callers must check the result.
        try {
            return (ConnectivityManager) getAppContext()
                    .getSystemService(CONNECTIVITY_SERVICE);
        } catch (Exception error) {
            tv.privara.frontstagesdk.util.Logger.logException(128, error);
            return null;
        }
    }

    public static Class<?> getLaunchActivityClass() {
        try {
            // Takes the launcher activity's class name from the package's launch intent and loads
            // it; with no launch intent the chained call throws, and that case or an unloadable
            // class yields null.
            String clsName = getAppContext().getPackageManager()
                    .getLaunchIntentForPackage(App.getAppContext().getPackageName())
                    .getComponent()
                    .getClassName();
            return Class.forName(clsName);
        } catch (Exception error) {
            tv.privara.frontstagesdk.util.Logger.logException(tv.privara.frontstagesdk.util.Logger.CONTROLLER, error);
            return null;
        }
    }

    public static NotificationManager getNotificationManager() {
        try {
            return (NotificationManager) getAppContext().getSystemService(NOTIFICATION_SERVICE);
        } catch (Exception error) {
            tv.privara.frontstagesdk.util.Logger.logException(128, error);
            return null;
        }
    }

    public static Picasso getPicasso() {
        return picasso;
    }

    public static Picasso getPicassoOffline() {
        return picassoOffline;
    }

    public static FeatureFlags getResourceHelper() {
        // Built on first call from the application resources and cached after that; it needs
        // instance, so it must not run before onCreate assigns it.
        if (resourceHelper == null) {
            resourceHelper = new FeatureFlags(getAppContext().getResources());
            Logger.logVerbose(128, App.resourceHelper);
        }
        return resourceHelper;
    }

    private static int getScreenLayout() {
        // Keeps only the size bits: a screenLayout of 0x13 masked with 0x0F gives 3,
        // SCREENLAYOUT_SIZE_LARGE, and drops the long-screen bits.
        return App.getAppContext()
                .getResources()
                .getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public dagger.android.AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }

    @Override
    public dagger.android.AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The configured context replaces the raw one before the framework stores it, so resources
        // loaded later in onCreate come from it.
        super.attachBaseContext(ContextConfigurator.configure(context));
    }

    protected AppConfig createConfig() {
        // The JVM initializes ConfigHolder once, on first access; its field calls getAppContext,
        // so the first call must come after onCreate sets instance.
        return ConfigHolder.config;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logVerbose(128);
        super.onConfigurationChanged(newConfig);

        ContextConfigurator.configure(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppComponent.Builder builder = AcaComponentImpl.builder();
        builder.setAppModule(this);
        builder.setDiModule(new ControllerModule(new UserChangeListener()));
        builder.setNetworkModule(new SettingsModule(new NotificationSettings()));
        builder.setActivityModule(new ActivityProvider(this));

        AppComponent appComponent = builder.build();

        // component and okHttpClient are read further down, so injection must happen first.
        appComponent.inject(this);

        // Crash reporting starts before the RxJava handler below, which forwards each error to
        // Crashlytics.
        io.fabric.sdk.android.Fabric.with(this, new Crashlytics());

        // If getCause() returns null, the first log throws and the catch logs that; the message,
        // stack trace and Crashlytics report still follow.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> {
            try {
                Logger.logError(128,
                        throwable.getCause().getClass().getName(),
                        throwable.getMessage());
            } catch (Exception exception) {
                Logger.logError(128, "Unexpected error:", exception);
            }
            Logger.logError(128, throwable.getMessage());
            throwable.printStackTrace();
            Crashlytics.logException(throwable);
        });

        Logger.logInfo(128, "Minimal required MW version is ", "29.1");

        // From here on the static getters work; Services.init and ChannelTimingLogger setup below
        // call them, so this assignment must stay above those calls.
        App.instance = this;

        Resources res = getResources();

        tv.privara.frontstagesdk.util.Logger.configure(res.getString(R.string.app_name), true, res.getBoolean(R.bool.debug_mode));

        Logger.configure(res.getString(R.string.app_name), true, res.getBoolean(R.bool.debug_mode));

        Logger.logInfo(128, "Started");

        DisplayMetrics metric = res.getDisplayMetrics();

        Logger.logInfo(128,
                metric,
                "densityDpi=",
                metric.densityDpi);
        Logger.logInfo(128, "screenCategory=", App.getScreenLayout());

        Services.init(this, new AppServices(this));

        NetworkManager.setCookieStore(new CookieStorage(this));

        component.initialize(appComponent);

        // The lambda looks up the controller on each call, so it uses whatever component holds at
        // that moment.
        HouseholdProvider.setHouseholdSource(() -> this.component.getHouseholdController().getHousehold());

        // Publishes the component so static lookups such as getControllerManager can reach the
        // household controller.
        ComponentLocator.setComponents(this.component);

        // The offline loader has its own disk cache under the app cache dir, separate from the
        // injected client used by the default loader.
        File picassoCacheDir = new File(getCacheDir(), "picasso-offline-cache-dir");

        Picasso.Builder builderOffline = new Picasso.Builder(this);

        // 100 MB disk cache for offline images
        builderOffline.downloader(new OkHttp3Downloader(picassoCacheDir,
                104857600L));

        picassoOffline = builderOffline.build();

        Picasso.Builder
                builderPicasso = new Picasso.Builder(this);

        builderPicasso.downloader(new OkHttp3Downloader(this.okHttpClient));

        Picasso picassoInstance = builderPicasso.build();

        // Picasso accepts a singleton only once and only before the default instance is first
        // used; a second call throws IllegalStateException.
        Picasso.setSingletonInstance(picassoInstance);

        picasso = picassoInstance;

        // Kept last because it reads feature flags through getResourceHelper, which needs
        // instance.
        ChannelTimingLogger.INSTANCE.init(App.getAppContext(),
                App.getResourceHelper().isAnalyticsExtended(),
                getString(R.string.app_metrica_api_key));
    }

    @Override
    public void onLowMemory() {
        Logger.logWarn(128);
        super.onLowMemory();
    }

    private final static class ConfigHolder {

        private final static AppConfig config = new AppConfig(App.getAppContext(),
                R.raw.default_android_cfg);
    }
}
