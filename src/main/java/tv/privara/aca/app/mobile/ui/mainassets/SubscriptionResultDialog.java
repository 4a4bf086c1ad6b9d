/*
 * Shows a success message once a subscription change completes, with text chosen by whether it was
 * a subscription or a cancellation. Arguments travel in the fragment bundle, and the OK button
 * only dismisses the dialog.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class SubscriptionResultDialog extends AppCompatDialogFragment {
    /**
     * Uses the same argument keys as SubscriptionConfirmDialog but without the price, since
     * neither success message shows a fee.
     */
    public static SubscriptionResultDialog newInstance(boolean isSubscription, String name) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SUBSCRIPTION", isSubscription);
        bundle.putString("name", name);

        SubscriptionResultDialog fragment = new SubscriptionResultDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isSubscription = getArguments().getBoolean("IS_SUBSCRIPTION");
        String serviceName = getArguments().getString("name");

        AlertDialogBuilder mAlertDialog = new AlertDialogBuilder(getActivity(), true);
        mAlertDialog.setTitle(R.string.success);
        // Both messages take only the service name.
        String text = isSubscription
                ? FormatUtils.formatString(R.string.vod_provider_subscription_success_message, serviceName)
                : FormatUtils.formatString(R.string.vod_provider_cancel_subscription_success_message, serviceName);
        mAlertDialog.setMessage(text);
        mAlertDialog.setPositiveButton(FormatUtils.getString(R.string.ok), new DismissClickListener(this));
        return mAlertDialog.create();
    }
}
