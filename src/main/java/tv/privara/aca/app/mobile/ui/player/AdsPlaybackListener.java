/*
 * Forwards player analytics events to the presenter's ad tracker and channel tracker. For ad
 * content it reports quartiles, resumes, starts and stops to the tracker, with the ad pulled from
 * the content by PlayerPresenter.getAd. For content flagged as downloading, it reports the channel
 * with the current playback rate on interval ticks and on resume.
 */
package tv.privara.aca.app.mobile.ui.player;

import ltd.abtech.plombir.dto.ads.VastAd;

import tv.privara.aca.player.aca.AcaPlayer;
import tv.privara.aca.player.aca.AnalyticsTrackingPlaybackEventListener;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.source.BaseContent;

class AdsPlaybackListener implements AnalyticsTrackingPlaybackEventListener  {

    final PlayerPresenter presenter;
    final AcaPlayer playback;

    AdsPlaybackListener(PlayerPresenter presenter, AcaPlayer playback) {
        this.presenter = presenter;
        this.playback = playback;
    }

    private void handleAdContent(ContentItem<?> content) {
        // Only content that reports itself as downloading is tracked. That content is cast to
        // BaseContent, so it must be one.
        if (content.isDownloading()) {
            presenter.playerDelegate.trackChannel(((BaseContent)content).getChannel(), playback.getPlaybackRate(), playback);
        }
    }

    @Override
    public void onInterval(ContentItem<?> content) {
        handleAdContent(content);
    }

    @Override
    public void onQuartileReached(ContentItem<?> content, Quartile quartile) {
        if (content.getType().isAds()) {
            VastAd.Quartile plombirQuartile;
            // Maps the player's quartile onto the ads library's. Q50 and Q75 map directly, and
            // every other value becomes Q25.
            switch(quartile) {
                case Q50:
                    plombirQuartile = VastAd.Quartile.Q50;
                    break;
                case Q75:
                    plombirQuartile = VastAd.Quartile.Q75;
                    break;
                default:
                    plombirQuartile = VastAd.Quartile.Q25;
                    break;
            }
            presenter.adsTracker.trackQuartile(PlayerPresenter.getAd(content), plombirQuartile);
        }
    }

    @Override
    public void onPlaybackResumed(ContentItem<?> content) {
        // Resuming an ad is reported as a start. The channel check below still runs for every
        // content type.
        if (content.getType().isAds()) {
            presenter.adsTracker.trackStart(PlayerPresenter.getAd(content));
        }

        handleAdContent(content);
    }

    @Override
    public void onPlaybackStarted(ContentItem<?> content) {
        if (content.getType().isAds()) {
            presenter.adsTracker.trackCompleted(PlayerPresenter.getAd(content));
        }
    }

    @Override
    public void onPlaybackStopped(ContentItem<?> content) {
        if (content.getType().isAds()) {
            presenter.adsTracker.trackError(PlayerPresenter.getAd(content));
        }
    }
}
