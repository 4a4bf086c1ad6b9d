/*
 * Static helpers that switch a progress bar between VISIBLE and INVISIBLE. INVISIBLE keeps the
 * bar's layout space, unlike GONE, so neighbouring views do not shift.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import android.view.View;
import android.widget.ProgressBar;

public final class ProgressViews {

    public static final void hideProgress(ProgressBar progressBar) {
        setInvisible(progressBar);
    }

    public static final void showProgress(ProgressBar progressBar) {

        setVisible(progressBar);
    }

    /**
     * The bar must be non-null; every caller shown checks before calling.
     */
    private static final void setInvisible(ProgressBar progressBar) {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private static final void setVisible(ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }
}
