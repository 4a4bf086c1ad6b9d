/*
 * Serialises all analytics work on one Looper thread. The public handle methods and request
 * callbacks only post messages, and handleMessage writes events, schedules sends and deletes
 * delivered rows. sentReportEpochMs and sendReportRequestId are read and written only inside
 * handleMessage, and only one send request is outstanding at a time. The constructor posts a
 * startup message that runs gc(true), removing unclosed media rows.
 */
package tv.privara.frontstagesdk.controller.analytic;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.HistoryCache;
import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;

final class BsaEventHandler extends Handler implements RequestResultReceiver, BsaReport.Generator {

    private static final String REPORT_OS_NAME              = "Android";
    private static final String REPORT_TERM_TYPE_SMARTPHONE = "SMARTPHONE";
    private static final String REPORT_TERM_TYPE_TABLET     = "TABLET";
    private static final String REPORT_TERM_TYPE_STB        = "STB";

    private static final int MSG_STARTSESSION_EVENT         = 1;
    private static final int MSG_PLAYBACK_EVENT             = 2;
    private static final int MSG_ERROR_EVENT                = 3;
    private static final int MSG_APPRESUME_EVENT            = 4;
    private static final int MSG_APPPAUSE_EVENT             = 5;
    private static final int MSG_USERLOGOUT_EVENT           = 6;

    private static final int MSG_INTERNAL_STARTUP           = 100;
    private static final int MSG_INTERNAL_SEND_REPORT       = 101;
    private static final int MSG_INTERNAL_REPORT_WAS_SENT   = 102;
    private static final int MSG_INTERNAL_REPORT_SEND_FAILED= 103;


    /**
     * Time of the last send result, success or failure. The next send is scheduled from it, and
     * while it is still 0 the first schedule fires at once.
     */
    private long sentReportEpochMs;
    /**
     * Non-null while a send request is outstanding. It is cleared on both success and failure.
     */
    private String sendReportRequestId;

    private final BsaDbProvider dataSource;

    private final MutIntegral.Long logLong          = new MutIntegral.Long();
    private final MutIntegral.Epoch logEpoch         = new MutIntegral.Epoch(TimeHelper.getLogcatEpochFormatter(), 0L);

    BsaEventHandler(Context context, Looper looper) {
        super(looper);

        dataSource  = new BsaDbProvider(context);

        obtainMessage(MSG_INTERNAL_STARTUP).sendToTarget();
    }

    /**
     * Unclosed media rows do not count, so only closed media events or error events trigger a
     * send.
     */
    private boolean isDataSourceEmpty() {
        return !dataSource.haveMediaEvents(true) && !dataSource.haveErrorEvents();
    }

    private void maybeSendReportDelayed() {
        // At most one delayed send is queued, and an already pending one keeps its time.
        boolean delayed = hasMessages(MSG_INTERNAL_SEND_REPORT);
        Log.traceIf(Logger.CONTROLLER, delayed, "send report already scheduled");
        if (!delayed) {
            long now = System.currentTimeMillis();

            long delayMinutes = TheApplication.getConfigManager().getBsaSendDelay();
            // The delay is the configured minutes after the last send. For example, 10 minutes
            // with the last send at T and now at T+4 min gives 360000 ms; with no send yet it
            // clamps to 0.
            long delayMs = Math.max(0, sentReportEpochMs + delayMinutes * 60000 - now);
            sendEmptyMessageDelayed(MSG_INTERNAL_SEND_REPORT, delayMs);

            Log.trace(Logger.CONTROLLER, "send report at", logEpoch.set(now+delayMs));
        }
    }

    // implements BsaReport.Generator

    @Override
    public List<BsaReport> generateReports() throws JSONException {
        // Media reports (closed events only) come first in the returned list, then error reports,
        // each builder filled up to Bsa.getReportLimit().
        long nowSecs = MiscHelper.toSecs(System.currentTimeMillis());

        String termType;
        // The STB or TV check wins over the tablet check, and anything else counts as a
        // smartphone.
        if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            termType = REPORT_TERM_TYPE_STB;
        } else if (TheApplication.isTablet()) {
            termType = REPORT_TERM_TYPE_TABLET;
        } else {
            termType = REPORT_TERM_TYPE_SMARTPHONE;
        }

        String mwId = TheApplication.getConfigManager().getBsaMid();
        String osVer = Build.VERSION.RELEASE;
        String appName = TheApplication.getName();

        BsaMediaReportBuilder media = new BsaMediaReportBuilder(nowSecs, appName, mwId, REPORT_OS_NAME, osVer, termType);
        BsaErrorReportBuilder error = new BsaErrorReportBuilder(nowSecs, appName, mwId, REPORT_OS_NAME, osVer, termType);

        dataSource.buildMediaReports(media, Bsa.getReportLimit(), true);
        dataSource.buildErrorReports(error, Bsa.getReportLimit());

        List<BsaReport> rv = media.getReports();
        rv.addAll(error.getReports());
        return rv;
    }

    // implements events

    public void handle(ExceptionWithErrorCode error, long hhid, long tid, NetworkStatus netStatus) {
        // The arguments are packed as a pair of pairs: first is the error and network status,
        // second is hhid and tid boxed to Long. handleMessage unpacks the same layout.
        obtainMessage(MSG_ERROR_EVENT, Pair.<Pair<?,?>,Pair<?,?>>create(Pair.<ExceptionWithErrorCode, NetworkStatus>create(error, netStatus), Pair.create(hhid, tid))).sendToTarget();
    }

    public void handle(PlaybackState state, long hhid, long tid, NetworkStatus netStatus) {
        obtainMessage(MSG_PLAYBACK_EVENT, Pair.<Pair<?,?>,Pair<?,?>>create(Pair.<PlaybackState, NetworkStatus>create(state, netStatus), Pair.create(hhid, tid))).sendToTarget();
    }

    public void handleAppPause() {
        obtainMessage(MSG_APPPAUSE_EVENT).sendToTarget();
    }

    public void handleAppResume() {
        obtainMessage(MSG_APPRESUME_EVENT).sendToTarget();
    }

    public void handleLogout() {
        obtainMessage(MSG_USERLOGOUT_EVENT).sendToTarget();
    }

    // overrides Handler

    @Override
    public void handleMessage(Message msg) {
        Log.sv(Logger.CONTROLLER, logLong.set(msg.what));

        try {

            switch (msg.what) {
            case MSG_INTERNAL_STARTUP:
                dataSource.gc(true);
                break;

            case MSG_INTERNAL_REPORT_SEND_FAILED:
                // A failure also updates the timestamp, so the retry waits a full send delay.
                sentReportEpochMs = System.currentTimeMillis();
                sendReportRequestId = null;
                if (!isDataSourceEmpty()) {
                    maybeSendReportDelayed();
                }
                break;

            case MSG_INTERNAL_REPORT_WAS_SENT: {
                sentReportEpochMs = System.currentTimeMillis();
                sendReportRequestId = null;
                @SuppressWarnings({"unchecked", "rawtypes"})
                Map<String, Set<Long>> processedIds = (Map)msg.obj;
                dataSource.removeEvents(processedIds);
                if (!isDataSourceEmpty()) {
                    maybeSendReportDelayed();
                }
            } break;

            case MSG_INTERNAL_SEND_REPORT:
                // While a request is still outstanding, the send is retried every 5 s instead of
                // being dropped.
                if (null != sendReportRequestId) {
                    Log.trace(Logger.CONTROLLER, "wait until last report is sent (5s)");
                    sendEmptyMessageDelayed(MSG_INTERNAL_SEND_REPORT, 5000);
                } else if (!isDataSourceEmpty()) {
                    Log.trace(Logger.CONTROLLER, "sending report");
                    sendReportRequestId = RequestManager.sendBsaReports(this, this, this);
                    HistoryCache.getInstance().reset();
                }
                break;

            case MSG_STARTSESSION_EVENT:
                break;

            case MSG_APPRESUME_EVENT:
                if (!isDataSourceEmpty()) {
                    maybeSendReportDelayed();
                }
                break;

            case MSG_APPPAUSE_EVENT:
            // Pause and logout replace any delayed send with an immediate one, which still obeys
            // the outstanding-request and emptiness checks.
            case MSG_USERLOGOUT_EVENT:
                removeMessages(MSG_INTERNAL_SEND_REPORT);
                obtainMessage(MSG_INTERNAL_SEND_REPORT).sendToTarget();
                break;

            case MSG_ERROR_EVENT:{
                @SuppressWarnings("unchecked")
                Pair<Pair<?, ?>, Pair<?, ?>> arg = (Pair<Pair<?, ?>, Pair<?, ?>>) msg.obj;
                dataSource.writeErrorEvent(
                        (ExceptionWithErrorCode)arg.first.first, (Long)arg.second.first, (Long)arg.second.second,
                        (NetworkStatus)arg.first.second);
                // A send is scheduled even when the write was throttled or failed.
                maybeSendReportDelayed();
            } break;

            case MSG_PLAYBACK_EVENT:{
                @SuppressWarnings("unchecked")
                Pair<Pair<?, ?>, Pair<?, ?>> arg = (Pair<Pair<?, ?>, Pair<?, ?>>) msg.obj;
                dataSource.writeMediaEvent(
                        (PlaybackState)arg.first.first, (Long)arg.second.first, (Long)arg.second.second,
                        (NetworkStatus)arg.first.second);
                maybeSendReportDelayed();
            } break;

            default:
                super.handleMessage(msg);

            }

        } catch (Throwable t) {
            // Any exception from handling a message is logged and not rethrown.
            Log.e(Logger.CONTROLLER, t);
        }

        Log.ev(Logger.CONTROLLER);
    }

    public void handleStartSession() {
        obtainMessage(MSG_STARTSESSION_EVENT).sendToTarget();
    }

    //  implements RequestResultReceiver

    @Override
    public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
        // Callbacks only post messages, so state changes happen on the handler thread.
        obtainMessage(MSG_INTERNAL_REPORT_SEND_FAILED).sendToTarget();
    }

    @Override
    public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        obtainMessage(MSG_INTERNAL_REPORT_WAS_SENT, result).sendToTarget();
    }
}
