/*
 * Keeps the app's language in one place: it checks a locale against the supported-language
 * resource list, applies it to the JVM default and the Android resource configuration, stores it
 * in shared preferences and tells a single listener on the GL thread. A locale chosen with source
 * UI is also sent to the server, and a successful reply triggers a second notification marked as
 * server-confirmed. When the stored locale is missing or unsupported, the device default and then
 * English are used instead, and startup or configuration changes reapply that stored locale.
 */
package tv.privara.frontstagesdk;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;

public final class LanguageManager {

    /**
     * Compile-time-only int constants naming who asked for a language change; they are passed
     * through unchanged to LanguageListener.onLanguageChanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        int UI = 0;
        int LOGIN = 1;
        int RELOGIN = 2;
        int APP = 3;
    }

    private static final class LanguageManagerHolder {
        private static final LanguageManager INSTANCE = new LanguageManager();
    }

    /**
     * Supported languages
     */
    public final static String[] SUPPORT_LANGUAGES = TextHelper.getStringArray(R.array.supported_languages);
    private LanguageListener listener;

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return LanguageManagerHolder.INSTANCE;
    }

    private boolean isLanguageSupported(Locale locale) {
        if (SUPPORT_LANGUAGES == null || SUPPORT_LANGUAGES.length == 0) {
            Log.e(Logger.CONTROLLER, "Supported languages are NOT defined!");
            return false;
        }

        // Only the language part is compared, so country and variant are ignored: two locales with
        // the same language but different countries both pass or both fail.
        String lang = locale.getLanguage();
        for (String supportLang : SUPPORT_LANGUAGES) {
            if (TextUtils.equals(lang, supportLang))
                return true;
        }
        Log.e(Logger.CONTROLLER, "Locale not supported:", locale);
        return false;
    }

    private void notifyLanguageChanged(final boolean request, final @Source int source) {
        if (listener != null) {
            GdxHelper.runOnGdxThread(new Runnable() {
                @Override
                public void run() {
                    // Re-read on the GL thread so a listener cleared after posting is not called,
                    // and one replaced after posting gets the call instead.
                    LanguageListener listener = LanguageManager.this.listener;
                    if (listener != null) {
                        listener.onLanguageChanged(source, request);
                    }
                }
            });
        }
    }

    private void sendRequest() {
        // Cancels any language request still pending from this manager so only the latest choice
        // reports back.
        RequestManager.cancelRequestsByOwner(this);
        RequestManager.setLanguage(new RequestResultReceiver() {
            @Override
            public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                Log.e(Logger.CONTROLLER, error);
            }

            @Override
            public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                notifyLanguageChanged(true, LanguageManager.Source.UI);
            }
        }, this);
    }

    private void setAppLocaleInternal(Locale currLocale, @Source int source) {
        Locale oldLocale = getStoredLocale();
        Locale defaultLocale = Locale.getDefault();
        // Runs when either the stored locale or the JVM default differs from the target; e.g.
        // stored en, default de, target en still runs, so the default is brought back in line.
        if (!oldLocale.equals(currLocale) || !defaultLocale.equals(currLocale)) {
            Resources resources = TheApplication.getAppContext().getResources();
            Configuration config = resources.getConfiguration();

            // A failure at any step is logged and skips the remaining steps, so the locale may be
            // only partly applied and the listener is not told.
            try {
                Locale.setDefault(currLocale);
                config.locale = currLocale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                storeLocaleToPrefs(currLocale);
                notifyLanguageChanged(false, source);
            } catch (Exception e) {
                Log.e(Logger.CONTROLLER, e);
            }
        }
    }

    private void setLocaleInternal(Locale locale, @Source int source) {
        Log.eIf(Logger.CONTROLLER, locale == null);
        if (locale != null && isLanguageSupported(locale)) {
            // The local change and its notification come first, so the listener hears about it
            // before the server round trip.
            setAppLocaleInternal(locale, source);
            // locale chosen in the UI is sent to the server
            if (source == Source.UI) {
                sendRequest();
            }
        }
    }

    private void storeLocaleToPrefs(Locale locale) {
        SharedPrefs.setAppLocale(locale);
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public Locale getStoredLocale() {
        Locale locale = SharedPrefs.getAppLocale();
        // A missing or unsupported preference falls back to the device default, and if that is
        // unsupported too, to English, which is not checked against the list.
        if (locale == null || !isLanguageSupported(locale)) {
            locale = Locale.getDefault();
            if (!isLanguageSupported(locale)) {
                locale = Locale.ENGLISH;
            }
        }
        return locale;
    }

    /**
     * Sets default locale once app has been created.
     *
     * @param locale locale to apply, or {@code null} to apply the stored one
     */
    public void onAppCreated(Locale locale) {
        setAppLocaleInternal(locale != null ? locale : getStoredLocale(), Source.APP);
    }

    public void onConfigChanged() {
        // Reapplies the stored locale so the resources follow it again after the configuration
        // changes.
        setAppLocaleInternal(getStoredLocale(), Source.APP);
    }

    public void reset() {
        // Only clears the preference; the current default and resources keep their locale, and
        // getStoredLocale then falls back to the device default.
        SharedPrefs.clearAppLocale();
    }

    public void setLanguageListener(LanguageListener listener) {
        this.listener = listener;
    }

    public void setLocale(Locale locale) {
        setLocaleInternal(locale, Source.UI);
    }

    public void setLocale(Household household, @Source int source) {
        setLocaleInternal(new Locale(household.getLanguage()), source);
    }

    public void setLocaleIfAbsent(Locale locale, @Source int source) {
        Locale storedLocale = getStoredLocale();
        // A stored preference wins over the given locale; storedLocale is used rather than the raw
        // preference so an unsupported stored value falls back first.
        setLocaleInternal(SharedPrefs.getAppLocale() != null ? storedLocale : locale, source);
    }

    public interface LanguageListener {
        void onLanguageChanged(@Source int source, boolean serverConfirmed);
    }
}
