/*
 * Restarts the quick-switch dialog's auto-hide timer on every touch of its list.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final QuickSwitchDialog fragment;

    TouchListener(QuickSwitchDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.scheduleHide();
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }
}
