package tv.privara.frontstagesdk.util;

import android.os.CountDownTimer;

/**
 * The class is a timer which shows a toast with history on each tick and clears it when finished. 
 **/
class ToastTimer extends CountDownTimer
{
        final ToastWithHistory toast;

	ToastTimer(ToastWithHistory toast, long millisInFuture, long interval)
        {
		super(millisInFuture, interval);
		this.toast = toast;
	}

	@Override
	public void onFinish()
        {
		toast.clear();
	}

	@Override
	public void onTick(long remainingTimeInterval)
        {
		// Shown again every interval milliseconds until startTime elapses; onFinish then clears
		// it.
		toast.toast.show();
	}
}
