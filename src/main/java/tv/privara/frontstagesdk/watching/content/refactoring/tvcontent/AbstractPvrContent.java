/*
 * Base for content that plays one program through a PVR link. The link is either given at
 * construction or fetched when a subclass calls getPvrLink; the retrieved URL is stored before
 * contentPrepared is signalled, and a failed fetch goes to notifyError. On completion it moves to
 * the next program of the same channel from the EPG cache and falls back to the live channel when
 * there is none, when that program has not aired yet, or when playback ended without completing.
 * Equality adds program equality to the superclass's channel check.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.tvcontent;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.ContentFactory;
import tv.privara.frontstagesdk.watching.content.refactoring.PlayerBehavior;
import tv.privara.frontstagesdk.watching.content.refactoring.PvrLinkRetriever;

public abstract class AbstractPvrContent extends AbstractTvContent {
    protected final ProgramModel mProgram;
    private final PvrLinkRetriever mPvrLinkRetriever = new PvrLinkRetriever();
    /**
     * Start position given at construction; subclasses expose it, as FullProgramPvrContent does
     * through getStartSeek.
     */
    protected long mStartSeek;
    /**
     * Null until supplied or retrieved, so getVideoUrl returns null before preparation finishes.
     */
    private String mLink;

    public AbstractPvrContent(WatchingControllerImpl watchingController, PlayerBehavior<?> playerBehavior,
            ChannelModel channel, ProgramModel program, String link, long startSeek, boolean hidePlayerView) {
        super(watchingController, playerBehavior, channel, hidePlayerView);
        mProgram = program;
        mLink = link;
        mStartSeek = startSeek;
    }

    /**
     * On normal completion, the next playable program is played, and the page stack is cleared
     * only on the WATCHING layer. Otherwise playback falls back to the live channel.
     */
    @Override
    public void completeVideo(boolean completed) {
        // Layer is read before anything new is played, so it reflects the UI state at completion.
        final int layer = getWatchingController().getMainHandler().getCurrentLayer();
        WatchingControllerImpl watchingController = (WatchingControllerImpl) getWatchingController();
        ContentFactory contentFactory = new ContentFactory(watchingController);
        if (completed) {
            if (layer == GLListener.UiLayer.WATCHING) {
                getWatchingController().getMainHandler().clearStackPages(false);
            }
            playNext(contentFactory, false);
        } else {
            playCurrentChannel(contentFactory);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The superclass compares channel id and playlist; this adds the program comparison.
        if (!super.equals(o)) return false;
        AbstractPvrContent content = (AbstractPvrContent) o;
        // hashCode stays the superclass's channel-id hash, which fits since equal contents share a
        // channel id.
        return mProgram.equals(content.mProgram);
    }

    @Override
    public ProgramModel getProgram() {
        return mProgram;
    }

    @Override
    public String getVideoUrl() {
        return mLink;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(Log.printRef(this));
        builder.append('(');
        if (mProgram != null) {
            builder.append(mProgram);
        } else {
            // A placeholder character is printed when there is no program.
            builder.append('\u00F8');
        }
        builder.append('|').append(getVideoType()).append(')');
        return builder.toString();
    }

    /**
     * requestedSeek only matters when a link must be fetched; with a known link the content is
     * prepared at once.
     */
    protected void getPvrLink(long requestedSeek) {
        if (mLink == null) {
            mPvrLinkRetriever.getLink(requestedSeek, getProgram(), new PvrLinkRetriever.Callback() {
                @Override
                public void onError(ExceptionWithErrorCode e) {
                    notifyError(e);
                }

                @Override
                public void onRetrieved(String url) {
                    // The URL is stored before contentPrepared, so getVideoUrl already returns it
                    // when preparation is signalled.
                    mLink = url;
                    contentPrepared();
                }
            });
        } else {
            contentPrepared();
        }
    }

    private static ProgramModel getNextPlayableProgram(ProgramModel program) {
        // The channel is resolved from the program and its id dereferenced directly, so the
        // program's channel must be in the cache.
        ChannelModel channel = ChannelsCache.getInstance().getChannel(program);
        EpgCache cache = EpgCache.getInstance();
        ProgramModel next = cache.getNextProgram(channel.id, program);
        Log.eIf(Logger.GL, next == null, "next program not found, current program id = ",
                program.id);
        // A TYPE_NEXT program has not aired yet, so null is returned and playNext falls back to
        // the live channel.
        if (next != null && next.getType() == ProgramModel.TYPE_NEXT) {
            Log.w(Logger.GL, "Next program is future program, cannot be played");
            return null;
        }
        return next;
    }

    private void playCurrentChannel(ContentFactory contentFactory) {
        // The channel is played without animation and not paused.
        getWatchingController().playContent(contentFactory.playChannel(getChannel()), false, false);
    }

    private void playNext(ContentFactory contentFactory, boolean animate) {
        ProgramModel program = getNextPlayableProgram(mProgram);
        if (program != null) {
            // No animation for the next program here, as completeVideo passes false.
            getWatchingController().playContent(contentFactory.playProgram(program, false), animate, false);
        } else {
            playCurrentChannel(contentFactory);
        }
    }
}
