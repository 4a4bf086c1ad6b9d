/*
 * Holds an account's payment figures read from a JSON object and can write them back as JSON under
 * the same keys. The constructor fills five fields, getJSON rebuilds an object from them, and the
 * getters return them unchanged.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class AccountDetails {

    private float monthlyPayment;
    private float balance;
    private long blockDate;
    private float recommendPayment;
    private int activeDay;

    /**
     * On null json it logs and returns with every field at zero. optDouble without a fallback
     * yields NaN for a missing key, so monthlyPayment and balance become NaN, while optLong and
     * optInt yield 0.
     */
    public AccountDetails(JSONObject json) {
        if (json == null) {
            Log.e(Logger.DATACACHE, "No json");
            return;
        }
        monthlyPayment = (float) json.optDouble("monthlyPayment");
        balance = (float) json.optDouble("balance");
        blockDate = json.optLong("blockDate");
        activeDay = json.optInt("activeDay");
        // getDouble also throws on a non-numeric value, so a value like "abc" leaves
        // recommendPayment at 0 too.
        try {
            // "recommendPayment" is optional; keep the default if it is missing
            recommendPayment = (float) json.getDouble("recommendPayment");
        } catch (Exception e) {}
    }

    public int getActiveDay() {
        return activeDay;
    }

    /**
     * @return account balance
     */
    public float getBalance() {
        return balance;
    }

    public long getBlockDate() {
        return blockDate;
    }

    /**
     * Any exception is logged and gives null. org.json rejects NaN in put, so an account parsed
     * without monthlyPayment or balance serialises to null rather than to a partial object.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("monthlyPayment", monthlyPayment);
            json.put("balance", balance);
            json.put("blockDate", blockDate);
            json.put("activeDay", activeDay);
            json.put("recommendPayment", recommendPayment);
            return json;
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return null;
        }
    }

    /**
     * @return monthly payment
     */
    public float getMonthlyPayment() {
        return monthlyPayment;
    }

    public float getRecommendPayment() {
        return recommendPayment;
    }

}
