/*
 * Shared RxJava Action whose run has no effect; INSTANCE lets callers reuse one object.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

import io.reactivex.functions.Action;

final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
