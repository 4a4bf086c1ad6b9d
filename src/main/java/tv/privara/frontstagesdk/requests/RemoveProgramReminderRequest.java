/*
 * Removes the reminder for one program. It sends the program id and the removeAllOutputs flag, and
 * always asks the server to return the reminders that remain. The response result is parsed as a
 * list of integers.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class RemoveProgramReminderRequest extends SubscriberRequest<List<Integer>> {

    /** 'removeProgramReminder' */
    public static final String NAME = "removeProgramReminder";

    private static final String ID_KEY = "programId";
    private static final String LIST_RESULT = "returnReminders";
    private static final String REMIND_NEXT_KEY = "removeAllOutputs";
    private long mProgramId;
    private boolean mRemoveAllOutputs;

    /**
     * The remindNextTime argument is stored as mRemoveAllOutputs and sent under the
     * removeAllOutputs key; programId is also passed to the parent constructor.
     */
    public RemoveProgramReminderRequest(long programId, boolean remindNextTime) {
        super(NAME, programId);
        mProgramId = programId;
        mRemoveAllOutputs = remindNextTime;
    }

    @Override
    protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        builder.addParam(ID_KEY, String.valueOf(mProgramId));
        builder.addParam(REMIND_NEXT_KEY, Boolean.toString(mRemoveAllOutputs));
        // Always true, so the response carries the reminder list that processJsonResponse reads.
        builder.addParam(LIST_RESULT, Boolean.toString(true));
    }

    @Override
    protected List<Integer> processJsonResponse(JSONObject r) throws JSONException {
        return getResultIntArrayFrom(r);
    }
}
