package tv.privara.aca.domain;

import f.a.a_2;

class ViewProvider implements a_2<PayInjector.Builder> {

    final AcaComponentImpl component;

    ViewProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PayInjector.Builder get() {
        // Each call returns a new builder bound to this component instance.
        return component.new PayBuilder();
    }
}
