/*
 * Builds an error value from a JSON object by reading an optional integer "code" and an optional
 * "message". If a key is absent, the code stays 0 and the message stays null. Read failures are
 * printed rather than thrown, so construction always completes.
 */
package tv.privara.aca.api.model.ivi;

import org.json.JSONObject;

public class IviError {
    private int mCode;
    private String mMessage;

    public IviError(JSONObject jsonObject) {
        try {
            if (jsonObject.has("code")) mCode = jsonObject.getInt("code");
            if (jsonObject.has("message")) mMessage = jsonObject.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "IviError{" +
                "mCode=" + mCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
