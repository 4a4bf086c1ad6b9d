/*
 * Supplies a new DownloadSettingsInjector.Builder on each get, created as an inner instance bound
 * to the given AcaComponentImpl.
 */
package tv.privara.aca.domain;

import javax.inject.Provider;

class NodeProvider implements Provider<DownloadSettingsInjector.Builder> {

    final AcaComponentImpl component;

    NodeProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public DownloadSettingsInjector.Builder get() {
        return component.new DownloadSettingsBuilder();
    }
}
