/*
 * Wraps a VOD movie, series episode or trailer as a content item with direct playback. Its URL
 * comes from an AssetSourceResolver built from the same model, episode and trailer flag.
 * Construction clears out-of-range bookmarks. The overrides derive start position, title, type, ad
 * eligibility and player state from two facts: whether an episode is present and whether this is a
 * trailer.
 */
package tv.privara.aca.player.aca.content.vod;

import ltd.abtech.plombir.dto.ads.AdsConfigParams;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.domain.controller.ads.PlaybackSelection;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.DirectPlayback;
import tv.privara.aca.player.aca.content.VideoType;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

public class VodContent extends ContentItem<DirectPlayback> {

    private final VODItemModel model;
    private final Episode episode;
    private final boolean trailer;

    public VodContent(VODItemModel model, Episode episode, boolean trailer) {
        this(model, episode, trailer, null);
    }

    public VodContent(VODItemModel model, Episode episode, boolean trailer, String altAsset) {
        // A non-empty altAsset overrides the episode or model URL in the resolver; the
        // three-argument constructor passes null, so the model data decides.
        super(new DirectPlayback(), new AssetSourceResolver(altAsset, episode, trailer, model));
        this.model = model;
        this.episode = episode;
        this.trailer = trailer;
        // Must run after the fields are assigned because it reads them; it mutates the Episode or
        // VODItemModel passed in, not a copy.
        applyBookmarkReset();
    }

    /**
     * Keeps the other item's model, episode and trailer flag but swaps in a different source URL.
     */
    public VodContent(VodContent vodContent, String altAsset) {
        this(vodContent.getModel(), vodContent.getEpisode(), vodContent.trailer, altAsset);
    }

    // Drops a bookmark that lies beyond the content's duration
    private void applyBookmarkReset() {
        if (!trailer) {
            // Duration is scaled by 1000 before comparing, e.g. duration 5400 against bookmark
            // 6,000,000 exceeds 5,400,000, so the bookmark resets to 0. The model's bookmark is
            // checked only when there is no episode or the episode's bookmark is in range.
            if (episode != null && episode.lastBookmarkPosition > episode.duration * 1000) {
                episode.lastBookmarkPosition = 0;
            } else if (model != null && model.lastBookmarkPosition > model.duration * 1000L) {
                model.lastBookmarkPosition = 0;
            }
        }
    }

    @Override
    public PlaybackSelection createController() {
        return new PlaybackSelection(null, null, getModel(), isDownloading());
    }

    @Override
    public void applyState(BsPlaybackState state) {
        VideoType type = getType();
        state.setDuration(model.id);
        if (episode != null) {
            state.setLoadTime(episode.id);
        }
        if (type != null) {
            state.setMode(type.getPriority());
        }
        state.setPositionEnd(-1L);
        state.setContentId(model.mNetworkType);
    }

    @Override
    public boolean applyAdsConfig(AdsConfigParams config) {
        // A "vod" config matches every item including trailers, while a "trailer" config matches
        // only trailers.
        return (trailer && config.hasType("trailer")) || config.hasType("vod");
    }

    @Override
    public long getStartPosition() {
        if (trailer) {
            return 0;
        }
        // Trailers always start at 0; otherwise the episode's bookmark takes precedence over the
        // model's.
        return episode != null ? episode.getBookmarkPosition() : model.getBookmarkPosition();
    }

    @Override
    public String getTitle() {
        return episode == null ? super.getTitle() : episode.name;
    }

    @Override
    public String getDescription() {
        return model.name;
    }

    @Override
    public VideoType getType() {
        // An episode makes the type VodSeries even if the trailer flag is set.
        return episode == null ? (trailer ? VideoType.VodTrailer : VideoType.VodMovie) : VideoType.VodSeries;
    }

    @Override
    public boolean isTimeShifted() {
        if (trailer) return false;
        if (!model.isDownloadable()) return false;
        // True only for non-trailer content whose model, and episode if there is one, are
        // downloadable.
        return episode == null || episode.isDownloadable();
    }

    public Episode getEpisode() {
        return episode;
    }

    public VODItemModel getModel() {
        return model;
    }

    public boolean isTrailer() {
        return trailer;
    }
}
