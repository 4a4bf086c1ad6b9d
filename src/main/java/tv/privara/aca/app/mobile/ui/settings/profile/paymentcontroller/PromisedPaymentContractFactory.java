/*
 * Dagger factory for PromisedPaymentContract. get takes a controller from its provider and passes
 * it to provide. provide calls the module's provider method, rejects null, and returns that same
 * controller as the contract.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PromisedPaymentContractFactory implements Factory<PromisedPaymentContract> {
    private final PromisedPaymentModule module;
    private final Provider<PromisedPaymentController> controllerProvider;

    public PromisedPaymentContractFactory(PromisedPaymentModule module, Provider<PromisedPaymentController> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    @Override
    public PromisedPaymentContract get() {
        return provide(module, controllerProvider.get());
    }

    public static PromisedPaymentContract provide(PromisedPaymentModule promisedPaymentModule, PromisedPaymentController promisedPaymentController) {
        promisedPaymentModule.providePromisedPaymentController(promisedPaymentController);
        // Throws NullPointerException with this message when the controller is null.
        Preconditions.checkNotNull(promisedPaymentController, "Cannot return null from a non-@Nullable @Provides method");
        // The cast succeeds only if the controller's runtime type implements
        // PromisedPaymentContract; otherwise it throws ClassCastException.
        return (PromisedPaymentContract) promisedPaymentController;
    }
}
