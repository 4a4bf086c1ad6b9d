package tv.privara.aca.domain;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app in its UI language (Russian, as the TV UI's startup locale) whatever the system
 * language: the context's resources are switched in place and a context carrying that
 * configuration is returned for attachBaseContext.
 */
public final class ContextConfigurator {

    private static final Locale APP_LOCALE = new Locale("ru");

    public static Context configure(Context context) {
        Locale.setDefault(APP_LOCALE);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(APP_LOCALE);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
