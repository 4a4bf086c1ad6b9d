/*
 * Asks the user to confirm subscribing to or cancelling a VOD provider. The dialog is built from
 * arguments set in newInstance, which are kept in the fragment's bundle. The Cancel and Go on
 * buttons call sendResult, which hands the answer to the parent VodSubscriptionFragment's
 * Controller, which holds the pending provider.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class SubscriptionConfirmDialog extends AppCompatDialogFragment {

    final void sendResult(boolean agree) {
        // The dialog has to be shown from the fragment's child fragment manager; otherwise there
        // is no parent fragment and the answer is dropped.
        if (getParentFragment() != null) {
            VodSubscriptionFragment.Controller controller =
                    (VodSubscriptionFragment.Controller) ((VodSubscriptionFragment) getParentFragment()).getViewInstance();
            controller.onSubscriptionConfirmed(agree);
        }
    }

    /**
     * The fee arrives as already formatted text; these keys must match those read in
     * onCreateDialog.
     */
    public static SubscriptionConfirmDialog newInstance(boolean isSubscription, String name, String fee) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SUBSCRIPTION", isSubscription);
        bundle.putString("name", name);
        bundle.putString("price", fee);

        SubscriptionConfirmDialog fragment = new SubscriptionConfirmDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isSubscription = getArguments().getBoolean("IS_SUBSCRIPTION");
        String serviceName = getArguments().getString("name");
        String servicePrice = getArguments().getString("price");

        AlertDialogBuilder mAlertDialog = new AlertDialogBuilder(getActivity(), true);
        mAlertDialog.setTitle(isSubscription
                        ? R.string.subscribing
                        : R.string.usubscribing);
        // Subscribing shows both price and name, while cancelling shows only the name.
        String text = isSubscription
                ? FormatUtils.formatString(R.string.vod_provider_subscription_message, servicePrice, serviceName)
                : FormatUtils.formatString(R.string.vod_provider_cancel_subscription_message, serviceName);
        mAlertDialog.setMessage(text);
        mAlertDialog.setNegativeButton(FormatUtils.getString(R.string.cancel), new CancelClickListener(this));
        mAlertDialog.setPositiveButton(FormatUtils.getString(R.string.go_on), new GoOnClickListener(this));
        return mAlertDialog.create();
    }
}
