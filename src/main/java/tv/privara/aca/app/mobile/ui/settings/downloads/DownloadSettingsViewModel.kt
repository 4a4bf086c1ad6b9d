/*
 * Backs the download settings layout as an observable view model. The layout reads sizeText,
 * qualityName and busy, user actions go to the presenter, and the presenter calls back through the
 * SettingsDownloadsView methods to refresh them. The quality dialog shares one IntRef between its
 * radio and OK listeners, so the confirmed choice is the last row tapped.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads

import android.content.DialogInterface
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import com.dramevan.NBNTV.R
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.player.aca.download.DownloadQuality

class DownloadSettingsViewModel(
    private val fragment: Fragment,
    private val downloadSettingsPresenter: DownloadSettingsPresenter,
    val isFullScreen: Boolean
) : BaseObservable(), SettingsDownloadsView {

    var sizeText = ""
        @Bindable get
        private set

    var qualityName = ""
        @Bindable get
        private set

    @Bindable
    val busy = ObservableBoolean(false)

    private val gigabyteThreshold = 1
    private val unitBase = 1024
    private val decimalPattern = "0.00"

    fun onFullScreenChanged(fullScreen: Boolean) {
        downloadSettingsPresenter.setFullScreen(fullScreen)
    }

    fun onQualityClick() {
        downloadSettingsPresenter.openQualityDialog()
    }

    override fun setDownloadQuality(currentQuality: DownloadQuality) {
        qualityName = currentQuality.name
        notifyPropertyChanged(35)
    }

    override fun setDownloadInfo(currentQuality: DownloadQuality, size: Long, isWifiOnly: Boolean) {

        // Converts bytes to GiB with 1024-based units. For example, 3,221,225,472 bytes gives 3.0
        // and is formatted as 3.00. By contrast, 524,288,000 bytes gives about 0.49 and falls to
        // the MB branch, which uses integer division and yields 500.
        val gb = size / (unitBase.toDouble() * unitBase * unitBase)
        sizeText = if (gb >= gigabyteThreshold) {
            FormatUtils.formatString(R.string.size_gb, DecimalFormat(decimalPattern).format(gb).toString())
        } else {
            FormatUtils.formatString(R.string.size_mb, size / unitBase / unitBase)
        }
        busy.set(isWifiOnly)
        qualityName = currentQuality.name
        // notifyChange refreshes every bound property, since size, busy and quality all change
        // here.
        notifyChange()
    }

    override fun showQualityDialog(options: Array<String>, selectedItem: Int, onSelected: (Int) -> Unit) {
        val selectedIndex = Ref.IntRef()
        selectedIndex.element = selectedItem

        val builder = AlertDialogBuilder(fragment.context!!, true, R.style.RentCustomDialog)
        builder.setTitle(R.string.vod_download_quality_dialog)
        builder.setSingleChoiceItems(options, selectedItem, RadioSelectionListener(selectedIndex))
        builder.setPositiveButton(R.string.ok, ConfirmClickListener(onSelected, selectedIndex))
        // Cancel only dismisses the dialog; onSelected is not called, so the stored quality stays
        // unchanged.
        builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.create().show()
    }
}
