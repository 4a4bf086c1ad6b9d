package tv.privara.frontstagesdk.util

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build

import java.io.File
import java.util.Scanner

import tv.privara.frontstagesdk.R
import tv.privara.frontstagesdk.TheApplication

object DeviceTypeChecker {

	private val context: Context
		get() = TheApplication.getAppContext()

	private const val TO_PERCENTAGE: Int = 100

	/**
	 * A device counts as STB or TV unless it has no TV feature, no TV UI mode, no HDMI switch set,
	 * and has a camera, a touch screen and a non-zero battery level.
	 */
	fun checkStbOrTv(): Boolean {
		// Short-circuits, so the hardware checks run only when all TV signals are false. A phone
		// with a camera and touch screen still counts as TV when its battery reads 0.
		val isDeviceStbOrTv = hasFeatureLeanback() || hasFeatureTelevision() || isUiModeTelevision() || isHdmiSwitchSet() ||
				!(hasCamera() && hasTouchScreen() && getBatteryPercentage() != 0)
		Log.d(128, "Device is${if (!isDeviceStbOrTv) " NOT STB or TV" else ""}")
		return isDeviceStbOrTv
	}

	/**
	 * Computed once on first access; later HDMI or mode changes need checkStbOrTv().
	 */
	val isStbOrTv: Boolean by lazy { checkStbOrTv() }

	/**
	 * Reads the HDMI state from the first existing sysfs node; true when the value is above zero.
	 */
	fun isHdmiSwitchSet(): Boolean {
		var state = File("/sys/devices/virtual/switch/hdmi/state")
		if (!state.exists())
			state = File("/sys/class/switch/hdmi/state")
		// If no node exists, the last path is read anyway; Scanner then throws and the result is
		// false.
		if (!state.exists())
			state = File("/sys/class/display/display0.hdmi/connect")

		return try {
			val fin = Scanner(state)
			val ret = fin.nextInt()
			fin.close()

			ret > 0
		} catch (e: Exception) {
			false
		}
	}

	fun isUiModeTelevision(): Boolean {
		val uiModeManager =
            context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
		return uiModeManager.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
	}

	fun hasTouchScreen(): Boolean =
		context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)

	fun hasCamera(): Boolean =
		context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)

	fun hasFeatureLeanback(): Boolean =
		(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
				context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

	fun hasFeatureTelevision(): Boolean =
		context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)

	/**
	 * Battery level in percent, from BatteryManager or, on older systems, from the sticky battery intent.
	 */
	fun getBatteryPercentage(): Int {
		val bm: BatteryManager?
		val level: Int
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
			bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
		} else {
			val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
			// A null receiver only returns the sticky battery intent and registers nothing.
			val batteryStatus: Intent? = context.registerReceiver(null, iFilter)
			level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
			val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
			// Example: level 50, scale 100 gives 0.5, so 50. With no intent both are -1, giving
			// 1.0, so 100.
			val batteryPct: Float = level / scale.toFloat()
			(batteryPct * TO_PERCENTAGE).toInt()
		}
	}

	/**
	 * True when the current model is one of the listed exception models.
	 */
	fun isException(): Boolean =
		DeviceBrandHelper.isCurrentModel(context.getString(R.string.nbn_stb_model)) ||
				DeviceBrandHelper.isCurrentModel(context.getString(R.string.bosuntop_dongle_mk903v_model)) ||
				DeviceBrandHelper.isCurrentModel(context.getString(R.string.eltex_stb_nv501_model)) ||
				DeviceBrandHelper.isCurrentModel(context.getString(R.string.mxq_model)) ||
				DeviceBrandHelper.isCurrentModel(context.getString(R.string.mxq_u2_model)) ||
				DeviceBrandHelper.isCurrentModel(context.getString(R.string.mxq_pro_model)) ||
				DeviceBrandHelper.isCurrentModel(context.getString(R.string.mxq_pro_rk322x_box_model))
}
