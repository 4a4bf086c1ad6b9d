/*
 * Plays a whole program from a PVR link with the default player behavior, reporting it as recorded
 * or as ProgramLxdtv depending on the recorded flag. Preparation fetches the link unless one was
 * given.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.tvcontent;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.DefaultPlayerBehavior;

public final class FullProgramPvrContent extends AbstractPvrContent {
    private boolean mRecorded; // true for recorded content

    public FullProgramPvrContent(WatchingControllerImpl watchingController, ChannelModel channel, ProgramModel program,
            String link, long startSeek, boolean recorded, boolean hidePlayerView) {
        super(watchingController, new DefaultPlayerBehavior<>(watchingController, program),
                channel, program, link, startSeek, hidePlayerView);
        mRecorded = recorded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance is never equal; the recorded flag must match
        // too.
        if (o == null || FullProgramPvrContent.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        FullProgramPvrContent content = (FullProgramPvrContent) o;
        return mRecorded == content.mRecorded;
    }

    @Override
    public long getStartSeek() {
        return mStartSeek;
    }

    @Override
    public VideoType getVideoType() {
        return mRecorded ? VideoType.RecorderProgram : VideoType.ProgramLxdtv;
    }

    @Override
    protected void prepare() {
        super.prepare();
        // The link is requested with seek 0; the start position is exposed separately through
        // getStartSeek.
        getPvrLink(0L);
    }
}
