package tv.privara.frontstagesdk;

import android.view.View;

import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;

/**
 * Shared sizes and constants of the GL UI. Sizes are in screen pixels.
 */
public final class C {

	/** A measure spec of size 0 and mode UNSPECIFIED. */
	public static final int MEASURE_SPEC_UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

	public static final int COMPONENT_MARGIN = MiscHelper.getDefaultMargin();
	public static final int MULTIROW_POSTER_DIVIDER_SIZE = MiscHelper.getDefaultMargin();
	public static final int WATCHING_TIMELINE_MARGIN = MiscHelper.getPixelDimen(R.dimen.watching_timeline_margin);
	public static final int TITLE_FONT_SIZE = MiscHelper.getPixelDimen(R.dimen.material_font_size_title);
	/** A color resource id, as RectangleShape.setColor(int) takes it. */
	public static final int SCREEN_BACK_COLOR = R.color.screen_background;

	/** Spinner frames are the drawables R.string.spinner_resource_prefix + 1..SPINNER_FRAME_COUNT. */
	public static final int SPINNER_FRAME_COUNT = 12;
	public static final int SPINNER_SIZE_LARGE = SizeHelper.getDPScaledDimenSize(96);
	public static final int SPINNER_SIZE_MEDIUM = SizeHelper.getDPScaledDimenSize(64);
	public static final int SPINNER_SIZE_SMALL = SizeHelper.getDPScaledDimenSize(48);

	public static final long NAVIGATION_BAR_AUTO_HIDE_DELAY_MS = 3000L;

	/** One turn of the spinner animation, in seconds. */
	public static float getSpinnerDurationSec() {
		return 1f;
	}

	/** Height shared by program and VOD posters. */
	public static int getPosterHeight() {
		return MiscHelper.getPixelDimen(R.dimen.frame_poster_height);
	}

	/** Width of a (landscape) program poster. */
	public static int getPosterProgramWidth() {
		return MiscHelper.getPixelDimen(R.dimen.frame_poster_width);
	}

	/** Width of a (portrait) VOD poster of getPosterHeight, in the proportion of the narrow frame poster. */
	public static int getPosterVodWidth() {
		return Math.round((float) MiscHelper.getPixelDimen(R.dimen.narrow_frame_poster_width) * getPosterHeight()
				/ MiscHelper.getPixelDimen(R.dimen.narrow_frame_poster_height));
	}

	public static int measureWidthExactlySpec(int width) {
		return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
	}

	public static int measureHeightExactlySpec(int height) {
		return View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
	}

	public static int measureWidthAtmostSpec(int width) {
		return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
	}

	public static int measureHeightAtmostSpec(int height) {
		return View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
	}
}
