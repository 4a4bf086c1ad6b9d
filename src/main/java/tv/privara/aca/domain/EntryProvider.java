/*
 * Supplies a new AddPaymentInjector.Builder on each get, created as an inner instance bound to the
 * given AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class EntryProvider implements Provider<AddPaymentInjector.Builder> {

    final AcaComponentImpl component;

    EntryProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public AddPaymentInjector.Builder get() {
        return component.new AddPaymentBuilder();
    }
}
