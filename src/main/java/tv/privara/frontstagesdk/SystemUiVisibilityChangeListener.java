package tv.privara.frontstagesdk;

import android.view.View;

class SystemUiVisibilityChangeListener implements View.OnSystemUiVisibilityChangeListener {

	final SnowflakeActivity activity;

	SystemUiVisibilityChangeListener(final SnowflakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(final int visibility) {
		// Cancels any pending update so only one is ever queued.
		activity.removeRunnable(activity.mUpdateSystemUiVisibilityRunnable);

		// Only a fully visible state reschedules the update; any other state leaves it cancelled.
		if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
			activity.postRunnable(activity.mUpdateSystemUiVisibilityRunnable, C.NAVIGATION_BAR_AUTO_HIDE_DELAY_MS);
	}
}
