package tv.privara.frontstagesdk.help;

import java.util.Locale;

import tv.privara.frontstagesdk.LanguageManager;

/**
 * Settings offered to the user: the languages of the language tab, one per supported language.
 */
public class SettingsConfigurator {

    public Locale[] getLocales() {
        String[] languages = LanguageManager.SUPPORT_LANGUAGES;
        Locale[] locales = new Locale[languages == null ? 0 : languages.length];
        for (int i = 0; i < locales.length; i++) {
            locales[i] = new Locale(languages[i]);
        }
        return locales;
    }
}
