/*
 * Positive-button handler for the remove-selected dialog. It ignores the dialog and the button
 * index and asks the owner's presenter to remove the selected entries.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import android.content.DialogInterface;

class RemoveSelectedClickListener implements DialogInterface.OnClickListener {

    final HistoryScreenViewModel owner;

    RemoveSelectedClickListener(HistoryScreenViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.removeSelectedItems();
    }
}
