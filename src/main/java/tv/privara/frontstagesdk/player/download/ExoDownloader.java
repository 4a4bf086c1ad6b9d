/*
 * Downloader variant that only the package's factory can build, since the constructor is
 * package-private; every constructor argument passes unchanged to BasePlayerDownloader.
 */
package tv.privara.frontstagesdk.player.download;

import android.content.Context;

public class ExoDownloader extends BasePlayerDownloader {

    ExoDownloader(Context context, String mpdUrl, String offlineContentDir, Quality defaultQuality, Listener callback) {
        super(context, mpdUrl, offlineContentDir, defaultQuality, callback);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
