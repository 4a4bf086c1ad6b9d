/*
 * Handles the slider's rotate message: it moves the view to the next page and schedules the next
 * rotation, or stops rotation when there is no next page. It returns true only when a page was
 * advanced.
 */
package tv.privara.aca.commonui.widget.slider;

import android.os.Handler;
import android.os.Message;

final class SliderMessageHandler implements Handler.Callback {

    final SliderView2 view;

    SliderMessageHandler(SliderView2 view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Integer message = msg != null ? msg.what : null;
        if (message != null && message == SliderView2.getRotateMessageId(view)) {
            int nextPage = SliderView2.getNextPageOf(view);
            // A value of -1 means there is no next page, so rotation stops and the message is
            // reported as unhandled.
            if (nextPage != -1) {
                SliderView2.setCurrentPageOf(view, nextPage, true);
                SliderView2.scheduleRotationOf(view);
                return true;
            } else {
                view.stopRotation();
            }
        }
        return false;
    }
}
