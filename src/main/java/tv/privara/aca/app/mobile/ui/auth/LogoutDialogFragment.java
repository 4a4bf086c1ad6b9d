/*
 * Logout confirmation dialog: the exit button runs ConfirmLogoutClickListener, which navigates
 * from this dialog's parent fragment and refreshes the household. The cancel button has no
 * listener attached.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class LogoutDialogFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(R.string.auth_logout_title);
        builder.setMessage(R.string.auth_logout_message);
        builder.setPositiveButton(R.string.auth_exit, new ConfirmLogoutClickListener(this));
        builder.setNegativeButton(R.string.auth_exit_cancel, null);

        return builder.create();
    }
}
