/*
 * Provider returning a new AutomaticPaymentsInjector builder per get call, created as an inner
 * object of the held AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class AutomaticPaymentsInjectorProvider implements Provider<AutomaticPaymentsInjector.Builder> {

    final AcaComponentImpl component;

    AutomaticPaymentsInjectorProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public AutomaticPaymentsInjector.Builder get() {
        return component.new AutomaticPaymentsInjectorBuilder();
    }
}
