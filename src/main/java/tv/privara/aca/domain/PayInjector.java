/*
 * Dagger Android injector for PayByCardDialog, with the abstract Builder a component extends.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayByCardDialog;

public interface PayInjector extends AndroidInjector<PayByCardDialog> {
    abstract class Builder extends AndroidInjector.Builder<PayByCardDialog> {
    }
}
