/*
 * Screen contract the presenter drives, adding the go-to-live confirmation, description messages,
 * favorite state, subscription prompt and empty state to the player view.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.content.DialogInterface;

import tv.privara.aca.app.mobile.ui.playerscreen.PlayerView;

public interface ProgramDetailsView extends PlayerView<ProgramDetailsLoader.Result> {
    void showConfirmDialog(DialogInterface.OnClickListener callback);
    void showMessage(String messageText);
    void setFavoriteEnabled(boolean enabled);
    void showSubscriptionRequired();

    void showEmptyState();
}
