/*
 * Simple error dialog whose title and message travel in the fragment arguments, so they survive
 * the fragment being recreated; the OK button has a listener that does nothing.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class ErrorDialogFragment extends AppCompatDialogFragment {

    private static final String TAG;

    static {
        TAG = "c";
    }

    public static void show(String title, String message, FragmentManager fragmentManager) {
        try {
            // FragmentManager throws IllegalStateException when a transaction is committed after
            // state is saved; that case is logged as a warning and no dialog is shown.
            newInstance(title, message).show(fragmentManager, TAG);
        } catch (final IllegalStateException e) {
            Logger.logWarn(Logger.UI, e);
        }
    }

    public static ErrorDialogFragment newInstance(String title, String message) {
        final ErrorDialogFragment fragment = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        // Reads the keys written by newInstance, so the fragment needs arguments set there.
        builder.setTitle(getArguments().getString("title"));
        builder.setMessage(getArguments().getString("message"));
        builder.setPositiveButton(FormatUtils.getString(R.string.ok), new NoOpClickListener(this));

        return builder.create();
    }
}
