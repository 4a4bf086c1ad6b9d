/*
 * Reads and writes download settings on behalf of the settings view model and pushes each change
 * back through getView(); each push is skipped when no view is attached.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads

import app.mvp.view.Presenter
import tv.privara.aca.player.aca.download.DownloadQuality
import tv.privara.aca.player.aca.download.vod.DownloadSettings

class DownloadSettingsPresenter(
    private val vodDownloadSettings: DownloadSettings
) : Presenter<DownloadSettingsViewModel>() {

    fun setFullScreen(fullScreen: Boolean) {
        // Stores the toggle as the wifi-only setting and mirrors it into busy.
        vodDownloadSettings.wifiOnly = fullScreen
        getView()?.busy?.set(fullScreen)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        getView()?.setDownloadInfo(vodDownloadSettings.downloadQuality, vodDownloadSettings.getAvailableSpace(), vodDownloadSettings.wifiOnly)
    }

    fun openQualityDialog() {
        val qualities = DownloadQuality.values()
        val items = qualities.map { it.name }.toTypedArray()
        // Rows follow DownloadQuality.values() order, so the third constant preselects row 2;
        // valueOf turns the chosen name back into the constant.
        val currentItemPosition = items.indexOf(vodDownloadSettings.downloadQuality.name)

        getView()?.showQualityDialog(items, currentItemPosition) { selectedItem: Int ->
            val quality = DownloadQuality.valueOf(items[selectedItem])
            vodDownloadSettings.downloadQuality = quality
            getView()?.setDownloadQuality(quality)
        }
    }
}
