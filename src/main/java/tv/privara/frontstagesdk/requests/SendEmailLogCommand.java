package tv.privara.frontstagesdk.requests;

import java.io.File;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Writes the device log to a zip file on the external storage and hands it to an e-mail app, addressed to the given
 * recipient. Returns the path of the file, or null when it could not be written.
 */
public class SendEmailLogCommand extends BaseRequest<String> {

    private final String mEmail;

    public SendEmailLogCommand(String email) {
        super("sendEmailLog", email);
        mEmail = email;
    }

    @Override
    public String execute() {
        File log = MiscHelper.writeLogToFile(true);
        throwIfCanceled();
        MiscHelper.sendEmail(TheApplication.getAppContext(), TextHelper.getString(R.string.app_name), log,
                new String[] {mEmail});
        return log != null ? log.getAbsolutePath() : null;
    }
}
