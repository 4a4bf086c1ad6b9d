/*
 * Holds the shared state and system timeouts for tap detection, and on construction installs a
 * DoubleTapTouchListener on the given view, replacing any touch listener the view had. The
 * listener changes tapCount and the two TapEvent records held here.
 */
package tv.privara.aca.commonui.widget

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class TapGestureDetector(view: View, callback: (type: Int, isForward: Boolean, isDoubleTap: Boolean) -> Unit) {

    var tapCount = 0
    /**
     * Bound to the Looper of the constructing thread, so the detector must be created on a thread
     * that has one, such as the main thread.
     */
    internal val handler = Handler()
    internal val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()
    internal val tapTimeout = ViewConfiguration.getTapTimeout().toLong()
    internal val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    internal val viewConfiguration = ViewConfiguration.get(view.context)

    internal var pressEvent = TapEvent()
    internal var lastTapEvent = TapEvent()

    /**
     * A time of 0 marks that no event is recorded.
     */
    data class TapEvent(var time: Long = 0L, var x: Float = 0f, var y: Float = 0f) {

        // Resets only the time; x and y keep their last values.
        fun clear() {
            time = 0
        }

        fun recordEvent(event: MotionEvent) {
            time = event.eventTime
            x = event.x
            y = event.y
        }

        override fun toString(): String = "Event(time=$time, x=$x, y=$y)"
    }

    init {
        view.setOnTouchListener(DoubleTapTouchListener(this, view, callback))
    }
}
