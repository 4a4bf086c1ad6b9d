/*
 * Supplies a new DownloadFragmentInjector.Builder on each get, created as an inner instance bound
 * to the given AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class ListProvider implements Provider<DownloadFragmentInjector.Builder> {

    final AcaComponentImpl component;

    ListProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public DownloadFragmentInjector.Builder get() {
        return component.new DownloadFragmentBuilder();
    }
}
