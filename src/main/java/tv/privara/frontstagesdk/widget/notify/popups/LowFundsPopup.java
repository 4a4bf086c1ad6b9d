/*
 * Low-funds popup whose click opens the payment screen when payments are allowed, and otherwise
 * passes the sender to processNews with no entity.
 */
package tv.privara.frontstagesdk.widget.notify.popups;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.notifications.LowFundsNotification;

public class LowFundsPopup extends DefaultNotificationPopup<LowFundsNotification> {

    public LowFundsPopup(GLListener glListener, LowFundsNotification notification) {
        super(glListener, notification);
    }

    @Override
    protected void onClicked(GLListener glListener) {
        // The policy is read at click time, so a change made after the popup was built still
        // applies.
        if (TheApplication.getPolicies().isPaymentAllowed()) {
            glListener.showPaymentScreen();
        }
        else {
            glListener.processNews(getNotification().getSender(), null);
        }
    }
}
