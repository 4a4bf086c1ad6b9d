/*
 * Handles a tap on one social-network row: reports that row's network type to the popup listener,
 * then closes the popup. Because selection is reported before dismissal, the listener sees
 * onSocialNetworkSelected before onDismiss.
 */
package tv.privara.aca.app.mobile.ui.social;

import android.view.View;

import tv.privara.aca.domain.social.SocialNetworkManager;

class SocialItemClickListener implements View.OnClickListener {
    final SocialNetworkManager.SocialNetworkType type;
    final SocialNetworkAdapter adapter;

    SocialItemClickListener(SocialNetworkAdapter adapter, SocialNetworkManager.SocialNetworkType type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        adapter.popup.listener.onSocialNetworkSelected(type);
        adapter.popup.dismiss();
    }
}
