/*
 * Dagger Android injector for PayTypeDialog, with the abstract Builder a component extends.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayTypeDialog;

public interface PayFragmentInjector extends AndroidInjector<PayTypeDialog> {
    abstract class Builder extends AndroidInjector.Builder<PayTypeDialog> {
    }
}
