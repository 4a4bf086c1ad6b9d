package app.res.shared.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's typefaces by name ("light", "regular", "medium", "bold"), taken from the
 * platform's sans-serif family; an unknown name gives the regular face. Each face is created once.
 */
public final class FontManager {

    private static FontManager instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();

    private FontManager() {
    }

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public synchronized Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            if ("light".equals(name)) {
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            } else if ("medium".equals(name)) {
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            } else if ("bold".equals(name)) {
                typeface = Typeface.create("sans-serif", Typeface.BOLD);
            } else {
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
            }
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
