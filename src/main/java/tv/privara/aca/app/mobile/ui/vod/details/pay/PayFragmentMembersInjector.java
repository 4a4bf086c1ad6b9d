package tv.privara.aca.app.mobile.ui.vod.details.pay;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import tv.privara.aca.domain.controller.vod.VodOrderController;

/**
 * Assigns the fields directly. injectVodController fills vodOrderUseCase.
 */
public final class PayFragmentMembersInjector implements e.b_2<BasePayDialog> {
    public static void injectVodController(BasePayDialog BasePayDialog, VodOrderController VodOrderController) {
        BasePayDialog.vodOrderUseCase = VodOrderController;
    }

    /**
     * Gives the dialog the injector its child fragments are injected from.
     */
    public static void injectChildInjector(BasePayDialog basePayDialog, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        basePayDialog.childFragmentInjector = dispatchingAndroidInjector;
    }
}
