/*
 * Dagger members injector for BasePayDialog. injectMembers takes a VodOrderController and a
 * fragment DispatchingAndroidInjector from its providers. It stores them in the dialog's
 * vodOrderUseCase and childFragmentInjector fields.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay;

import dagger.MembersInjector;
import javax.inject.Provider;
import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import tv.privara.aca.domain.controller.vod.VodOrderController;

public final class PayFragmentMembersInjector implements MembersInjector<BasePayDialog> {
    private final Provider<VodOrderController> VodOrderControllerProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

    public PayFragmentMembersInjector(Provider<VodOrderController> VodOrderControllerProvider, Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
        this.VodOrderControllerProvider = VodOrderControllerProvider;
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    }

    /**
     * The order controller is stored in the field named vodOrderUseCase.
     */
    public static void injectVodController(BasePayDialog BasePayDialog, VodOrderController VodOrderController) {
        BasePayDialog.vodOrderUseCase = VodOrderController;
    }

    public static void injectChildInjector(BasePayDialog basePayDialog, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        basePayDialog.childFragmentInjector = dispatchingAndroidInjector;
    }

    @Override
    public void injectMembers(BasePayDialog instance) {
        // The controller is injected before the child injector, with one get() per provider per
        // call. If the controller provider throws, childFragmentInjector is left unset.
        injectVodController(instance, VodOrderControllerProvider.get());
        injectChildInjector(instance, dispatchingAndroidInjectorProvider.get());
    }
}
