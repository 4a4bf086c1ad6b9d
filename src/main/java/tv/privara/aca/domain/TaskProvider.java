package tv.privara.aca.domain;

import f.a.a_2;

class TaskProvider implements a_2<StreamDownloadingServiceInjector.Builder> {

    final AcaComponentImpl component;

    TaskProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public StreamDownloadingServiceInjector.Builder get() {
        // Each call returns a new builder bound to this component instance, never a shared one.
        return component.new StreamDownloadingServiceBuilder();
    }
}
