/*
 * Picks the playback URL for a VOD item and hands it to the callback at once, on the calling
 * thread. A non-empty explicit source comes first, then the episode's asset file, then the model's
 * trailer or main asset file chosen by the trailer flag.
 */
package tv.privara.aca.player.aca.content.vod;

import android.text.TextUtils;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.player.aca.content.UrlSource;

class AssetSourceResolver implements UrlSource {

    final String source;
    final Episode episode;
    final boolean trailer;
    final VODItemModel model;

    AssetSourceResolver(String source, Episode episode, boolean trailer, VODItemModel model) {
        this.source = source;
        this.episode = episode;
        this.trailer = trailer;
        this.model = model;
    }

    @Override
    public void fetchUrl(UrlCallback callback) {
        String url;
        // TextUtils.isEmpty treats null and empty alike, so both fall through to the episode or
        // model branch.
        if (!TextUtils.isEmpty(source)) {
            url = source;
        } else if (episode != null) {
            url = episode.srcAssetFile;
        } else {
            // Reached only when episode is null, so model must be non-null here or this line
            // throws.
            url = trailer ? model.srcTrailerFile : model.srcAssetFile;
        }
        callback.onUrlReady(url);
    }
}
