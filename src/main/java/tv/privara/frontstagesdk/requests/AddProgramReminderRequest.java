/*
 * Adds a reminder for a program through addProgramReminder. It sends the program id and whether to
 * also remind about later outputs. It also asks the server to return the reminder list, which is
 * read back as a list of integers.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class AddProgramReminderRequest extends SubscriberRequest<List<Integer>> {

    public static final String NAME = "addProgramReminder";
    /**
     * Request flag, not a key of the reply: buildUrl always sends it as "true".
     */
    private static final String LIST_RESULT = "returnReminders";

    private static final String ID_KEY = "programId";
    private static final String REMIND_NEXT_KEY = "remindAboutNextOutputs";

    private long mProgramId;
    private boolean mRemindAboutNextOutputs;

    public AddProgramReminderRequest(long programId, boolean remindAboutNextOutputs) {
        super(NAME, programId);
        mProgramId = programId;
        mRemindAboutNextOutputs = remindAboutNextOutputs;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException {

        super.buildUrl(ub);

        ub.addParam(ID_KEY, String.valueOf(mProgramId));
        ub.addParam(REMIND_NEXT_KEY, Boolean.toString(mRemindAboutNextOutputs));
        // Always true, so every call asks for the reminder list that processJsonResponse turns
        // into integers.
        ub.addParam(LIST_RESULT, Boolean.toString(true));
    }

    @Override
    protected List<Integer> processJsonResponse(JSONObject reply) throws JSONException {
        // Parsing is left to the inherited helper getResultIntArrayFrom, which receives the whole
        // reply.
        return getResultIntArrayFrom(reply);
    }
}
