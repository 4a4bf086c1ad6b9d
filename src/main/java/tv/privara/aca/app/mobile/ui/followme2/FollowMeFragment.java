/*
 * Settings screen for follow-me. The inner view model exposes observable flags for data binding,
 * and two listeners turn changes of those flags into presenter calls. The presenter pushes the
 * stored follow-me flag and the controller's ping state into the view model. Toggling
 * followMeEnabled adds or removes a child follow-me fragment, and toggling savedPreference stores
 * the auto-show choice.
 */
package tv.privara.aca.app.mobile.ui.followme2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

import app.databinding.FollowMeSettingsBinding;
import app.mvp.view.MvpView;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.remote_control.RemoteControlActivity;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class FollowMeFragment extends BaseAcaFragment<FollowMePresenter> {

    public class FollowMeViewModel extends BaseObservable implements FollowMeView {
        public ObservableBoolean followMeEnabled = new ObservableBoolean(false);
        /**
         * This value is read from the presenter when the view model is built. The presenter and
         * its preferences must therefore already be injected when createView runs.
         */
        public ObservableBoolean savedPreference = new ObservableBoolean(presenter.isAutoShowRemoteControl());
        public ObservableBoolean connected = new ObservableBoolean(false);

        public FollowMeViewModel() {
            // Listeners are added after the initial values are set, so only later changes reach
            // them. ObservableBoolean.set notifies only when the value actually changes:
            // setFollowMeEnabled(true) on a false flag fires FollowMeVisibilityListener, but a
            // second true does not.
            followMeEnabled.addOnPropertyChangedCallback(new FollowMeVisibilityListener(this, FollowMeFragment.this));
            savedPreference.addOnPropertyChangedCallback(new FollowMeStateListener(this, FollowMeFragment.this));
        }

        @Override
        public void setFollowMeEnabled(boolean flag) {
            followMeEnabled.set(flag);
        }

        public void onRemoteClick(View view) {
            // Uses the clicked view's context to start the remote control screen.
            RemoteControlActivity.start(view.getContext());
        }

        @Override
        public void setConnected(boolean flag) {
            connected.set(flag);
        }
    }

    @Override
    protected MvpView createView() {
        return new FollowMeViewModel();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.inject(this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChannelTimingLogger.INSTANCE.log("SETTINGS_FOLLOWME");
        attachPresenter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FollowMeSettingsBinding binding = FollowMeSettingsBinding.inflate(inflater, container, false);
        // The cast holds because createView returns a FollowMeViewModel.
        binding.setViewModel((FollowMeViewModel) getViewInstance());
        return binding.getRoot();
    }
}
