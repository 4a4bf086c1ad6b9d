/*
 * Process-wide singleton map from string keys to presenters, which MvpFragment uses to keep a
 * presenter across fragment instances until the entry is removed.
 */
package app.mvp.view;

import java.util.HashMap;
import java.util.Map;

public class PresenterCache {
    private static final PresenterCache INSTANCE = new PresenterCache();
    private Map<String, ? super Presenter> presenters = new HashMap<>();

    private PresenterCache() {

    }

    public static PresenterCache getInstance() {
        return INSTANCE;
    }

    public static String createKey(Class clazz, String tag) {
        // The key is the canonical class name plus the tag; for example, class app.x.Foo with tag
        // "a" gives "app.x.Fooa", and a null tag adds nothing.
        String presenterKey = clazz.getCanonicalName();
        if (tag != null) {
            presenterKey += tag;
        }

        return presenterKey;
    }

    public <P extends Presenter<? extends MvpView>> P getOrCreate(String key, PresenterFactory<P> factory) {
        Presenter presenter = (Presenter) presenters.get(key);
        if (presenter == null) {
            // A null from the factory is stored too, so a later lookup calls the factory again.
            presenter = factory.create();
            presenters.put(key, presenter);
        }

        return (P) presenter;
    }

    public void remove(String key) {
        presenters.remove(key);
    }

    public static interface PresenterFactory<P extends Presenter<? extends MvpView>> {
        P create();
    }
}
