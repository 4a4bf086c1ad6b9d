package tv.privara.frontstagesdk.controller;

import kotlin.jvm.internal.Intrinsics;

import k5.AbstractManager;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.analytic.Bsa;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;

/**
 * Interface to calls different types of Analytics
 */

public final class AnalyticsManager extends AbstractManager {

    /* BSA profile: start */
    public static final String ACCOUNT_SCREEN = "ACCOUNT";
    public static final String CHANNEL_LIST_SCREEN = "CHANNEL_LIST";
    public static final String CURRENCY_SCREEN = "CURRENCY";
    public static final String HELP_SCREEN = "HELP";
    public static final String HISTORY_SCREEN = "HISTORY";
    public static final String MEMBERS_SCREEN = "MEMBERS";
    public static final String MY_VIDEO_SCREEN = "MY_VIDEO";
    public static final String NEWS_SCREEN = "NEWS";
    public static final String PAYMENT_SCREEN = "PAYMENT";
    public static final String TV_PROGRAM_SCREEN = "TV_PROGRAM";
    public static final String VOD_CATEGORIES_SCREEN = "VOD_CATEGORIES";
    public static final String WEATHER_SCREEN = "WEATHER";
    /* BSA profile: end */

    public static final AnalyticsManager INSTANCE;

    static {
        INSTANCE = new AnalyticsManager();
    }

    private AnalyticsManager() {
    }

    /**
     * The policy is read on every call, so a policy change takes effect from the next event
     * without re-creating this singleton.
     */
    private boolean isBsAllowed() {
        return TheApplication.getPolicies().isBsAnalyticsAllowed();
    }

    public final void appPauseEvent() {
        if (isBsAllowed()) { Bsa.handleAppPauseEvent(); }
    }

    public final void appResumeEvent() {
        if (isBsAllowed()) { Bsa.handleAppResumeEvent(); }
    }

    public final void errorEvent(ExceptionWithErrorCode e) {
        // The argument check runs before the policy check, so it applies even when analytics are
        // turned off.
        Intrinsics.checkNotNullParameter(e, "e");
        if (isBsAllowed()) { Bsa.handleErrorEvent(e); }
    }

    public final void playbackEvent(PlaybackState e) {
        // As in errorEvent, the argument is checked whether or not analytics are allowed.
        Intrinsics.checkNotNullParameter(e, "e");
        if (isBsAllowed()) { Bsa.handlePlaybackEvent(e); }
    }

}
