/*
 * Positive-button handler for the clear-history dialog. It ignores the dialog and the button index
 * and asks the owner's presenter to clear the history.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import android.content.DialogInterface;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {

    final HistoryScreenViewModel owner;

    ClearHistoryClickListener(HistoryScreenViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.clearHistory();
    }
}
