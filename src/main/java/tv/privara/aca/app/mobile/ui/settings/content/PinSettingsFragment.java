/*
 * Screen that hosts the PIN settings: it injects its presenter, creates a PinSettingsViewModel as
 * its view, and binds that view model into the inflated layout. showPinDialog is what the handlers
 * and listeners call to open a PIN dialog on the hosting activity.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.PinSettingsBinding;
import app.mvp.view.MvpView;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.domain.controller.ChannelTimingLogger;
import tv.privara.aca.domain.controller.SettingsStore;

public class PinSettingsFragment extends BaseAcaFragment<PinSettingsModel> {

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectSettingsContent(this);
        return true;
    }

    @Override
    protected MvpView createView() {
        return new PinSettingsViewModel(this, presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelTimingLogger.INSTANCE.logScreen("SETTINGS_PIN");
        attachPresenter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PinSettingsBinding binding = PinSettingsBinding.inflate(inflater);
        // The cast relies on createView having produced a PinSettingsViewModel.
        binding.setSettingsModel((PinSettingsViewModel) getViewInstance());
        return binding.getRoot();
    }

    public void showPinDialog(SettingsStore controller, PinAlertDialogBuilder.Type type, PinAlertDialogBuilder.PinDialogListener listener) {
        new PinAlertDialogBuilder(getActivity(), controller, type, listener).show();
    }
}
