package tv.privara.aca.app.mobile.ui.settings.downloads;

import app.mvp.view.MvpView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tv.privara.aca.player.aca.download.DownloadQuality;

/**
 * What the download settings presenter shows: the quality, the free space and the Wi-Fi-only flag,
 * and the quality choice dialog.
 */
public interface SettingsDownloadsView extends MvpView{

    void setDownloadQuality(DownloadQuality currentQuality);

    void setDownloadInfo(DownloadQuality currentQuality, long size, boolean isWifiOnly);

    void showQualityDialog(String[] options, int selectedItem, Function1<Integer, Unit> onSelected);
}
