/*
 * Dagger Android injector for PayRentDialog, with the abstract Builder a component extends.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayRentDialog;

public interface PayDialogInjector extends AndroidInjector<PayRentDialog> {
    abstract class Builder extends AndroidInjector.Builder<PayRentDialog> {
    }
}
