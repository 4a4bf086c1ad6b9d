package tv.privara.frontstagesdk.controller.notify.notifications;

import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ProgramDescriptionCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.controller.notify.GroupType;
import tv.privara.frontstagesdk.controller.notify.Notification;
import tv.privara.frontstagesdk.controller.notify.NotificationType;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;

/**
 * A program reminder: programName, channelName, startTime, cid (channel) and pid (program) of the push params.
 */
public class RemindNotification extends Notification {

    private static final long FIVE_MINUTES_MS = 5 * 60 * 1000L;

    private final String mProgramName;
    private final String mChannelName;
    private final long mStartTime;
    private final long mCid;
    private final long mPid;

    public RemindNotification(JSONObject body) {
        super(NotificationType.Remind, GroupType.Reminders, body);
        mProgramName = MiscHelper.getStringFromJson(body, "programName", "");
        mChannelName = MiscHelper.getStringFromJson(body, "channelName", "");
        mStartTime = MiscHelper.getLongFromJson(body, "startTime", 0L);
        mCid = MiscHelper.getLongFromJson(body, "cid", -1L);
        mPid = MiscHelper.getLongFromJson(body, "pid", -1L);
    }

    public long getCid() {
        return mCid;
    }

    public long getPid() {
        return mPid;
    }

    /**
     * The cached description of the program, or null.
     */
    public String getDescription() {
        return ProgramDescriptionCache.getInstance().get(mPid);
    }

    /**
     * The image of the program when its EPG is cached, else null.
     */
    public String getPosterUrl() {
        ProgramModel program = EpgCache.getInstance().getProgramById(mCid, mPid);
        return program != null ? program.getSrcImgFile() : null;
    }

    @Override
    public String getTitle() {
        return mProgramName;
    }

    @Override
    public String getText(boolean isTickerEnabled) {
        return TextHelper.getFmtString(R.string.notify_program_starts_text_time,
                new Object[]{mProgramName, TimeHelper.getDateFormatter_HHmm().format(mStartTime), mChannelName});
    }

    /**
     * Starts within five minutes (or has started), so it can be watched rather than recorded.
     */
    public boolean isStartDuringFiveMin() {
        return mStartTime - System.currentTimeMillis() <= FIVE_MINUTES_MS;
    }
}
