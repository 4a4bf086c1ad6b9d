/*
 * Creates a reminder for a program and returns the list of integers the server sends back. The
 * reply always contains reminders because `fillParams` sets `returnReminders` to true.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

public class AddProgramReminderRequest extends ApiRequest<List<Integer>> {

    private long programId;
    private boolean notify;

    public AddProgramReminderRequest(long programId, boolean notify) {
        super("addProgramReminder", programId);
        this.programId = programId;
        this.notify = notify;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);

        params.add("programId", String.valueOf(programId));
        // The `notify` flag is sent under the name `remindAboutNextOutputs`, for example "true" or
        // "false".
        params.add("remindAboutNextOutputs", Boolean.toString(notify));
        params.add("returnReminders", Boolean.toString(true));
    }

    @Override
    protected List<Integer> parseResult(JSONObject jsonObject) throws JSONException {
        // The integers are read by the base helper `getIntList`.
        return getIntList(jsonObject);
    }
}
