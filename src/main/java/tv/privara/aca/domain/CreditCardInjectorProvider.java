/*
 * Provider returning a new PromoDialogInjector builder per get call, created as an inner object of
 * the held AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class CreditCardInjectorProvider implements Provider<PromoDialogInjector.Builder> {

    final AcaComponentImpl component;

    CreditCardInjectorProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PromoDialogInjector.Builder get() {
        return component.new PromoDialogInjectorBuilder();
    }
}
