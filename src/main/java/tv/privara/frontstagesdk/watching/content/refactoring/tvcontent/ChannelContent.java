/*
 * Plays a live channel without program information: NoProgramPlayerBehavior handles playback, the
 * player view is always hidden, the URL comes straight from the channel, and preparation finishes
 * synchronously after the history save. The tracking counter runs from player start until pause or
 * stop.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.tvcontent;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.NoProgramPlayerBehavior;

public class ChannelContent extends AbstractTvContent {
    public ChannelContent(WatchingControllerImpl watchingController, ChannelModel channel) {
        // hidePlayerView is always true for this content.
        super(watchingController, new NoProgramPlayerBehavior(watchingController), channel, true);
    }

    @Override
    public ProgramModel getProgram() {
        return null;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.Channel;
    }

    @Override
    public String getVideoUrl() {
        // Needs the channel to be in the cache; getChannel returns null otherwise.
        return getChannel().getVideoUrl();
    }

    @Override
    protected void onPlayerPause(String id) {
        super.onPlayerPause(id);
        // Tracking halts on pause and stop and is restarted on start, where startTnsCounter
        // rechecks live playback.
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
        // No link has to be fetched, so preparation is signalled right after the history save.
        contentPrepared();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(Log.printRef(this));
        ChannelModel channel = getChannel();
        builder.append('(');
        if (channel != null) {
            builder.append(channel);
        } else {
            builder.append('\u00F8');
        }
        builder.append(')');
        return builder.toString();
    }
}
