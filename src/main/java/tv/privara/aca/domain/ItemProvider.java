/*
 * Supplies a new AcaActivityInjector.Builder on each get, created as an inner instance bound to
 * the given AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class ItemProvider implements Provider<AcaActivityInjector.Builder> {

    final AcaComponentImpl component;

    ItemProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public AcaActivityInjector.Builder get() {
        return component.new AcaActivityBuilder();
    }
}
