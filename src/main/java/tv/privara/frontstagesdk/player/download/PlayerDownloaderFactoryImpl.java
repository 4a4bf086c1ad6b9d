/*
 * Factory implementation that builds an ExoDownloader from the given arguments on each call.
 */
package tv.privara.frontstagesdk.player.download;

import android.content.Context;

public class PlayerDownloaderFactoryImpl implements PlayerDownloaderFactory {
    @Override
    public <T extends BasePlayerDownloader> T create(Context context, String mpdUrl, String offlineContentDir, BasePlayerDownloader.Quality defaultQuality,
                                                     BasePlayerDownloader.Listener callback) {
        // Unchecked cast: if the caller's inferred T is not ExoDownloader or a supertype of it,
        // the ClassCastException appears at the caller's assignment rather than here.
        return (T) new ExoDownloader(context, mpdUrl, offlineContentDir, defaultQuality, callback);
    }
}
