package tv.privara.aca.domain;

import f.a.a_2;

class ListProvider implements a_2<DownloadFragmentInjector.Builder> {

    final AcaComponentImpl component;

    ListProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public DownloadFragmentInjector.Builder get() {
        // Each call returns a new builder bound to this component instance.
        return component.new DownloadFragmentBuilder();
    }
}
