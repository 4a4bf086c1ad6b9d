/*
 * Provider that, on every get call, creates a fresh CreditCardListInjector builder as an inner
 * object bound to the stored AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class AddPaymentInjectorProvider implements Provider<CreditCardListInjector.Builder> {

    final AcaComponentImpl component;

    AddPaymentInjectorProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public CreditCardListInjector.Builder get() {
        return component.new CreditCardListInjectorBuilder();
    }
}
