/*
 * Sends queued playback reports. execute takes the pending reports from PlaybackStatsReporter and
 * posts each one in list order, as gzip-compressed JSON, to the configured report URL through a
 * reused child request. A report is cleared and handed back to submitReport after a successful
 * send or after a failure that is not a network failure.
 */
package tv.privara.aca.player.aca.utils;

import java.io.InputStream;
import java.util.List;

import tv.privara.aca.api.requests.BaseHttpRequest;
import tv.privara.aca.api.requests.NestedRequest;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.playbackstats.PlaybackStatsReporter;
import tv.privara.aca.player.aca.playbackstats.Report;

public class BsaReportRequest extends NestedRequest<Void> {
    public BsaReportRequest() {
        super(new Object[]{"BsaReport"});
    }

    private static void clearAndStore(Report report) {
        report.clear();
        PlaybackStatsReporter.submitReport(report);
    }

    @Override
    public void cancelRequest() {
        // Cancelling only logs; it does not interrupt the send loop in execute.
        Logger.logVerbose(Logger.REQUEST, "Skip");
    }

    @Override
    public Void execute() {
        List<Report> records = PlaybackStatsReporter.takeReports();
        if (records != null && !records.isEmpty()) {
            Report r;
            // One child request is reused for every report, and only its report field changes
            // between iterations.
            GzipRecordRequest request = new GzipRecordRequest();
            do {
                // Reports are taken from the head of the list, and the loop ends once the list is
                // empty.
                r = records.remove(0);
                request.report = r;
                try {
                    runChild(request);
                    // sent ok
                    clearAndStore(r);
                } catch (ExceptionWithErrorCode e) {
                    if (!e.isNetworkFailure()) {
                        // assume fail on cause, remove bad record
                        Logger.logWarn(Logger.REQUEST, e);
                        clearAndStore(r);
                    }
                }
            } while (!records.isEmpty());
        }
        return null;
    }


    private static final class GzipRecordRequest extends BaseHttpRequest<Void> {

        private Report report;

        public GzipRecordRequest() {
            setContentType("application/json");
            setHeader("Content-encoding", "gzip");
        }


        @Override
        protected Void parseStream(InputStream stream, long size) {
            return null;
        }

        @Override
        protected String buildUrl() {
            return Services.getAppConfig().getBsaApiUrl();
        }

        @Override
        public Method getMethod() {
            return Method.POST;
        }

        @Override
        public byte[] getBody() {
            byte[] etna = report.getBytes();
            // The raw bytes are compressed here, and the log records the raw and compressed
            // lengths, using 0 for null.
            byte[] body = CommonUtils.gzipCompress(etna);
            Logger.logVerbose(Logger.REQUEST, etna != null ? etna.length : 0,
                    body != null ? body.length : 0);
            return body;
        }
    }
}
