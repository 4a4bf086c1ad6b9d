/*
 * Turns raw touches on a view into taps for TapGestureDetector. A single-pointer DOWN records a
 * press, a MOVE beyond touch slop within the tap timeout cancels it, and an UP that ends a short
 * press counts as a tap. The counting state (press, last tap, tapCount) lives on the detector, so
 * it carries over from one gesture to the next.
 */
package tv.privara.aca.commonui.widget

import android.view.MotionEvent
import android.view.View

internal class DoubleTapTouchListener(
        val detector: TapGestureDetector,
        private val view: View,
        val callback: ((type: Int, isForward: Boolean, isDoubleTap: Boolean) -> Unit)
) : View.OnTouchListener {

    /**
     * Returns true for every action, so the view's own onTouchEvent never receives these events.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (event.action) {

        MotionEvent.ACTION_DOWN -> {
            if (event.pointerCount == 1) {
                detector.pressEvent.recordEvent(event)
            } else {
                detector.pressEvent.clear()
            }

            true
        }

        MotionEvent.ACTION_UP -> {

            var mLastTapEvent = detector.lastTapEvent
            val mPressEvent = detector.pressEvent
            // pressEvent.time is 0 when no press was recorded or the press was cancelled, so such
            // UPs are ignored.
            if (mPressEvent.time > 0 && event.eventTime - event.downTime < detector.longPressTimeout) { // this is a press(not long), not a swipe
                // A tap continues the sequence only if it comes within the double-tap timeout of
                // the previous one and within the double-tap slop on both axes; otherwise the
                // count restarts at 1.
                if (mLastTapEvent.time > 0 &&
                        event.eventTime - mLastTapEvent.time < detector.doubleTapTimeout &&
                        Math.abs(event.x - mLastTapEvent.x) < detector.viewConfiguration.scaledDoubleTapSlop &&
                        Math.abs(event.y - mLastTapEvent.y) < detector.viewConfiguration.scaledDoubleTapSlop) {
                    detector.tapCount++ // increment tapcount, this is a double-tap
                } else {
                    detector.tapCount = 1
                }

                // record the tap event
                mLastTapEvent = detector.lastTapEvent
                mLastTapEvent.recordEvent(event)

                // schedule a runnable to fire after the double-tap timeout
                val isForward = event.x > (view.right + view.left) / 2

                // isForward is true when the tap's x lies beyond half of the view's left plus
                // right. The first tap is reported at once with type 0 and isDoubleTap false.
                // Every tap, including the first, also posts a MultiTapRunnable after the
                // double-tap timeout, carrying the count as it stood at that tap.
                val mThisTapCount = detector.tapCount
                if (detector.tapCount == 1) {
                    callback.invoke(0, isForward, false)
                }
                detector.handler.postDelayed(MultiTapRunnable(this, mThisTapCount,isForward), detector.doubleTapTimeout)
            }

            true
        }
        MotionEvent.ACTION_MOVE -> {
            // cancel the press if finger moves too much
            if (event.eventTime - event.downTime < detector.tapTimeout &&
                    (Math.abs(event.x - detector.pressEvent.x) > detector.viewConfiguration.scaledTouchSlop ||
                    Math.abs(event.y - detector.pressEvent.y) > detector.viewConfiguration.scaledTouchSlop)) {
                // Only the time is reset, and that is the field the UP check reads.
                detector.pressEvent.clear()
            }
            true
        }
        else -> true
    }
}
