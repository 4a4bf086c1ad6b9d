package tv.privara.aca.domain;

import javax.inject.Provider;

/**
 * Supplies a new PayDialogInjector.Builder on each get, created as an inner instance bound to the
 * given AcaComponentImpl.
 */
class ZoneProvider implements Provider<PayDialogInjector.Builder> {

    final AcaComponentImpl component;

    ZoneProvider(AcaComponentImpl component) {
        this.component = component;
    }

    @Override
    public PayDialogInjector.Builder get() {
        return component.new PayDialogBuilder();
    }
}
