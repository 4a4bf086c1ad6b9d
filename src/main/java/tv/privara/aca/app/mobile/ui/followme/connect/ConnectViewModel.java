/*
 * Binds the manual IP form to ConnectPresenter. It holds the typed address, enables connecting
 * only for a valid address, and starts a connection on the keyboard's Done action. Presenter
 * callbacks come back as an error message, a loading flag, or dismissal of the owning dialog.
 */
package tv.privara.aca.app.mobile.ui.followme.connect;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import com.dramevan.NBNTV.R;

import app.mvp.view.PresenterBinding;

import tv.privara.aca.common.FormatUtils;

public class ConnectViewModel extends PresenterBinding<ConnectPresenter> implements ConnectView,
        TextView.OnEditorActionListener, TextWatcher {
    private final ConnectDialogFragment dialog;
    /**
     * Prefilled so the user types only the rest. CursorToEndRunnable places the caret after it.
     */
    public String ipAddress = "192.168.";
    public String errorMessage;
    public ObservableBoolean canConnect = new ObservableBoolean();
    public ObservableBoolean loading = new ObservableBoolean();

    public ConnectViewModel(ConnectPresenter presenter, ConnectDialogFragment dialog) {
        super(presenter);
        this.dialog = dialog;
    }

    @Override
    public void showConnectError() {
        // The error text is loaded from resources each time an attempt fails.
        errorMessage = FormatUtils.getString(R.string.followme_connect_error);
        notifyPropertyChanged(58);
    }

    @Override
    public void dismissView() {
        dialog.dismiss();
    }

    /**
     * Invalid input does nothing and returns false. True means a connect attempt has started.
     */
    public boolean connectIfValid() {
        if (presenter.isValidIp(ipAddress)) {
            presenter.connect(ipAddress);
            return true;
        } else return false;
    }

    // TextWatcher & TextView.OnEditorActionListener

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the ipAddress field, not the Editable, so the field must already hold the edited
        // text when this runs.
        canConnect.set(presenter.isValidIp(ipAddress));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Done action. Any other action, or an invalid address,
        // returns false so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE)
            return connectIfValid();
        else return false;
    }

    public void onCloseClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading.set(loading);
    }
}
