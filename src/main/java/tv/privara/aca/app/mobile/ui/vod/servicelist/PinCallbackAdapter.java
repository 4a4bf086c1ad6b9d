/*
 * Adapts a Kotlin no-argument callback to the PIN dialog listener: any PIN entry runs the callback
 * without looking at the PIN string, and a dismissal does nothing.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tv.privara.aca.app.mobile.ui.settings.content.PinAlertDialogBuilder;

public final class PinCallbackAdapter implements PinAlertDialogBuilder.PinDialogListener {
    final Function0<Unit> callback;

    PinCallbackAdapter(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onPinEntered(String pin) {
        callback.invoke();
    }

    @Override
    public void onDismissed() {
    }
}
