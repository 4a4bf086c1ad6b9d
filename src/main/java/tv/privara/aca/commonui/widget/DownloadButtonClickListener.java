package tv.privara.aca.commonui.widget;

import android.view.View;

/**
 * Click listener that hands the button and its current state to the button's state handler.
 */
final class DownloadButtonClickListener implements View.OnClickListener {

    final DownloadViewControlButton button;


    DownloadButtonClickListener(DownloadViewControlButton button) {
        super();
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The handler is read from the button on every click, so a replacement set later takes
        // effect without a new listener.
        kotlin.jvm.functions.Function2 callback = button.getStateHandlerCallback();
        DownloadViewControlButton target = button;
        callback.invoke(target, target.getState());
    }
}
