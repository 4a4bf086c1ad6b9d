package tv.privara.aca.domain;

import f.a.a_2;

class ZoneProvider implements a_2<PayDialogInjector.Builder> {

    final AcaComponentImpl component;

    ZoneProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PayDialogInjector.Builder get() {
        // Each call returns a new builder bound to this component instance.
        return component.new PayDialogBuilder();
    }
}
