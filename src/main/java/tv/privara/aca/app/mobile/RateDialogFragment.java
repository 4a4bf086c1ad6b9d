/*
 * Dialog fragment asking for a star rating. onCreate fetches the rate state machine from the
 * component locator before onCreateDialog builds the dialog, so the listeners can rely on
 * rateService being set. The send button hands the rating bar to RateSendClickListener, while
 * later and cancel both run cancelAction. The two shared action fields let nested listeners report
 * later or refuse through this fragment.
 */
package tv.privara.aca.app.mobile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.rate.RateStateMachine;

/**
 * RateDialog fragment.
 */

public class RateDialogFragment extends AppCompatDialogFragment {

    final Runnable cancelAction = new RateCancelAction(this);

    final Runnable refuseAction = new RateRefuseAction(this);

    RateStateMachine rateService;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.rating_layout, null);

        AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingBar);

        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle(R.string.rate_app_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.rate_app_send, new RateSendClickListener(this, ratingBar));
        builder.setNegativeButton(R.string.rate_app_later, new RateLaterClickListener(this));
        builder.setOnCancelListener(new RateCancelListener(this));
        Dialog dialog = builder.create();
        // Touching outside is disabled, so only the buttons or back can close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rateService = ComponentLocator.getComponents().getRateManager();
    }
}
