/*
 * Forwards the end of every report request, success and error alike, to
 * PlaybackStatsReporter.onRequestDone, so the reporter restarts its send delay whatever the
 * outcome.
 */
package tv.privara.aca.player.aca.playbackstats;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

final class ReportListener implements RequestListener {

   @Override
   public void onSuccess(AbstractRequest<?> request, final String requestName, Object requestId,
                         long durationMillis, int contentLength) {
      PlaybackStatsReporter.onRequestDone();
   }

   @Override
   public void onError(AbstractRequest<?> request, final String requestName, ExceptionWithErrorCode error,
                       long durationMillis, int contentLength) {
      PlaybackStatsReporter.onRequestDone();
   }
}
