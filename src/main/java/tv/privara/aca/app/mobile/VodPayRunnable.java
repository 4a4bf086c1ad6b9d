/*
 * Opens a PayRentDialog for one VOD item on the activity's support fragment manager when run. The
 * dialog is shown with a null tag, so it cannot later be found by tag.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayRentDialog;

final class VodPayRunnable
implements Runnable {
    final AcaActivity activity;
    final VODItemModel model;

    VodPayRunnable(AcaActivity acaActivity, VODItemModel vODItemModel) {
        this.activity = acaActivity;
        this.model = vODItemModel;
    }

    @Override
    public final void run() {
        PayRentDialog.Companion.newInstance(this.model).show(this.activity.getSupportFragmentManager(), null);
    }
}
