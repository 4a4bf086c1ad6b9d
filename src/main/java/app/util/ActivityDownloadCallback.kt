package app.util

import android.app.Activity
import tv.privara.aca.player.aca.download.VodWatchModeController

/**
 * Implements VodWatchModeController.SelectWatchModeCallback, holding the Activity it was created for.
 */
class ActivityDownloadCallback(private val context: Activity) : VodWatchModeController.SelectWatchModeCallback
