/*
 * Provider returning a new UiScreenInjector builder per get call, built as an inner object of the
 * held AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class DetailsInjectorProvider implements Provider<UiScreenInjector.Builder> {

    final AcaComponentImpl component;

    DetailsInjectorProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public UiScreenInjector.Builder get() {
        return component.new UiScreenInjectorBuilder();
    }
}
