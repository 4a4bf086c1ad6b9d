package tv.privara.aca.domain;

import f.a.a_2;

class NodeProvider implements a_2<DownloadSettingsInjector.Builder> {

    final AcaComponentImpl component;

    NodeProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public DownloadSettingsInjector.Builder get() {
        // Each call returns a new builder bound to this component instance.
        return component.new DownloadSettingsBuilder();
    }
}
