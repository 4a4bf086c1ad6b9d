/*
 * Plays one episode of a VOD series, identified by both the VOD item and the episode. Preparation
 * registers the content and asks the VOD service to prepare the episode, with no ordering step. No
 * pricing matrix is passed up, so access checks use age access only. When the last video ends, the
 * next episode is looked up. It is then played directly or after a transition screen; with no next
 * episode, playback returns to a channel. Finished episodes are bookmarked past their duration so
 * that the next start seek falls back to zero.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.vodcontent;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.BookmarkCache;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.aca.api.model.Bookmark;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.ContentFactory;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.BsVideoContentHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;
import tv.privara.frontstagesdk.watching.ui.transition.AbstractTransitionScreen;

public final class SeriesContent extends AbstractVodContent {

    private Series mSeries;

    public SeriesContent(WatchingControllerImpl watchingController, VODItemModel VODItemModel,
            AbstractVodService vodService, Series series) {
        super(watchingController, VODItemModel, vodService, null);
        mSeries = series;
    }

    /**
     * Switches to the last or any available channel. It then opens the vendor categories screen
     * for unrecommended items, or records the item and opens the top-level screen for recommended
     * ones.
     */
    private void playChannel() {
        VODItemModel vodItem = getVodItem();

        ((WatchingControllerImpl) getWatchingController()).playLastOrAnyAvailableChannel(false);

        if (!RecommendationsCache.getInstance().getTracker().isRecommended(vodItem)) {
            String vendorKey = getVodService().getKey();
            startClearTopIntent(GLListener.getScreenFactory().createContentCategoriesScreenIntent(vendorKey, vodItem));
        } else {
            RecommendationTracker.HubHelper.setLastRelatedVod(vodItem);
            startTopLevelScreen();
        }
    }

    /**
     * Builds new series content for the next episode through ContentFactory and hands it to the
     * controller; startTopLevel is true only from the transition screen.
     */
    private void playNextSeries(final VODItemModel vodItem, final Series nextSeries, boolean startTopLevel) {
        WatchingControllerImpl watchingController = (WatchingControllerImpl) getWatchingController();
        ContentFactory contentFactory = new ContentFactory(watchingController);
        watchingController.playContent(contentFactory.playSeries(vodItem, getVodService(), nextSeries), startTopLevel, false);
    }

    @Override
    public void completeVideo(boolean isLast) {
        final VODItemModel vodItem = getVodItem();
        // Read before the asynchronous episode fetch, so the later choice uses the layer at
        // completion time.
        boolean isWatchingLayer = ((WatchingControllerImpl) getWatchingController()).getMainHandler().getCurrentLayer() == GLListener.UiLayer.WATCHING;

        // Only the last completion fetches episodes; any other completion returns straight to a
        // channel.
        if (isLast) {
            final boolean finalIsWatchingLayer = isWatchingLayer;
            VodCache.getInstance().getEpisodes(vodItem, new VodCache.ResultReceiver<List<Series>>() {
                @Override
                public void onError(ExceptionWithErrorCode exception) {
                    // Fetch failures are logged and reported without switching channel.
                    Log.e(Logger.GL, exception);
                    notifyError(exception);
                }

                @Override
                public void onReceive(final List<Series> episodes) {
                    // If there is a next episode, on the watching layer a transition screen opens.
                    // Its cancel returns to a channel and its play starts the next episode.
                    // Elsewhere the next episode plays directly. Without a next episode, playback
                    // returns to a channel.
                    final Series nextSeries = Series.findNextSeries(mSeries, episodes);
                    if (nextSeries != null) {
                        if (finalIsWatchingLayer) {
                            startClearTopIntent(GLListener.getScreenFactory().createTransitionScreenIntent(vodItem, mSeries,
                                    new AbstractTransitionScreen.TransitionCallback() {
                                        @Override
                                        public void onCanceled() {
                                            playChannel();
                                        }

                                        @Override
                                        public void onPlayNext() {
                                            playNextSeries(vodItem, nextSeries, true);
                                        }
                                    }));
                        } else {
                            playNextSeries(vodItem, nextSeries, false);
                        }
                    } else {
                        playChannel();
                    }
                }
            });
        } else {
            playChannel();
        }
    }

    /**
     * Adds episode equality to the item-id check and requires exactly SeriesContent. The inherited
     * hashCode stays consistent, since equal objects share the item id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SeriesContent.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SeriesContent that = (SeriesContent) o;

        return mSeries.equals(that.mSeries);
    }

    @Override
    public BsVideoContentHelper getBsVideoContentHelper() {
        return mBsSeriesVideoHelper;
    }

    @Override
    public Series getSeries() {
        return mSeries;
    }

    @Override
    public long getStartSeek() {
        // With a duration of 2 700 000 ms, an end-of-episode bookmark of 2 760 000 is not below
        // it, so playback starts at 0. A bookmark of 1 200 000 resumes there.
        return mSeries.lastBookmarkPosition < mSeries.getDuration() ? mSeries.lastBookmarkPosition : 0;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.VodSeries;
    }

    @Override
    public String getVideoUrl() {
        return mSeries.srcAssetFile;
    }

    @Override
    protected void onVideoPrepared() {
        super.onVideoPrepared();
        notifyServiceVideoPrepared(false);
    }

    @Override
    protected void prepare() {
        super.prepare();

        // Success calls contentPrepared and failure reports the error; no order or ticket is
        // involved.
        getVodService().prepareEpisode(mSeries, new AbstractVodService.PrepareCallback<Series>() {
            @Override
            public void onError(Series item, ExceptionWithErrorCode error) {
                notifyError(error);
            }

            @Override
            public void onPrepared(Series series) {
                contentPrepared();
            }
        });
    }

    @Override
    public void saveBookmarks() {
        super.saveBookmarks();

        // With a duration of 2 700 000 ms, position 2 695 000 exceeds 2 690 000 and is saved as 2
        // 760 000. Earlier positions are saved unchanged to the episode and the bookmark cache.
        long duration = getDuration();
        long position = getPosition();

        //в конце эпизода закладка ставится за пределы длительности, чтобы следующий просмотр начался с начала
        position = position > duration - RESET_BOOKMARK_OFFSET ? duration + EOS_BOOKMARK_OFFSET : position;
        mSeries.lastBookmarkPosition = position;
        BookmarkCache.getInstance().saveBookmark(mSeries.id, Bookmark.ContentType.SERIES, position);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(Log.printRef(this));
        Series series = mSeries;
        if (series != null) {
            sb.append('(');
            sb.append(series);
            sb.append(')');
        }
        return sb.toString();
    }

    /**
     * Adds the episode id as the file id to the state filled by the base helper.
     */
    protected class BsSeriesVideoHelper extends AbstractVodContent.BsVodVideoHelper {

        protected BsSeriesVideoHelper() {
            super();
        }

        @Override
        public void onStart(PlaybackState state) {
            super.onStart(state);

            Series series = getSeries();

            if (series != null) {
                state.setFileId(series.id);
            }
        }
    }
    /**
     * Returned by getBsVideoContentHelper in place of the base helper.
     */
    private BsSeriesVideoHelper mBsSeriesVideoHelper = new BsSeriesVideoHelper();
}
