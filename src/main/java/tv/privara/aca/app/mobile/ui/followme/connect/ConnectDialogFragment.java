/*
 * Shows a titleless dialog where the user types an STB IP address by hand. The view is a
 * ConnectViewModel bound into the followme_discovery layout and driven by an injected
 * ConnectPresenter. After layout, the caret is moved past the prefilled text. On dismiss, the
 * dialog tells its parent FollowMeFragment, which may then close too.
 */
package tv.privara.aca.app.mobile.ui.followme.connect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.dramevan.NBNTV.R;

import app.databinding.FollowmeDiscoveryBinding;
import app.mvp.view.MvpView;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.followme.FollowMeFragment;

public class ConnectDialogFragment extends BaseAcaFragment<ConnectPresenter> {
    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injects before createView uses the presenter field.
        injector.inject(this);
        return true;
    }

    @Override
    protected MvpView createView() {
        return new ConnectViewModel(presenter, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.FollowMeDialog);
        // Runs after super.onCreate, so the presenter is attached before onCreateView binds the
        // view model.
        attachPresenter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FollowmeDiscoveryBinding binding = FollowmeDiscoveryBinding.inflate(inflater, container, false);
        // Relies on createView having returned a ConnectViewModel. Any other MvpView would fail
        // this cast.
        binding.setViewModel((ConnectViewModel) getViewInstance());

        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the dialog title bar. The window feature is requested before the dialog shows its
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Assumes the parent fragment is a FollowMeFragment, as StbListPresenter.showConnectDialog
        // arranges. Any other parent makes this cast throw.
        super.onDismiss(dialog);
        ((FollowMeFragment)getParentFragment()).onChildDismissed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText input = (EditText) view.findViewById(R.id.input);
        // Posting defers the selection until the input holds its bound text, so the caret lands at
        // its end.
        input.post(new CursorToEndRunnable(this, input));
    }
}
