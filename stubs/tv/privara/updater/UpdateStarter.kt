/*
 * Stand-in for the vendor's updater library (tv.privara.updater), which is not in the tree and can't be had.
 * The app starts it from SnowflakeActivity on devices without Google Play services. No update source is known here,
 * so starting it only reads and logs the installed version of the package; nothing is downloaded or installed.
 */
package tv.privara.updater

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

class UpdateStarter {

    companion object {

        private const val TAG = "UpdateStarter"

        fun start(context: Context, interactive: Boolean, force: Boolean, packageName: String) {
            try {
                val info = context.packageManager.getPackageInfo(packageName, 0)
                Log.i(TAG, "$packageName ${info.versionName} installed; no update source (interactive=$interactive, force=$force)")
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w(TAG, "$packageName is not installed")
            }
        }
    }
}
