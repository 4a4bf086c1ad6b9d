/*
 * Parses a promised-payment status response into a household id, a message and two nested
 * sections: one for the active promised payment and one for availability. Each section holds a
 * flag and a list of Parameters entries built from its "parameters" array. The sections are inner
 * classes, so they are built inside the outer constructor from the same JSON. Missing input is
 * logged and leaves fields at their defaults instead of throwing.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class PromisedPaymentStatus {

    private static final String HOUSEHOLD_ID = "householdId";
    private static final String ACTIVE_PROMISED_PAYMENT = "activePromisedPayment";
    private static final String PROMISED_PAYMENT_AVAILABLE = "promisedPaymentAvailable";

    private long householdId;
    private String message;
    private ActivePromisedPayment activePromisedPayment;
    private PromisedPaymentAvailable promisedPaymentAvailable;

    /**
     * A null object leaves every field at its default, so both section getters return null.
     * Otherwise both sections are constructed even if their key is absent; they then log and stay
     * empty.
     */
    public PromisedPaymentStatus(JSONObject jsonObject) {
        if (jsonObject == null) {
            Log.e(Logger.DATACACHE, "No json");
            return;
        }
        // optString and optLong give an empty string and 0 for missing keys instead of throwing.
        message = jsonObject.optString("message");
        householdId = jsonObject.optLong(HOUSEHOLD_ID);
        activePromisedPayment = new ActivePromisedPayment(jsonObject.optJSONObject(ACTIVE_PROMISED_PAYMENT));
        promisedPaymentAvailable = new PromisedPaymentAvailable(jsonObject.optJSONObject(PROMISED_PAYMENT_AVAILABLE));
    }

    public ActivePromisedPayment getActivePromisedPayment() {
        return activePromisedPayment;
    }

    public long getHouseholdId() {
        return householdId;
    }

    public String getMessage() {
        return message;
    }

    public PromisedPaymentAvailable getPromisedPaymentAvailable() {
        return promisedPaymentAvailable;
    }

    /**
     * One entry with a name, an available sum and a validUntil value, each empty or 0 when absent.
     */
    public class Parameters {

        private static final String SUM_AVAILABLE = "sumAvailable";
        private static final String VALID_UNTIL = "validUntil";

        private String name;
        private int sumAvailable;
        private long validUntil;

        public Parameters(JSONObject jsonObject) {
            if (jsonObject == null) {
                Log.e(Logger.HTTP, "No json");
                return;
            }
            String jsonName = jsonObject.optString("name");
            // A literal "null" string, in any case, becomes an empty name.
            if ("null".equalsIgnoreCase(jsonName)) {
                jsonName = "";
            }
            name = jsonName;
            sumAvailable = jsonObject.optInt(SUM_AVAILABLE);
            validUntil = jsonObject.optLong(VALID_UNTIL);
        }

        public String getName() {
            return name;
        }

        public int getSumAvailable() {
            return sumAvailable;
        }

        public long getValidUntil() {
            return validUntil;
        }
    }

    public class PromisedPaymentAvailable {
        private static final String IS_AVAILABLE = "isAvailable";
        private static final String PARAMETERS = "parameters";

        private boolean isAvailable;
        private List<Parameters> parametersList;

        /**
         * parametersList stays null when the object or its "parameters" array is missing, so
         * callers must check for null.
         */
        public PromisedPaymentAvailable(JSONObject jsonObject) {
            if (jsonObject == null) {
                Log.e(Logger.HTTP, "No json");
                return;
            }
            isAvailable = jsonObject.optBoolean(IS_AVAILABLE);
            JSONArray jsonArray = jsonObject.optJSONArray(PARAMETERS);
            if (jsonArray != null) {
                int len = jsonArray.length();
                parametersList = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    try {
                        // An element that is not a JSON object, including a JSON null, fails the
                        // cast and is skipped, so the list can be shorter than the array.
                        Parameters parameters = new Parameters((JSONObject) jsonArray.get(i));
                        parametersList.add(parameters);
                    } catch (Exception ex) {
                        //pass
                    }
                }
            }
        }

        public List<Parameters> getParametersList() {
            return parametersList;
        }

        public boolean isAvailable() {
            return isAvailable;
        }
    }

    public class ActivePromisedPayment {
        private static final String IS_ACTIVE = "isActive";
        private static final String PARAMETERS = "parameters";

        private boolean isActive;
        private List<Parameters> parametersList;

        /**
         * Built the same way as PromisedPaymentAvailable, with isActive in place of isAvailable
         * and the same skipping of unusable entries.
         */
        public ActivePromisedPayment(JSONObject jsonObject) {
            if (jsonObject == null) {
                Log.e(Logger.HTTP, "No json");
                return;
            }
            isActive = jsonObject.optBoolean(IS_ACTIVE);
            JSONArray jsonArray = jsonObject.optJSONArray(PARAMETERS);
            if (jsonArray != null) {
                int len = jsonArray.length();
                parametersList = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    try {
                        Parameters parameters = new Parameters((JSONObject) jsonArray.get(i));
                        parametersList.add(parameters);
                    } catch (Exception ex) {
                        //pass
                    }
                }
            }
        }

        public List<Parameters> getParametersList() {
            return parametersList;
        }

        public boolean isActive() {
            return isActive;
        }
    }
}
