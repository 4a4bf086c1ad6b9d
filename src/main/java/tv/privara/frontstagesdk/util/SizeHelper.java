package tv.privara.frontstagesdk.util;

import android.content.res.Resources;
import android.util.TypedValue;

import tv.privara.frontstagesdk.TheApplication;

/**
 * Sizes in screen pixels for values given in dp.
 **/
public final class SizeHelper
{
	/** A dimension resource in pixels, as MiscHelper.getPixelDimen gives it. */
	public static int getDPScaledDimen(int resId)
	{
		return MiscHelper.getPixelDimen(resId);
	}

	/** A size in dp converted to pixels, rounded. */
	public static int getDPScaledDimenSize(int dp)
	{
		Resources res = TheApplication.getAppContext().getResources();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
	}

	/** Height of the system navigation bar in pixels, 0 when the device shows none. */
	public static int getNavigationBarHeight()
	{
		Resources res = TheApplication.getAppContext().getResources();
		int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		int heightId = res.getIdentifier("navigation_bar_height", "dimen", "android");
		if (showId > 0 && heightId > 0 && res.getBoolean(showId))
			return res.getDimensionPixelSize(heightId);
		return 0;
	}
}
