package tv.privara.aca.api.util.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import app.ads.CookiePathProcessor;
import tv.privara.aca.common.Logger;

/**
 * The session cookie store: an in-memory store that is saved to SharedPreferences after every
 * change and loaded back on creation, so the MW session survives a restart.
 */
public class CookieStorage implements CookieStore {

    private static final String PREFS = "cookie_storage";
    private static final String KEY = "cookies";

    private final CookieStore store = new CookieManager().getCookieStore();
    private final CookiePathProcessor pathProcessor = new CookiePathProcessor();
    private final SharedPreferences prefs;

    public CookieStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        pathProcessor.processCookie(cookie);
        store.add(uri, cookie);
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = store.remove(uri, cookie);
        save();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean removed = store.removeAll();
        save();
        return removed;
    }

    private void save() {
        JSONArray list = new JSONArray();
        try {
            for (URI uri : store.getURIs()) {
                for (HttpCookie c : store.get(uri)) {
                    if (c.hasExpired()) continue;
                    list.put(new JSONObject()
                            .put("uri", uri.toString())
                            .put("name", c.getName())
                            .put("value", c.getValue())
                            .put("domain", c.getDomain())
                            .put("path", c.getPath())
                            .put("maxAge", c.getMaxAge())
                            .put("secure", c.getSecure()));
                }
            }
        } catch (Exception e) {
            Logger.logError(Logger.CONTROLLER, e);
        }
        prefs.edit().putString(KEY, list.toString()).apply();
    }

    private void load() {
        try {
            JSONArray list = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                HttpCookie c = new HttpCookie(o.getString("name"), o.getString("value"));
                c.setDomain(o.optString("domain", null));
                c.setPath(o.optString("path", null));
                c.setMaxAge(o.getLong("maxAge"));
                c.setSecure(o.getBoolean("secure"));
                store.add(new URI(o.getString("uri")), c);
            }
        } catch (Exception e) {
            Logger.logError(Logger.CONTROLLER, e);
        }
    }
}
