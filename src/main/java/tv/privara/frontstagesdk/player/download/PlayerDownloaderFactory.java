/*
 * Creation contract for downloaders: the caller picks the result type T, and each implementation
 * decides which BasePlayerDownloader subclass it actually returns.
 */
package tv.privara.frontstagesdk.player.download;

import android.content.Context;

public interface PlayerDownloaderFactory {
    <T extends BasePlayerDownloader> T create(Context context, String mpdUrl, String offlineContentDir, BasePlayerDownloader.Quality defaultQuality,
                                              BasePlayerDownloader.Listener callback);
}
