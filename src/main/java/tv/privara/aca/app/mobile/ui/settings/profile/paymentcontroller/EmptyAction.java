/*
 * A single shared Action whose run does nothing, for callers that need an Action but have no work.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

import io.reactivex.functions.Action;

final class EmptyAction implements Action {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void run() {
    }
}
