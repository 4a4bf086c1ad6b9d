package tv.privara.aca.domain;

import f.a.a_2;

class FrameProvider implements a_2<ServiceListInjector.Builder> {

    final AcaComponentImpl component;

    FrameProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public ServiceListInjector.Builder get() {
        // Each call returns a new builder bound to this component instance.
        return component.new ServiceListBuilder();
    }
}
