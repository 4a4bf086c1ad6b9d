/*
 * Reads dimension resources as pixel sizes through the Services context.
 */
package app.util;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.connectivity.Services;

public class ScaleDimens extends CommonUtils {
	/**
	 * Static fields are resolved when the class loads, so the Services context must be available
	 * before ScaleDimens is first used.
	 */
	private static int defaultMinSize = getDimensionPixelSize(R.dimen.default_min_size);
	
	private static int defaultComponentsMargin = getPixelSize(R.dimen.default_components_margin);

	public static int getDefaultMinSize() {
		return defaultMinSize;
	}
	
	public static int getDimensionPixelSize(int id) {
		return Services.getContext().getResources().getDimensionPixelSize(id);
	}
	
	public static int getPixelSize(int id) {
		return Services.getContext().getResources().getDimensionPixelSize(id);
	}
}
