/*
 * Drives the channel pager's interactive flag from touch. A vertical scroll step of at least 5
 * pixels restarts a 1.5 s timer and clears the flag. A single tap calls the pager's click listener
 * only while interactive.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.view.GestureDetector;
import android.view.MotionEvent;

// vertical gesture detector
class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ChannelsViewPager pager;

	PagerGestureListener(ChannelsViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down lets the detector go on to report scroll and tap events for this
		// gesture.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (Math.abs(distanceY) >= 5F) {
			pager.handler.removeCallbacks(pager.hideRunnable);
			pager.handler.postDelayed(pager.hideRunnable, 1500);
			pager.setInteractionEnabled(false);
		}
		// The scroll is never reported as consumed.
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (pager.clickListener != null && pager.interactive) {
			pager.clickListener.onClick(pager);
		}
		return super.onSingleTapUp(e);
	}
}
