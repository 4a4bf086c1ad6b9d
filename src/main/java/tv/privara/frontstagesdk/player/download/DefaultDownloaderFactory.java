/*
 * Always builds a VonDownloader. The unchecked cast lets the caller pick T, and a T that
 * VonDownloader cannot be assigned to fails with ClassCastException at the caller.
 */
package tv.privara.frontstagesdk.player.download;

import android.content.Context;

public class DefaultDownloaderFactory implements DownloaderFactory {

    @Override
    public <T extends BasePlayerDownloader> T create(Context context, String url, String outputPath, BasePlayerDownloader.Quality quality,
            BasePlayerDownloader.Listener listener) {
        //noinspection unchecked
        return (T) new VonDownloader(context, url, outputPath, quality, listener);
    }
}
