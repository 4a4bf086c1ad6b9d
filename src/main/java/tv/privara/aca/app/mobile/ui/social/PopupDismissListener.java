/*
 * Forwards the popup's dismiss event to the SocialNetworkPopup listener.
 */
package tv.privara.aca.app.mobile.ui.social;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SocialNetworkPopup popup;

    PopupDismissListener(SocialNetworkPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.listener.onDismiss();
    }
}
