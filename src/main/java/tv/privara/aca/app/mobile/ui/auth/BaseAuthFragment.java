/*
 * Base for the sign-in screens shown as dialog fragments. It applies the auth dialog theme and
 * adds a back arrow to an optional toolbar that closes the dialog and returns navigation to the
 * root. It also offers helpers to hide the soft keyboard and to show an error dialog built from an
 * ExceptionWithErrorCode.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.dramevan.NBNTV.R;

import app.mvp.view.MvpView;
import app.mvp.view.Presenter;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.common.Logger;

public class BaseAuthFragment<P extends Presenter<? extends MvpView>> extends BaseAcaFragment<P> {

    final void hideKeyboard() {
        final Activity activity = getActivity();

        // Nothing happens without an attached activity or a focused view, since the keyboard is
        // hidden through the focused view's window token; failures are logged, not thrown.
        if (activity != null)
            try {
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                final View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null)
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (final Exception e) {
                Logger.logError(Logger.UI, e);
            }
    }

    public void showError(ExceptionWithErrorCode error) {
        // The error details become the dialog title and the display message becomes its body.
        ErrorDialogFragment.show(error.getErrorDetails(), error.getDisplayMessage(), getFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(0, R.style.AuthDialogFragmentTheme);

        attachPresenter(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        final Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
            toolbar.setNavigationOnClickListener(new CloseToolbarClickListener(this));
            // The toolbar takes the app window background color so it blends with the dialog
            // behind it.
            toolbar.setBackgroundColor(getResources().getColor(R.color.appWindowBackground));
        }
    }

}
