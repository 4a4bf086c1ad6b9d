/*
 * Cancels any pending system UI update on the GDX scheduler, and reschedules the activity's update
 * after a fixed delay only when the bars have become fully visible.
 */
package tv.privara.frontstagesdk;

import android.view.View;

import com.badlogic.gdx.backends.android.GdxScheduler;

class SystemUiVisibilityChangeListener implements View.OnSystemUiVisibilityChangeListener {

	final SnowflakeActivity activity;

	SystemUiVisibilityChangeListener(final SnowflakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(final int visibility) {
		GdxScheduler.instance.removeRunnable(activity.mUpdateSystemUiVisibilityRunnable);

		if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
			GdxScheduler.instance.postRunnable(activity.mUpdateSystemUiVisibilityRunnable, C.NAVIGATION_BAR_AUTO_HIDE_DELAY_MS);
	}
}
