/*
 * Reminder model for PROGRAM_STARTS and PROGRAM_STARTS_NEXT_DAYS pushes, holding the program and
 * channel names, the start time, and the cid and pid values read from params.
 */
package tv.privara.aca.domain.controller.notify.model;

import org.json.JSONObject;

import tv.privara.aca.common.CommonUtils;

@SuppressWarnings("unused")
public class ProgramReminderModel extends TypedNotificationModel {

    private final String programName;
    private final String channelName;
    private final long startTime;
    private final long cid;
    private final long pid;

    public ProgramReminderModel(JSONObject data) {
        super(Type.ProgramReminder);

        // Defaults mark missing values: empty names, startTime 0, and -1 for cid and pid, so a -1
        // tells listeners the cid or pid was absent.
        programName = CommonUtils.optStringOrDefault(data, "programName", "");
        channelName = CommonUtils.optStringOrDefault(data, "channelName", "");
        startTime = CommonUtils.optLongOrDefault(data, "startTime", 0L);
        cid = CommonUtils.optLongOrDefault(data, "cid", -1L);
        pid = CommonUtils.optLongOrDefault(data, "pid", -1L);
    }

    public String getChannelName() {
        return channelName;
    }

    public long getCid() {
        return cid;
    }

    public long getPid() {
        return pid;
    }

    public String getProgramName() {
        return programName;
    }

    public long getStartTime() {
        return startTime;
    }
}
