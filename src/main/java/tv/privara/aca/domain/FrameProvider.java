/*
 * Supplies a new ServiceListInjector.Builder on each get, created as an inner instance bound to
 * the given AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class FrameProvider implements Provider<ServiceListInjector.Builder> {

    final AcaComponentImpl component;

    FrameProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public ServiceListInjector.Builder get() {
        return component.new ServiceListBuilder();
    }
}
