/*
 * Presenter that maps PIN settings onto the store: enabled is read through isActive but written
 * through setVisible, required maps to isEnabled and setEnabled, and setPin writes the stored
 * value.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import tv.privara.aca.domain.controller.SettingsStore;

import app.mvp.view.MvpView;
import app.mvp.view.Presenter;

public class PinSettingsModel extends Presenter<MvpView> {

    /**
     * Shared with the dialogs through getSettingsStore, so PIN checks and updates there act on
     * this same store.
     */
    private final SettingsStore controller;


    public PinSettingsModel(SettingsStore controller) {
        this.controller = controller;
    }

    public boolean isPinEnabled() {
        return controller.isActive();
    }

    public boolean isPinRequired() {
        return controller.isEnabled();
    }

    public void setPinRequired(boolean enabled) {
        controller.setEnabled(enabled);
    }

    public void setPin(String pinCode) {
        controller.setValue(pinCode);
    }

    public void setPinEnabled(boolean isEnabled) {
        controller.setVisible(isEnabled);
    }

    public SettingsStore getSettingsStore() {
        return controller;
    }
}
