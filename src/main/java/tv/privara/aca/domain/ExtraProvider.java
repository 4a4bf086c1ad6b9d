/*
 * Supplies a new PayFragmentInjector.Builder on each get, created as an inner instance bound to
 * the given AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class ExtraProvider implements Provider<PayFragmentInjector.Builder> {

    final AcaComponentImpl component;

    ExtraProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PayFragmentInjector.Builder get() {
        return component.new PayFragmentBuilder();
    }
}
