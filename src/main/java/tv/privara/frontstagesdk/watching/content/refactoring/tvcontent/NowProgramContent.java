/*
 * Plays a channel live while tracking the program currently on air. The program may be null at
 * construction; prepare then finds it in EpgCache, directly or through a callback, and
 * onGetProgram installs a NowPlayerBehavior for a program or a NoProgramPlayerBehavior without
 * one, saves history and signals preparation. onAct looks up the following program once the
 * current one's end time has passed, without signalling preparation again. isGettingProgram keeps
 * lookups from overlapping, and the tracking counter follows player start, pause and stop.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.tvcontent;

import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.MediaItemModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.NoProgramPlayerBehavior;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.NowPlayerBehavior;

public final class NowProgramContent extends AbstractTvContent implements LiveContent {
    private ProgramModel program;
    /**
     * True while a lookup is running; cleared in onGetProgram or when no channel is found.
     */
    private boolean isGettingProgram;

    public NowProgramContent(WatchingControllerImpl watchingController, ChannelModel channel, ProgramModel program,
            boolean hidePlayerView) {
        super(watchingController, new NowPlayerBehavior(watchingController, channel, program), channel, hidePlayerView);
        this.program = program;
    }

    @Override
    public ProgramModel getProgram() {
        return program;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.ProgramNow;
    }

    @Override
    public String getVideoUrl() {
        return getChannel().getVideoUrl();
    }

    @Override
    public void onAct() {
        // With a null program onAct does nothing; after endTime the refresh passes false because
        // playback is already running.
        if (program != null && System.currentTimeMillis() > program.endTime) {
            getNowProgram(false);
        }
    }

    @Override
    protected void onPlayerPause(String id) {
        super.onPlayerPause(id);
        stopTnsCounter();
    }

    @Override
    protected void onPlayerStart(String id) {
        super.onPlayerStart(id);
        startTnsCounter();
    }

    @Override
    protected void onPlayerStop(String id, boolean completed) {
        super.onPlayerStop(id, completed);
        stopTnsCounter();
    }

    @Override
    protected void prepare() {
        super.prepare();
        if (program == null) {
            getNowProgram(true);
        } else {
            onGetProgram(program, true);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(Log.printRef(this));
        builder.append('(');
        MediaItemModel mediaItemModel = this.program;
        // Falls back to the channel when there is no program; the assignment happens inside the
        // condition.
        if (mediaItemModel != null || (mediaItemModel = getChannel()) != null) {
            builder.append(mediaItemModel);
        } else {
            builder.append('\u00F8');
        }
        builder.append(')');
        return builder.toString();
    }

    private void getNowProgram(final boolean notifyPrepared) {
        if (!isGettingProgram) {
            isGettingProgram = true;
            ChannelModel channel = getChannel();
            if (channel == null) {
                // Without a channel there is no program to look up; a later onAct tries again.
                isGettingProgram = false;
                return;
            }
            // A cached program is used at once; otherwise the EPG cache is asked with a callback.
            ProgramModel nowProgram = EpgCache.getInstance().getNowProgram(channel.id);
            if (nowProgram != null) {
                onGetProgram(nowProgram, notifyPrepared);
            } else {
                EpgCache.getInstance().getNowProgram(channel.id, new EpgCache.EpgCallback2<ProgramModel>() {
                    @Override
                    public void onError(ExceptionWithErrorCode e) {
                        Log.w(Logger.GL, "Can't get program: ", e);
                        // A failed lookup still completes with a null program, so playback goes on
                        // under NoProgramPlayerBehavior.
                        onGetProgram(null, notifyPrepared);
                    }

                    @Override
                    public void onReceive(ProgramModel nowProgram) {
                        onGetProgram(nowProgram, notifyPrepared);
                    }
                });
            }
        }
    }

    private void onGetProgram(ProgramModel program, boolean notifyPrepared) {
        this.program = program;
        WatchingControllerImpl watchingController = (WatchingControllerImpl) getWatchingController();
        // The behavior is replaced on each lookup, so position and seek rules follow the new
        // program.
        playerBehavior = this.program == null ? new NoProgramPlayerBehavior(watchingController) :
                new NowPlayerBehavior(watchingController, getChannel(), getProgram());
        // Saved again so the history entry reflects the new program.
        saveToHistory();
        if (notifyPrepared) {
            contentPrepared();
        }
        // Cleared last, after any preparation signal, so a new lookup starts only after this one
        // is fully applied.
        isGettingProgram = false;
        Log.trace(Logger.GL, this);
    }
}
