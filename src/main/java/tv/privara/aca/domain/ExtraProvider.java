package tv.privara.aca.domain;

import f.a.a_2;

class ExtraProvider implements a_2<PayFragmentInjector.Builder> {

    final AcaComponentImpl component;

    ExtraProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PayFragmentInjector.Builder get() {
        // Each call returns a new builder bound to this component instance.
        return component.new PayFragmentBuilder();
    }
}
