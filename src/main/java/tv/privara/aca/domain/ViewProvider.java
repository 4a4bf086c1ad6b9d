package tv.privara.aca.domain;

import javax.inject.Provider;

/**
 * Supplies a new PayInjector.Builder on each get, created as an inner instance bound to the given
 * AcaComponentImpl.
 */
class ViewProvider implements Provider<PayInjector.Builder> {

    final AcaComponentImpl component;

    ViewProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PayInjector.Builder get() {
        return component.new PayBuilder();
    }
}
