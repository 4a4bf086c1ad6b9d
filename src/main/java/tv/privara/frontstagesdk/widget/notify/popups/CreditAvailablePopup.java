/*
 * Credit-available popup whose click opens an account screen when payments are allowed, and
 * otherwise passes the sender to processNews with no entity.
 */
package tv.privara.frontstagesdk.widget.notify.popups;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.notifications.CreditAvailableNotification;

public class CreditAvailablePopup extends DefaultNotificationPopup<CreditAvailableNotification> {

    public CreditAvailablePopup(GLListener glListener, CreditAvailableNotification notification) {
        super(glListener, notification);
    }

    @Override
    protected void onClicked(GLListener glListener) {
        if (TheApplication.getPolicies().isPaymentAllowed()) {
            // Uses the field rather than the parameter; click passes mGLListener, so both are the
            // same object.
            mGLListener.startScreen(GLListener.getScreenFactory().createAccountScreenIntent(3));
        }
        else {
            glListener.processNews(getNotification().getSender(), null);
        }
    }
}
