/*
 * Wraps a java.net in-memory cookie store. The constructor loads each saved JSON cookie from
 * SharedPrefs into it, and every CookieStore call is passed straight to it. save() turns the held
 * cookies back into JSON strings and replaces the saved list. Cookies added after the last save()
 * are lost on restart unless save() is called again.
 */
package tv.privara.frontstagesdk.util.cookies;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * A cookie store in memory that starts with the cookies {@link #save()} last wrote to the preferences
 * (session_cookie_N), so that a session survives a restart.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * A fresh CookieManager's default store, used only for its in-memory storage.
     */
    private final CookieStore mStore = new CookieManager().getCookieStore();

    /**
     * The context is the application's, which SharedPrefs reads.
     */
    public PersistentCookieStore(Context context) {
        for (String saved : SharedPrefs.getSessionCookies()) {
            try {
                JSONObject json = new JSONObject(saved);
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                // Missing keys read as null, false or 0, so records without them still load.
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                cookie.setVersion(json.optInt("version"));
                String uri = json.optString("uri", null);
                // A record without a uri is added under null.
                mStore.add(uri != null ? new URI(uri) : null, cookie);
            } catch (Exception e) {
                // A malformed record, a missing name or value, or a bad uri skips only that record
                // and loading goes on.
                Log.w(Logger.HTTP, "Bad stored cookie", e);
            }
        }
    }

    /**
     * Writes the cookies held now in place of the stored ones.
     */
    public void save() {
        List<String> saved = new ArrayList<>();
        for (URI uri : mStore.getURIs()) {
            for (HttpCookie cookie : mStore.get(uri)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("uri", uri.toString());
                    json.put("name", cookie.getName());
                    json.put("value", cookie.getValue());
                    json.put("domain", cookie.getDomain());
                    json.put("path", cookie.getPath());
                    json.put("secure", cookie.getSecure());
                    json.put("version", cookie.getVersion());
                    saved.add(json.toString());
                } catch (JSONException e) {
                    Log.w(Logger.HTTP, e);
                }
            }
        }
        // The list replaces whatever was stored, so saving an empty store clears the saved
        // cookies.
        SharedPrefs.setSessionCookies(saved);
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        // Adding here does not write to the preferences; only save() does.
        mStore.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return mStore.removeAll();
    }
}
