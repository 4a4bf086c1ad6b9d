/*
 * Creates a downloader for a URL, output path and quality; the caller chooses subtype T.
 */
package tv.privara.frontstagesdk.player.download;

import android.content.Context;

public interface DownloaderFactory {
    <T extends BasePlayerDownloader> T create(Context context, String url, String outputPath, BasePlayerDownloader.Quality quality, BasePlayerDownloader.Listener listener);
}
