/*
 * Hosts the notification settings screen. onCreate attaches the presenter, createView builds a
 * NotificationSettingsViewModel around it, and onCreateView inflates the data-bound layout and
 * hands that view model to it. showTimeoutDialog lists every NotificationTimeout value in a
 * single-choice dialog and reports the pick to a caller-supplied TimeoutCallback through
 * TimeoutChoiceListener.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import app.mvp.view.MvpView;
import app.util.FeeFormatter;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.domain.SettingsController;

public class NotificationSettingsFragment extends BaseAcaFragment<NotificationSettingsController> {

    /**
     * Receives the timeout picked in the dialog; the timeout row passes a
     * NotificationTimeoutListener here.
     */
    public interface TimeoutCallback {
        void onTimeoutSelected(SettingsController.NotificationTimeout timeout);
    }

    public void showTimeoutDialog(SettingsController.NotificationTimeout prevTimeout, TimeoutCallback callback) {
        // The order of values() fixes the list order. The same array goes to the listener, so a
        // tapped index maps back to the same constant.
        final SettingsController.NotificationTimeout[] timeouts = SettingsController.NotificationTimeout.values();
        CharSequence items[] = new CharSequence[timeouts.length];

        // Stays 0, the first value, when prevTimeout is null or matches nothing. With values [A,
        // B, C] and prevTimeout B, the loop leaves 1, so B is preselected.
        int selectedIndex = 0;
        for (int i = 0; i < items.length; i++) {
            if (prevTimeout == timeouts[i])
                selectedIndex = i;
            items[i] = FeeFormatter.formatTimeout(timeouts[i]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.timeout_hint_title)
               .setSingleChoiceItems(items, selectedIndex, new TimeoutChoiceListener(this, callback, timeouts));
        builder.create().show();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectNotificationSettingsFragment(this);
        return true;
    }

    @Override
    protected MvpView createView() {
        return new NotificationSettingsViewModel(this, presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.notification_settings_layout, container, false);
        binding.setVariable(40, getViewInstance()); // binding variable id of the view model
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the presenter is attached before onCreateView asks for the view
        // instance, whose constructor queries the presenter at once.
        attachPresenter(null);
    }

}
