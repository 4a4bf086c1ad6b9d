package tv.privara.aca.domain.controller;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;

import tv.privara.aca.common.Logger;

/**
 * Encapsulates channel-related measures
 */
public final class ChannelTimingLogger extends g.a.a.a.a.a_2 {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final ChannelTimingLogger INSTANCE = new ChannelTimingLogger();

    private ChannelTimingLogger() {
    }

    public final void logChannelStartTime(long startTime) {
        // startTime must be a System.currentTimeMillis() value. Example: started at 1000, now
        // 1350, which reports 350 ms.
        long timeToStart = System.currentTimeMillis() - startTime;

        Logger.logWarn(256, "playerChannelStartTime: ", timeToStart);

        final CustomEvent event = new CustomEvent("Live channel start time");
        event.putCustomAttribute("time", timeToStart);
        Crashlytics.getInstance().answers.logCustom(event);
    }

    /**
     * Same measure as above, reported under the channel-change event.
     */
    public final void logZapTime(long startTime) {
        final long timeToStart = System.currentTimeMillis() - startTime;

        Logger.logWarn(256, "zapTime: ", timeToStart);

        final CustomEvent event = new CustomEvent("Channel changing finished");
        event.putCustomAttribute("time", timeToStart);
        Crashlytics.getInstance().answers.logCustom(event);
    }

}
