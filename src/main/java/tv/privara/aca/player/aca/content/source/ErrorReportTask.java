/*
 * Delivers a failed playlist request's error to the waiting UrlCallback when run, keeping both the
 * response and the exception it received.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ErrorReportTask implements Runnable {
    final ChannelLinkResponse response;
    final ExceptionWithErrorCode error;
    ErrorReportTask(final ChannelLinkResponse response, final ExceptionWithErrorCode e) {
        this.response = response;
        this.error = e;
    }
    @Override
    public void run() {
        response.listener.onError(error);
    }
}
