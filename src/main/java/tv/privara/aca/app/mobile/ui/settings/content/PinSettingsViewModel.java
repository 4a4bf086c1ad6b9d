/*
 * Bindable state for the PIN screen: two observable flags seeded from the presenter at
 * construction and three action callbacks the layout can invoke. togglePinEnabled and
 * setPinRequired update both the store, through the presenter, and the matching flag, so the bound
 * switches follow the stored settings.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import androidx.databinding.ObservableBoolean;

import app.mvp.view.MvpView;
import app.mvp.view.PresenterBinding;

import tv.privara.aca.commonui.widget.ActionCallback;

public class PinSettingsViewModel extends PresenterBinding<PinSettingsModel> implements MvpView {
    public final ObservableBoolean pinEnabled = new ObservableBoolean(false);
    public final ObservableBoolean pinRequired = new ObservableBoolean(false);
    public final ActionCallback toggleHandler = new PinToggleHandler(this);
    public final ActionCallback requestHandler = new PinRequestHandler(this);
    public final ActionCallback disableHandler = new PinDisableHandler(this);
    final PinSettingsFragment fragment;

    public PinSettingsViewModel(PinSettingsFragment fragment, PinSettingsModel host) {
        super(host);
        this.fragment = fragment;
        pinRequired.set(host.isPinRequired());
        pinEnabled.set(host.isPinEnabled());
    }

    final void togglePinEnabled() {
        // Writes the negated current flag before flipping it, so store and flag end on the same
        // value; for example, false writes true, then the flag becomes true.
        presenter.setPinEnabled(!pinEnabled.get());
        toggleFlag(pinEnabled);
    }

    private static void toggleFlag(ObservableBoolean flag) {
        flag.set(!flag.get());
    }

    final void submitPin(String pinValue) {
        presenter.setPin(pinValue);
    }

    public void setPinRequired(boolean pinRequired) {
        this.pinRequired.set(pinRequired);
        this.presenter.setPinRequired(pinRequired);
    }
}
