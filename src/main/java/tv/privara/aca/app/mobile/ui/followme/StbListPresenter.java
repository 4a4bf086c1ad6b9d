/*
 * Acts as the FollowMeView for FollowMeFragment and renders STB rows through StbItemFactory. It
 * turns presenter requests into dialog actions: marking the selected row, opening the connect
 * dialog as a child, and restarting the host player. The busy flag decides whether closing the
 * connect dialog also closes this picker.
 */
package tv.privara.aca.app.mobile.ui.followme;

import androidx.databinding.ObservableBoolean;

import com.dramevan.NBNTV.R;

import app.binding.util.ScrollableListViewModel;
import app.ui.loader.BaseBindingFragment;

import tv.privara.aca.api.model.StbModel;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerFragment;
import tv.privara.aca.app.mobile.ui.followme.connect.ConnectDialogFragment;

public class StbListPresenter extends ScrollableListViewModel<StbModel, StbItemViewModel, FollowMePresenter>
        implements FollowMeView {
    /**
     * Starts true outside player mode, so dismissIfDone never closes the picker there. In player
     * mode it starts false and becomes true once several boxes are listed.
     */
    public final ObservableBoolean busy;
    public final boolean isPlayer;

    public StbListPresenter(BaseBindingFragment<FollowMePresenter> parent, FollowMePresenter itemPresenter, boolean isPlayer) {
        super(parent, R.layout.followme_stb_item, itemPresenter, new StbItemFactory(itemPresenter));
        this.isPlayer = isPlayer;
        busy = new ObservableBoolean(!isPlayer);
    }

    /**
     * Called when the child connect dialog closes. It closes the picker only in player mode with
     * no multi-box list shown.
     */
    public void dismissIfDone() {
        if (isPlayer && !busy.get())
            parent.dismiss();
    }

    @Override
    public void setSelectedIp(String ipAddress) {
        // Marks each row whose IP equals the argument and clears the rest. Rows with a null IP are
        // never selected.
        for (StbItemViewModel item : items)
            item.setSelected(item.getModel().getIpAddress() != null
                    && item.getModel().getIpAddress().equals(ipAddress));
    }

    @Override
    public void showMultipleStbs() {
        if (isPlayer)
            busy.set(true);
    }

    @Override
    public void showConnectDialog() {
        // Uses the child fragment manager, so the connect dialog's getParentFragment is the
        // FollowMeFragment it casts to on dismiss.
        new ConnectDialogFragment().show(parent.getChildFragmentManager(), null);
    }

    @Override
    public void onNoStbFound() {
        // Nothing happens unless the picker is nested inside a PlayerFragment.
        if (parent.getParentFragment() instanceof PlayerFragment) {
            ((PlayerFragment)parent.getParentFragment()).restartPlayer();
            parent.dismiss();
        }
    }
}
