/*
 * Asks the user to confirm a subscription change before it starts. newInstance resolves the title
 * and message from the subscription state through SubscriptionText and stores them as strings. It
 * also makes the details fragment the target. Pressing "go on" reaches that fragment's view model
 * through notifyTarget and switches it to loading. Cancel only closes the dialog.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.app.mobile.ui.subscription.SubscriptionText;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class ConfirmSubscriptionDialog extends AppCompatDialogFragment {
    private void notifyTarget() {
        if (getTargetFragment() != null) {
            // The cast requires the target to be a ChannelServiceDetailsFragment. With no target
            // set, confirming does nothing besides closing the dialog.
            ChannelServiceDetailsFragment target = (ChannelServiceDetailsFragment) getTargetFragment();
            // setLoading(true) forwards to the presenter's onSubscribeToggled and turns on the
            // refreshing state.
            target.viewModel.setLoading(true);
        }
    }

    public static ConfirmSubscriptionDialog newInstance(ServiceSubscriptionState subscription,
                                                        ChannelServiceDetailsFragment fragment) {
        final Bundle arguments = new Bundle();
        final SubscriptionText status = SubscriptionText.Factory.fromSubscriptionState(subscription);
        // The texts are fixed when the dialog is created, so a later state change does not alter
        // an open dialog.
        arguments.putString("titleResId", status.getConfirmTitle());
        arguments.putString("message", status.getConfirmMessage());
        final ConfirmSubscriptionDialog dialog = new ConfirmSubscriptionDialog();
        dialog.setArguments(arguments);
        // The request code 0 is not read by any code here.
        dialog.setTargetFragment(fragment, 0);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean withSideMargins = true;
        final String title = getArguments().getString("titleResId");
        final String message = getArguments().getString("message");
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), withSideMargins);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(FormatUtils.getString(R.string.cancel), (dialogInterface, i) -> {});
        builder.setPositiveButton(FormatUtils.getString(R.string.go_on),
                (dialogInterface, i) -> notifyTarget());
        return builder.create();
    }
}
