/*
 * Positive-button handler of the support report dialog: a click starts the support email request,
 * with a RequestErrorCallback that sends failures back to the fragment.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import android.content.DialogInterface;

import tv.privara.aca.api.requests.RequestManager;

class ReportClickListener implements DialogInterface.OnClickListener {
    final SettingsListFragment fragment;

    ReportClickListener(SettingsListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface ignored, int which){
        RequestManager.sendSupportEmail(new RequestErrorCallback(this), this);
    }
}
