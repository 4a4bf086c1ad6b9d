/*
 * Provider returning a new CreditCardListScreenInjector builder per get call, created as an inner
 * object of the held AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class ServiceInjectorProvider implements Provider<CreditCardListScreenInjector.Builder> {

    final AcaComponentImpl component;

    ServiceInjectorProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public CreditCardListScreenInjector.Builder get() {
        return component.new CreditCardListScreenInjectorBuilder();
    }
}
