/*
 * Wraps a vertical ViewPager2 of channel pages in a FrameLayout and keeps an interactive flag. A
 * vertical scroll clears the flag and schedules PagerShowRunnable to set it again 1.5 s after the
 * last scroll. Each real change of the flag is reported to the VisibilityListener. Content is
 * drawn only while the flag is clear, and taps reach the click listener only while it is set.
 * Channel indexes are mapped onto the adapter's repeated range, so the count stored by
 * setFragments drives every position calculation.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

/**
 * @class View pager with channels pages
 */
public class ChannelsViewPager extends FrameLayout {
	private GestureDetectorCompat gestureDetector;
	final Handler handler = new Handler();
	ViewPager2 viewPager;
	boolean interactive = true;
	View.OnClickListener clickListener;
	Runnable hideRunnable = new PagerShowRunnable(this);
	private VisibilityListener visibilityListener;
	int pageCount = 0;

	public ChannelsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ChannelsViewPager(Context context) {
		super(context);
		initViews();
	}

	final void setInteractionEnabled(boolean enabled) {
		// The listener fires only on a real change; a redraw is requested every time so the draw
		// gating below takes effect.
		boolean changed = interactive != enabled;
		interactive = enabled;
		if (changed && visibilityListener != null)
			visibilityListener.onVisibilityChanged(interactive);
		postInvalidate();
	}

	private void initViews() {
		viewPager = new ViewPager2(getContext());
		viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
		addView(viewPager);

		gestureDetector = new GestureDetectorCompat(getContext(), new PagerGestureListener(this));
	}

	public void cancelHide() {
		handler.removeCallbacks(hideRunnable);
	}

	public void setFragments(Fragment parent, FragmentProvider provider) {
		// pageCount is stored before the adapter is built, because the adapter reads it for both
		// its size and its position mapping.
		pageCount = provider.getCount();
		viewPager.setAdapter(new ChannelsPagerAdapter(this, parent, provider));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn only while not interactive; draw and onDraw are gated the same way.
		if (!interactive)
			super.dispatchDraw(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!interactive) {
			super.draw(canvas);
		}
	}

	public int getCurrentItem() {
		// Needs setFragments to have run with at least one channel, since the remainder is taken
		// by pageCount.
		return viewPager.getCurrentItem() % pageCount;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the listener and the pending runnable stops a delayed callback from reaching
		// the owner after detach.
		visibilityListener = null;
		handler.removeCallbacks(hideRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!interactive)
			super.onDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The detector only watches the event; interception is left to the default, so ViewPager2
		// still gets the touch.
		gestureDetector.onTouchEvent(event);
		return super.onInterceptTouchEvent(event);
	}

	public void setCurrentItem(final int position) {
		// Jumps without animation into the 100th repetition; e.g. 5 channels and position 7 give
		// 500 + 2 = 502.
		viewPager.setCurrentItem(100 * pageCount + (position % pageCount), false);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Kept so PagerGestureListener can call it on a tap, gated by the interactive flag.
		this.clickListener = l;
		super.setOnClickListener(l);
	}

	/**
	 * Sets the listener notified when the pager gets hidden or shown
	 */
	public void setOnHiddenListener(VisibilityListener listener) {
		visibilityListener = listener;
	}

	public interface FragmentProvider {
		int getCount();
		Fragment getFragment(int index);
	}

	public interface VisibilityListener {
		void onVisibilityChanged(boolean hidden);
	}
}
