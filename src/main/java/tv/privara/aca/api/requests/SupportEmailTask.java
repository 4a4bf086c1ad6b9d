/*
 * Collects the device log and sends it through a SendEmailRequest. A static flag stays raised for
 * the duration so other code can see that a send is in progress.
 */
package tv.privara.aca.api.requests;

import tv.privara.aca.common.CommonUtils;

/** Sends the collected device log by e-mail via {@link SendEmailRequest}. */
public class SupportEmailTask extends NestedRequest<String> {

    private static boolean sending;

    public static boolean isSending() {
        return sending;
    }

    public SupportEmailTask() {
    }

    @Override
    public String execute() {
        // Cleared in finally, so the flag drops whether the send succeeds or throws.
        sending = true;
        try {
            String logcatTail = CommonUtils.getLogcat(true);
            return new SendEmailRequest(logcatTail).execute();
        } finally {
            sending = false;
        }
    }
}
