/*
 * Turns raw two-pointer touch events into one of six gesture codes and reports each one through an
 * OnMultitouchListener. touchDown records where and when pointer 0 lands, and arms the detector
 * only if pointer 1 follows within TOUCH_TIMEOUT. touchDragged tracks both positions and, once
 * both fingers have moved far enough, classifies the motion as a swipe or a pinch. Every
 * recognised gesture and every touchUp disarms the detector, so at most one action fires per
 * two-finger touch.
 */
package tv.privara.frontstagesdk;

import com.badlogic.gdx.math.Vector2;

import tv.privara.frontstagesdk.util.MiscHelper;

public class MultiTouchGestureDetector
{
	private static final float MIN_DISTANCE = MiscHelper.getPixelDimen(R.dimen.multi_touch_min_distance);	// alone pointer must move 
																											// this distance to become 
																											// available for zoom 
	private static final long TOUCH_TIMEOUT = MiscHelper.getInt(R.integer.multi_touch_timeout);			// time interval between 
																											// touches
	private Vector2 mInitialFirstPointer = new Vector2();
	private Vector2 mInitialSecondPointer = new Vector2();
	private Vector2 mFirstPointer = new Vector2();
	private Vector2 mSecondPointer = new Vector2();
	private long mTouchTime;
	/**
	 * Copied from mDoubleTouch on each touchDown. reset() does not clear it, so it can stay true
	 * after a gesture fires until the next touchDown.
	 */
	private boolean mIsMultiTouch = false;
	private boolean mDoubleTouch = false;
	private final OnMultitouchListener mSwipeListener;

	public static final int SWIP_UP = 0;
	public static final int SWIP_DOWN = 1;
	public static final int SWIP_LEFT = 2;
	public static final int SWIP_RIGHT = 3;
	public static final int PINCH_OUT = 4;
	public static final int PINCH_IN = 5;
	
	public MultiTouchGestureDetector(GLListener context) {
		this(new OnMultitouchListener.DefaultImpl(context));
	}

	public MultiTouchGestureDetector(OnMultitouchListener swipeListener) {
		mSwipeListener = swipeListener;
	}
	
	public boolean isMultiTouch() {
		return mIsMultiTouch;
	}
	
	public void reset() {
		mDoubleTouch = false;
	}

	/**
	 * Handle touch down events.
	 *
	 * @param x     The x coordinate.
	 * @param y     The y coordinate.
	 * @param pointer  pointer index( 0 - first pointer, 1 - second one), the rest touches will be ignored
	 */
	public boolean touchDown(float x, float y, int pointer) {
		// A third or later finger disarms the detector and the event is reported as not handled.
		if (pointer > 1)
		{
			reset();
			return false;
		}

		if (pointer == 0)
		{
			mInitialFirstPointer.set(x, y);
			mFirstPointer.set(x, y);
			mTouchTime = System.currentTimeMillis();
		}
		else
		{
			// If the second finger lands TOUCH_TIMEOUT or later after the first, the detector
			// disarms instead of starting a two-finger gesture.
			if ((System.currentTimeMillis() - mTouchTime) < TOUCH_TIMEOUT)
			{
				mInitialSecondPointer.set(x, y);
				mSecondPointer.set(x, y);
				mDoubleTouch = true;
			}
			else
			{
				reset();
			}
		}

		mIsMultiTouch = mDoubleTouch;

		return true;
	}

	/**
	 * Handle touch drag events.
	 *
	 * @param x     The x coordinate.
	 * @param y     The y coordinate.
	 * @param pointer  on pointer index( 0 - first pointer, 1 - second one)
	 */
	public boolean touchDragged(float x, float y, int pointer)
	{
		if (pointer == 0)
		{
			mFirstPointer.set(x, y);
		}
		else
		{
			mSecondPointer.set(x, y);
		}
		
		if (mDoubleTouch && mSwipeListener != null) 
		{
			float fp = mFirstPointer.dst(mInitialFirstPointer);
			float sp = mSecondPointer.dst(mInitialSecondPointer);
			if (fp > MIN_DISTANCE && sp > MIN_DISTANCE)
			{
				Vector2 vecter1 = new Vector2(mFirstPointer);
				vecter1.sub(mInitialFirstPointer);	
				Vector2 vecter2 = new Vector2(mSecondPointer);
				vecter2.sub(mInitialSecondPointer);

				// Vector2.angle() gives degrees in 0..360 from the +x axis, and subtracting 180
				// recentres it on -x. Example: a move of (-10, 0) gives 180-180=0, which is under
				// 45, so it is SWIP_LEFT if the other finger agrees; a move of (10, 0) gives -180.
				float angle1 = vecter1.angle() - 180;
				float angle2 = vecter2.angle() - 180;
				
				// Each swipe needs both fingers inside the same 90-degree sector. If the fingers
				// fall in different sectors, the code falls through to the pinch test.
				if (Math.abs(angle1) < 45 && Math.abs(angle2) < 45) {
					reset();
					mSwipeListener.onTwoFingersAction(SWIP_LEFT);
					return true;
				} else if (Math.abs(angle1) > 135 && Math.abs(angle2) > 135) {
					reset();
					mSwipeListener.onTwoFingersAction(SWIP_RIGHT);
					return true;
				} else if (angle1 > 45 && angle1 < 135 && angle2 > 45 && angle2 < 135) {
					reset();
					mSwipeListener.onTwoFingersAction(SWIP_DOWN);
					return true;
				} else if (angle1 < -45 && angle1 > -135 && angle2 < -45 && angle2 > -135) {
					reset();
					mSwipeListener.onTwoFingersAction(SWIP_UP);
					return true;
				}
				else
				{
					// This is the angle between the two movement vectors. Over 90 degrees means
					// the fingers moved roughly in opposite directions, which is treated as a
					// pinch. Both lengths exceed MIN_DISTANCE here, so the divisor is never zero.
					double angle = Math.acos(vecter1.dot(vecter2) / (vecter1.len() * vecter2.len()));
					if (angle > Math.PI / 2)
					{
						// This is how much the spacing between the fingers has grown since
						// touchdown. Example: initial spacing 100 and current spacing 160 give 60,
						// so PINCH_OUT; shrinking spacing gives PINCH_IN.
						float delta1 = mSecondPointer.dst(mFirstPointer) - mInitialSecondPointer.dst(mInitialFirstPointer);
						reset();
						if (delta1 > 0)
							mSwipeListener.onTwoFingersAction(PINCH_OUT);
						else
							mSwipeListener.onTwoFingersAction(PINCH_IN);
						return true;
					}
				}
			}		
		}
		// When no gesture is recognised yet, the event counts as consumed only while the detector
		// is armed.
		return mDoubleTouch;
	}
	
	/**
	 * Handle touch release events.
	 */
	public void touchUp(float x, float y, int pointer) {
		reset();
	}
	
	public interface OnMultitouchListener {
		
		boolean onTwoFingersAction(int swip_left);
		
		public class DefaultImpl implements OnMultitouchListener {

			private final GLListener mGlListener;

			public DefaultImpl(GLListener glListener) {
				this.mGlListener = glListener;
			}

			/**
			 * Both horizontal swipes trigger back handling and both vertical swipes open the
			 * zapping screen. An unknown code returns false.
			 */
			public boolean onTwoFingersAction(int swip_type) {
				
				switch (swip_type) {
				case SWIP_LEFT:
					mGlListener.handleBackPressed();
					return true;
				case SWIP_UP:
				case SWIP_DOWN:
					mGlListener.startZappingScreen();
					return true;
				case PINCH_IN:
					mGlListener.bringToFront(0, true);
					return true;
				case PINCH_OUT:
					mGlListener.bringToFront(2, true);
					return true;
				case SWIP_RIGHT:
					mGlListener.handleBackPressed();
					return true;
				default:
					return false;
				}
			}
		}
	}
}
