package tv.privara.aca.domain;

import javax.inject.Provider;

/**
 * Supplies a new StreamDownloadingServiceInjector.Builder on each get, created as an inner
 * instance bound to the given AcaComponentImpl.
 */
class TaskProvider implements Provider<StreamDownloadingServiceInjector.Builder> {

    final AcaComponentImpl component;

    TaskProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public StreamDownloadingServiceInjector.Builder get() {
        return component.new StreamDownloadingServiceBuilder();
    }
}
