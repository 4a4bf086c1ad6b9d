/*
 * Provider returning a new PromoInjector builder per get call, created as an inner object of the
 * held AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class PayInjectorProvider implements Provider<PromoInjector.Builder> {

    final AcaComponentImpl component;

    PayInjectorProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PromoInjector.Builder get() {
        return component.new PromoInjectorBuilder();
    }
}
