/*
 * Shows a success alert with the billing message for a subscription result and, when the result
 * suspends a household that was already suspended, tells the parent fragment after the user
 * presses OK. newInstance computes both the message text and the suspension flag up front and
 * stores them in the arguments bundle. onCreateDialog reads them back, so the dialog rebuilds from
 * its arguments alone. Callers must host it in a fragment that implements BillingResultListener to
 * receive the suspension callback.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import java.util.List;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.model.ServiceBillingResponse;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class BillingResultDialog extends AppCompatDialogFragment {
    public interface BillingResultListener {
        void onSuspensionAction();
    }

    public static BillingResultDialog newInstance(final ChannelService activeService,
                                                  final ServiceSubscriptionResult result,
                                                  final Household previousState,
                                                  final AccountDetails account) {
        final Bundle arguments = new Bundle();
        // The billing response builds the message from the active service, the services in the
        // result and the account.
        final ServiceBillingResponse billingResponse = result.getBillingResponse();
        final List<ServiceModel> affectedServices = result.getServices();
        arguments.putString("message", billingResponse.getMessage(activeService, affectedServices, account));
        // The flag is true only when all three conditions hold. For example, a null previousState
        // or a non-suspended household gives false even if the response is a suspend action.
        arguments.putBoolean("is_suspended", previousState != null && previousState.isSuspended() &&
                                                         billingResponse.isSuspendedAction());
        BillingResultDialog fragment = new BillingResultDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing message key falls back to an empty string rather than null.
        final String message = getArguments().getString("message", "");
        final boolean isSuspended = getArguments().getBoolean("is_suspended");
        final boolean withSideMargins = true;
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), withSideMargins);
        builder.setTitle(R.string.success);
        builder.setMessage(message);
        builder.setPositiveButton(FormatUtils.getString(R.string.ok), (dialog, which) -> {
            if (isSuspended) {
                // The listener is looked up when the button is clicked, so only the parent
                // fragment can receive the callback. With no parent the callback is skipped and
                // the dialog still dismisses.
                final Fragment parent = getParentFragment();
                if (parent != null) {
                    if (!(parent instanceof BillingResultListener)) {
                        return;
                    }
                    ((BillingResultListener) parent).onSuspensionAction();
                }
            }
            dismiss();
        });
        return builder.create();
    }
}
