/*
 * Calls "removeProgramReminder" for a program, optionally for all outputs, and asks for reminders
 * back. The reply is read as a list of integers.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

public class RemoveProgramReminderRequest extends ApiRequest<List<Integer>> {

    public RemoveProgramReminderRequest(long programId, boolean removeAllOutputs) {
        // programId also goes to super as an extra argument, apart from the programId form
        // parameter.
        super("removeProgramReminder", programId);
        this.programId = programId;
        this.removeAllOutputs = removeAllOutputs;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("programId", String.valueOf(programId));
        params.add("removeAllOutputs", Boolean.toString(removeAllOutputs));
        // Always sent as "true"; the reply is then read by getIntList.
        params.add("returnReminders", Boolean.toString(true));
    }

    @Override
    protected List<Integer> parseResult(JSONObject json) throws JSONException {
        return getIntList(json);
    }

    private long programId;
    private boolean removeAllOutputs;
}
