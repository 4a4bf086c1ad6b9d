/*
 * Groups event data into JSON reports, one per distinct pair of household and terminal ids, and
 * keeps a running estimate of the serialized size. An event is opened with beginEv and filled
 * through getEv and the static put helpers, each of which adds to a size counter and returns the
 * new total. endEv closes the event: it finds or creates the matching report, writes the report
 * header once through onReportCreated, and merges the ids collected by addEvId. reset clears only
 * the current event, so finished reports stay in the list returned by getReports.
 */
package tv.privara.frontstagesdk.controller.analytic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.MathHelper;

class BsaReportBuilder {
    private static final String MW_KEY = "mw";
    private static final String HH_KEY = "hh";
    private static final String APP_KEY = "app";
    private static final String TIME_KEY = "time";
    private static final String DEV_KEY = "device";
    private static final String DEV_TERMID_KEY = "id";
    private static final String DEV_OS_KEY = "os";
    private static final String DEV_TERMTYPE_KEY = "type";
    private static final String DEV_OSVER_KEY = "osVersion";
    private final List<BsaReport> reports = new LinkedList<BsaReport>();
    private final long reportEpoch;
    private final String appName;
    private final String mwId;
    private final String osName;
    private final String osVersion;
    private final String terminalType;
    private JSONObject ev;
    private Report evReport;
    private Map<String, Set<Long>> evIds;
    /**
     * A negative household id means no event is open; getEv returns null in that state.
     */
    private long evHhId = -1;
    private long evTermId = -1;
    /**
     * evSize estimates the open event and size estimates everything already in the reports;
     * getSize returns their sum.
     */
    protected int evSize;
    protected int size;

    /**
     * Holds the JSON body together with the household and terminal ids that endEv uses to match
     * events to this report.
     */
    static final class Report extends BsaReport {
        private Report(long hh, long term) {
            super();
            termId = term;
            hhId = hh;
        }

        public final JSONObject json = new JSONObject();
        public final long termId, hhId;

        @Override
        public byte[] getBytes() {
            // Encodes with the platform default charset, since no charset is given.
            return json.toString().getBytes();
        }
    }

    public BsaReportBuilder(long epoch, String app, String mwId, String os, String osVer, String type) {
        reportEpoch = epoch;
        appName = app;
        this.mwId = mwId;
        osName = os;
        osVersion = osVer;
        terminalType = type;
    }

    /**
     * Estimates a key as its length plus three, matching the two quotes and colon around a JSON
     * key.
     */
    protected static int len(String key) {
        return key.length() + 3;
    }

    /**
     * A number adds one plus MathHelper.digsAmount(value) to the key estimate.
     */
    protected static int len(String key, long value) {
        return len(key) + 1 + MathHelper.digsAmount(value);
    }

    protected static int len(String key, String value) {
        return len(key) + value.length() + 3;
    }

    /**
     * true counts four characters and false five, plus one. For example, key pip with false gives
     * 6 + 5 + 1 = 12, which put doubles to 24.
     */
    protected static int len(String key, boolean value) {
        return len(key) + (value ? 4 : 5) + 1;
    }

    protected static int lenObj() {
        return 3;
    }

    /**
     * Every put helper writes the value and returns the given size plus twice the estimate, so
     * callers must assign the result back or the count is lost.
     */
    protected static int put(JSONArray array, Object o, int size) {
        array.put(o);
        size += lenObj() * 2;
        return size;
    }

    protected static int put(JSONObject obj, String key, long value, int size) throws JSONException {
        obj.put(key, value);
        size += len(key, value) * 2;
        return size;
    }

    /**
     * A nested object or array counts only its key plus a fixed allowance. Its own fields are
     * counted as they are put, for example the device fields before device is attached.
     */
    protected static int put(JSONObject obj, String key, Object value, int size) throws JSONException {
        obj.put(key, value);
        size += (len(key) + lenObj()) * 2;
        return size;
    }

    protected static int put(JSONObject obj, String key, String value, int size) throws JSONException {
        obj.put(key, value);
        size += len(key, value) * 2;
        return size;
    }

    protected static int put(JSONObject obj, String key, boolean value, int size) throws JSONException {
        obj.put(key, value);
        size += len(key, value) * 2;
        return size;
    }

    /**
     * Ids collect per key in a set, so repeats are stored once; the map is created lazily and
     * merged into the report at endEv.
     */
    public final void addEvId(String key, long id) {
        if (null == evIds) {
            evIds = new HashMap<String, Set<Long>>();
        }

        Set<Long> idSet = evIds.get(key);
        if (null == idSet) {
            evIds.put(key, idSet = new HashSet<Long>());
        }

        idSet.add(id);
    }

    /**
     * Rejects a negative household id by returning false without touching state; the terminal id
     * is not checked.
     */
    protected final boolean beginEv(long hhId, long termId) {
        if (0 > hhId) {
            return false;
        }
        evHhId = hhId;
        evTermId = termId;
        return true;
    }

    /**
     * Does nothing when no field was put, since ev is still null. Otherwise it searches the
     * reports linearly for the same household and terminal pair and creates a report if none
     * matches.
     */
    @SuppressWarnings("ForLoopReplaceableByForEach")
    protected void endEv() throws JSONException {
        if (null == ev) {
            return;
        }

        Report report = null;
        for (int i = 0, cnt = reports.size(); i < cnt; i += 1) {
            Report tmpReport = (Report) reports.get(i);
            if (tmpReport.hhId == evHhId && tmpReport.termId == evTermId) {
                report = tmpReport;
                break;
            }
        }

        if (null == report) {
            reports.add(report = new Report(evHhId, evTermId));
            // The header is written while evHhId and evTermId still hold this event's ids, which
            // onReportCreated reads.
            onReportCreated(report);
        }
        evReport = report;

        if (null != evIds) {
            BsaReport.addIds(evIds, report.ids);
        }
    }

    /**
     * Returns null until beginEv succeeds. The first call after that creates the object and starts
     * evSize at the object's own overhead.
     */
    protected final JSONObject getEv() {
        if (0 > evHhId) {
            return null;
        }
        if (null == ev) {
            evSize = lenObj() * 2;
            ev = new JSONObject();
        }
        return ev;
    }

    protected final Report getEvReport() {
        return evReport;
    }

    public final List<BsaReport> getReports() {
        return reports;
    }

    public final int getSize() {
        return evSize + size;
    }

    /**
     * Writes the header from the event that caused the report: mw only when mwId is non-null, then
     * household, app and time, and a device object with the terminal and OS fields. Subclasses
     * call this first and then add their own fields.
     */
    protected void onReportCreated(Report report) throws JSONException {
        size += lenObj() * 2;

        if (null != mwId) {
            size = put(report.json, MW_KEY, mwId, size);
        }

        size = put(report.json, HH_KEY, evHhId, size);

        size = put(report.json, APP_KEY, appName, size);

        size = put(report.json, TIME_KEY, reportEpoch, size);

        JSONObject device = new JSONObject();
        size = put(device, DEV_TERMID_KEY, evTermId, size);
        size = put(device, DEV_OS_KEY, osName, size);
        size = put(device, DEV_TERMTYPE_KEY, terminalType, size);
        size = put(device, DEV_OSVER_KEY, osVersion, size);
        size = put(report.json, DEV_KEY, device, size);
    }

    /**
     * Clears only the current event, leaving the reports and size untouched. The id map is emptied
     * and dropped, while sets already merged into a report stay there.
     */
    public void reset() {
        ev = null;
        evReport = null;
        evSize = 0;
        evTermId = evHhId = -1;
        if (null != evIds) {
            evIds.clear();
            evIds = null;
        }
    }
}
