/*
 * Adapts a Kotlin Function0 to Runnable; run invokes it and discards the result.
 */
package tv.privara.aca.domain.controller;

import kotlin.jvm.functions.Function0;

final class CallbackRunnable implements Runnable {
    final Function0 action;

    CallbackRunnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
