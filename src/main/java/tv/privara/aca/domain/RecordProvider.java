/*
 * Supplies a new SliderInjector.Builder on each get, created as an inner instance bound to the
 * given AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class RecordProvider implements Provider<SliderInjector.Builder> {

    final AcaComponentImpl component;

    RecordProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public SliderInjector.Builder get() {
        return component.new SliderBuilder();
    }
}
