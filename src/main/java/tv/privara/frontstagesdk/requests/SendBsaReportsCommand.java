/*
 * Generates BSA reports and posts each one, gzip-compressed, to the configured BSA API URL. It
 * returns the ids treated as delivered, grouped by BsaReport.addIds. After a network error a
 * report's ids are left out, so they are still present at the next generation. After any other
 * ExceptionWithErrorCode the report is logged and counted as sent. Exceptions of other types leave
 * execute and stop the remaining reports.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.analytic.BsaReport;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

public final class SendBsaReportsCommand extends BaseBatchRequest<Map<String, Set<Long>>> {

    private final BsaReport.Generator generator;
    public static final String NAME = "SendBsaReports";

    public SendBsaReportsCommand(BsaReport.Generator generator) {
        super(NAME);
        this.generator = generator;
    }

    @Override
    public Map<String, Set<Long>> execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            JSONException {
        Log.sv(Logger.REQUEST);
        final Map<String, Set<Long>> sentIds = new HashMap<String, Set<Long>>();
        // Read once per run, so every report in this batch goes to the same URL.
        final String url = TheApplication.getConfigManager().getBsaApiUrl();
        Log.trace(Logger.REQUEST, "sending reports to:", url);
        List<BsaReport> generated = generator.generateReports();
        // Drains the generated list from its head, so the list must allow remove(0).
        while (!generated.isEmpty()) {
            BsaReport report = generated.remove(0);
            try {
                exec(new BsaReportRequest(url, report));
                // Ids are recorded only after exec returns without an exception.
                BsaReport.addIds(report.ids, sentIds);
            } catch (ExceptionWithErrorCode e) {
                // If it is network error, we are not removing ids, so they will be
                // here when next generation takes place.
                if (!e.isNetworkError()) {
                    // Any other error is logged and the report is counted as sent,
                    // so it is not retried.
                    Log.w(Logger.REQUEST, e);
                    BsaReport.addIds(report.ids, sentIds);
                }
            }
        }
        Log.ev(Logger.REQUEST);
        return sentIds;
    }

    /**
     * POSTs one report and ignores the response body; the headers are set in the constructor,
     * before the request runs.
     */
    private static final class BsaReportRequest extends BaseHttpRequest<Void> {
        final String url;
        final BsaReport report;

        public BsaReportRequest(String url, BsaReport report) {
            this.url = url;
            this.report = report;
            addContentTypeHeader("application/json");
            // Declares gzip because getBody returns the report compressed with
            // MiscHelper.compress.
            addHttpHeader("Content-encoding", "gzip");
        }

        @Override
        protected Void processInputStream(InputStream is, long length) {
            return null;
        }

        @Override
        public int getHttpMethod() {
            return Method.POST;
        }

        @Override
        public byte[] getBody() {
            // Compression runs on every getBody call, and both sizes are traced for comparison.
            byte[] raw = report.getBytes();
            byte[] compressed = MiscHelper.compress(raw);
            Log.trace(Logger.REQUEST, "report size:", raw.length, "compressed:", compressed.length);
            return compressed;
        }

        @Override
        protected String getUrl() {
            return url;
        }
    }
}
