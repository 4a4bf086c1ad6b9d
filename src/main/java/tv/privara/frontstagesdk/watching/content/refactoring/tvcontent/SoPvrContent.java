/*
 * Plays a PVR recording of a channel program through an SO player behavior built from the same
 * channel, program and offset. The video type depends on the program type. Preparation runs the
 * base PVR steps and then requests the PVR link.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.tvcontent;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.SoPlayerBehavior;

public final class SoPvrContent extends AbstractPvrContent {

    public SoPvrContent(WatchingControllerImpl watchingController,
                        ChannelModel channel, ProgramModel program,
                        String quality, long offset, boolean epg) {
        super(watchingController, new SoPlayerBehavior(watchingController, channel, program, offset),
                channel, program, quality, offset, epg);
    }

    @Override
    public VideoType getVideoType() {
        // программа типа 1 - SO, остальные - Lxdtv
        return getProgram().getType() == ProgramModel.TYPE_NOW ? VideoType.ProgramSO : VideoType.ProgramLxdtv;
    }

    @Override
    protected void prepare() {
        super.prepare();

        // Runs after the base PVR preparation and asks for the link at the start seek position.
        getPvrLink(mStartSeek);
    }
}
