/*
 * Builds error reports. Each event is a JSON object with a type, a code and an error time in
 * seconds, and is appended to the report's "error" array. The size and evSize fields from the base
 * class are updated on every put, so the report's size includes each event.
 */
package tv.privara.frontstagesdk.controller.analytic;

import org.json.JSONArray;
import org.json.JSONException;

import tv.privara.frontstagesdk.util.MiscHelper;

final class BsaErrorReportBuilder extends BsaReportBuilder {
    private final static String ERROR_KEY               = "error";
    private final static String ERROR_TYPE              = "type";
    private final static String ERROR_CODE              = "code";
    private final static String ERROR_TIME              = "errorTime";

    public BsaErrorReportBuilder(long nowSecs, String appName, String mwId, String osName, String osVer, String termType) {
        super(nowSecs, appName, mwId, osName, osVer, termType);
    }

    // protected

    @Override
    protected void onReportCreated(Report r) throws JSONException {
        super.onReportCreated(r);
        // Each new report starts with an empty "error" array, and endEv appends finished events to
        // it.
        size = BsaReportBuilder.put(r.json, ERROR_KEY, new JSONArray(), size);
    }

    // public

    public void addEvCode(int htpStatCode) throws JSONException {
        if (null != getEv()) {
            evSize = BsaReportBuilder.put(getEv(), ERROR_CODE, Integer.toString(htpStatCode), evSize);
        }
    }

    public void addEvCodes(int errCode, int subCode) throws JSONException {
        if (null != getEv()) {
            // Joins the two codes with an underscore, for example 500 and 3 become "500_3".
            evSize = BsaReportBuilder.put(getEv(), ERROR_CODE, new StringBuilder(16).append(errCode).append('_').append(subCode).toString(), evSize);
        }
    }

    public void addEvEpoch(long errTimeMsecs) throws JSONException {
        // Times at zero or below are left out. The milliseconds are converted to seconds before
        // storing.
        if (0 < errTimeMsecs && null != getEv()) {
            evSize = BsaReportBuilder.put(getEv(), ERROR_TIME, MiscHelper.toSecs(errTimeMsecs), evSize);
        }
    }

    public void beginEv(int type, long hhid, long tid) throws JSONException {
        // The type is written only when the base class actually began an event.
        if (super.beginEv(hhid, tid)) {
            evSize = BsaReportBuilder.put(getEv(), ERROR_TYPE, type, evSize);
        }
    }

    @Override
    public void endEv() throws JSONException {
        super.endEv();
        Report rp = getEvReport();
        if (null != rp) {
            JSONArray arr = rp.json.getJSONArray(ERROR_KEY);
            // The report size grows by the array entry plus the event's own accumulated size.
            // reset runs whether or not an event was placed.
            size = BsaReportBuilder.put(arr, getEv(), size) + evSize;
        }
        reset();
    }

}
