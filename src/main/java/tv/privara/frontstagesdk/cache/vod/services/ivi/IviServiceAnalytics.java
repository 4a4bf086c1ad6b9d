/*
 * Tracks one viewing with three timestamps: mStartedAt, set on the first successful prepare;
 * mLastTimeLogAt, moved forward at each time report; and mBufferingStartedAt, set while buffering
 * lasts. onAct sends nothing until a successful prepare, because mStartedAt stays negative. Each
 * report fetches the watch context from the service at call time, and positions come from the
 * controller's current content in whole seconds.
 */
package tv.privara.frontstagesdk.cache.vod.services.ivi;

import tv.privara.frontstagesdk.cache.vod.services.analytics.VodServiceAnalytics;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * Reports a viewing of ivi content to ivi: that it began, then every minute how long it has played and where,
 * each buffering, and errors. Nothing is reported without the watch context of the viewing.
 */
class IviServiceAnalytics implements VodServiceAnalytics {

    private static final long TIME_LOG_PERIOD_MS = 60 * 1000L;

    private final IviServiceImpl mService;
    private final WatchingController mWatchingController;
    /**
     * The value -1 means not started. It also keeps a second successful prepare from sending
     * another watched report.
     */
    private long mStartedAt = -1L;
    private long mLastTimeLogAt;
    private long mBufferingStartedAt = -1L;

    IviServiceAnalytics(IviServiceImpl service, WatchingController watchingController) {
        mService = service;
        mWatchingController = watchingController;
    }

    private long getPositionSeconds() {
        CurrentContent content = mWatchingController.getCurrentContent();
        return content != null ? content.getPosition() / 1000L : 0L;
    }

    private long getPlayedSeconds(long now) {
        // Integer division truncates, so 119999 ms played gives 119 seconds.
        return mStartedAt < 0 ? 0L : (now - mStartedAt) / 1000L;
    }

    @Override
    public void onVideoPrepared(boolean isSuccessful) {
        IviWatchContext context = mService.getIviWatchContext();
        if (isSuccessful && context != null && mStartedAt < 0) {
            // Starting the report clock here makes the first time report arrive one full period
            // after playback starts.
            mStartedAt = mLastTimeLogAt = System.currentTimeMillis();
            RequestManager.setIviWatched(context, null, this);
        }
    }

    @Override
    public void onAct() {
        IviWatchContext context = mService.getIviWatchContext();
        long now = System.currentTimeMillis();
        // Throttles the per-frame calls to one report per period. Frames 30 s and 59.9 s after the
        // last report send nothing; a frame 60 s after it sends a report and resets the clock.
        if (context != null && mStartedAt >= 0 && now - mLastTimeLogAt >= TIME_LOG_PERIOD_MS) {
            mLastTimeLogAt = now;
            RequestManager.iviTimeRequest(getPlayedSeconds(now), getPositionSeconds(), context, this);
        }
    }

    @Override
    public void onBufferingStarted() {
        mBufferingStartedAt = System.currentTimeMillis();
    }

    @Override
    public void onBufferingStopped() {
        IviWatchContext context = mService.getIviWatchContext();
        if (context != null && mBufferingStartedAt >= 0) {
            long seconds = (System.currentTimeMillis() - mBufferingStartedAt) / 1000L;
            RequestManager.iviBufferingRequest(false, Long.parseLong(context.getContentId()), seconds,
                    getPositionSeconds(), context, this);
        }
        // Cleared even when nothing was sent, so a stop without a matching start reports nothing.
        mBufferingStartedAt = -1L;
    }

    @Override
    public void onHandleErrorCodes(String errorType, int errorCode, int errorExtra) {
        IviWatchContext context = mService.getIviWatchContext();
        if (context != null) {
            RequestManager.iviErrorRequest((int) getPlayedSeconds(System.currentTimeMillis()), errorCode, context, this);
        }
    }
}
