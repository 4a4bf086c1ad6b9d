package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Toolbar that lets its parent class process touches but never consumes them, so events pass on to
 * the views behind or around it.
 */
public class UntouchableToolbar extends CustomToolbar {

    public UntouchableToolbar(Context context) {
        super(context);
    }

    public UntouchableToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass still sees the event, but returning false marks it unhandled, so the
        // toolbar gets no follow-up events after a down.
        super.onTouchEvent(ev);
        return false;
    }

}
