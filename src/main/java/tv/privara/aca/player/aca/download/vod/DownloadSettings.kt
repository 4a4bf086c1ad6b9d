/*
 * Keeps download preferences in memory, writes each change through to VodPrefs, and reports free
 * internal storage.
 */
package tv.privara.aca.player.aca.download.vod

import android.content.Context
import android.os.StatFs
import tv.privara.aca.common.VodPrefs
import tv.privara.aca.player.aca.download.DownloadQuality

interface DownloadSettings {
    var wifiOnly: Boolean
    var downloadQuality: DownloadQuality

    /**
     * @return free space in internal storage in bytes
     */
    fun getAvailableSpace(): Long

    class DownloadSettingsImpl(
        private val context: Context,
        private val sharedPrefs: VodPrefs
    ) : DownloadSettings {
        /**
         * Read once at construction; valueOf throws IllegalArgumentException if the stored string
         * names no DownloadQuality constant. The setter stores toString(), which valueOf must
         * accept on the next construction.
         */
        override var downloadQuality: DownloadQuality = DownloadQuality.valueOf(sharedPrefs.downloadingQuality)
            set(value) {
                field = value
                sharedPrefs.downloadingQuality = value.toString()
            }
        override var wifiOnly: Boolean = sharedPrefs.isDownloadingWifiOnly()
            set(value) {
                field = value
                sharedPrefs.setDownloadingWifiOnly(value)
            }

        private fun computeAvailableSpace(): Long {
            val stat = StatFs(context.filesDir.path)
            // Free bytes are block size times the blocks available to the app, e.g. 4,096 ×
            // 250,000 = 1,024,000,000 bytes.
            return stat.blockSizeLong * stat.availableBlocksLong
        }

        override fun getAvailableSpace(): Long {
            return computeAvailableSpace()
        }
    }
}
