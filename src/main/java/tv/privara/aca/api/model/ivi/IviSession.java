/*
 * Reads a user id and a session string from a JSON object into a holder that exposes only getters.
 * If a key is missing, the id stays 0 and the session stays null. Parse errors are printed instead
 * of propagated.
 */
package tv.privara.aca.api.model.ivi;

import org.json.JSONObject;

public class IviSession {
    private long mUserId;
    private String mSession;

    public IviSession(JSONObject jsonObject) {
        try {
            if (jsonObject.has("userId")) mUserId = jsonObject.getLong("userId");
            if (jsonObject.has("session")) mSession = jsonObject.getString("session");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getSession() {
        return mSession;
    }

    public long getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        return "IviSession{" +
                "mUserId=" + mUserId +
                ", mSession='" + mSession + '\'' +
                '}';
    }
}
