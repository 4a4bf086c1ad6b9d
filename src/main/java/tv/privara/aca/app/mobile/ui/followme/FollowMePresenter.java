/*
 * Loads the discovered STB list and decides what the picker does with it. Results come from the
 * StbListLoader, and StbController change callbacks arrive through onChanged. buildStbList adds
 * the connected default box when the loaded list lacks it. In showResult, the list size picks the
 * next step: an empty list opens the connect dialog, a single entry connects at once, and several
 * entries show the list in player mode. The controller listener exists only between view attach
 * and detach.
 */
package tv.privara.aca.app.mobile.ui.followme;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.model.StbModel;
import tv.privara.aca.api.network.StbController;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.data.stb.StbDiscoveryCache;

import app.binding.util.ItemClickListener;
import app.ui.loader.PresenterLoader;

public class FollowMePresenter extends PresenterLoader<List<StbModel>, StbListLoader, FollowMeView>
        implements StbController.Listener, ItemClickListener<StbModel> {
    private StbDiscoveryCache stbSource;
    private StbController stbController;

    private boolean showMultiple;

    public FollowMePresenter(StbDiscoveryCache stbSource, StbController stbController) {
        super(new StbListLoader(stbSource, stbController));
        this.stbController = stbController;
        this.stbSource = stbSource;
    }

    // returns the current list with the connected default stb added, or null if there is nothing to add
    private List<StbModel> buildStbList() {
        // Returns null unless the controller is pinged and its current address matches the default
        // address, ignoring case.
        if (!stbController.isPinged()) return null;

        String defaultAddress = stbController.getDefaultAddress();

        if (!FormatUtils.isSameIgnoreCase(defaultAddress, stbController.getAddress()))
            return null;

        boolean found = false;

        List<StbModel> list;

        if (getData() != null) {
            for (StbModel stb : getData())
                if (defaultAddress.equals(stb.getIpAddress())) {
                    found = true;
                    break;
                }

            if (found)
                return null;

            // Copies the loaded data so the loader's list is not changed in place.
            list = new ArrayList<>(getData());
        } else {
            list = new ArrayList<>();
        }

        list.add(new StbModel(defaultAddress, ""));
        return list;
    }

    @Override
    protected void showResult(List<StbModel> data) {
        // Prefers the list with the default box added, and falls back to the raw loader result.
        List<StbModel> list = buildStbList();
        if (list == null)
            list = data;

        if (list != null) {
            super.showResult(list);

            // Example: one loaded entry triggers onItemClicked on it, so a single box is connected
            // without any user choice.
            if (list.isEmpty())
                getMvpView().showConnectDialog();
            else if (list.size() == 1)
                onItemClicked(list.get(0));
            else
                if (showMultiple)
                    getMvpView().showMultipleStbs();
        }

        // A null address clears every row's selection in StbListPresenter.setSelectedIp.
        getMvpView().setSelectedIp(stbController.isPinged() ? stbController.getAddress() : null);
    }

    // handle stb item selection
    @Override
    public void onItemClicked(StbModel stb) {
        // Only starts a connection. The result comes back later through onChanged.
        stbController.connectIfValid(stb.getIpAddress());
        getMvpView().showLoading(true);
    }

    @Override
    public void onChanged(StbController controller) {
        List<StbModel> list = buildStbList();
        if (list != null)
            getMvpView().showData(list);

        getMvpView().setSelectedIp(stbController.isPinged() ? stbController.getAddress() : null);

        // The spinner is cleared only once a load has produced data.
        if (getData() != null)
            getMvpView().showLoading(false);

        // In player mode, a successful ping leads StbListPresenter to restart the player and close
        // the dialog when it sits inside a PlayerFragment.
        if (showMultiple && stbController.isPinged())
            getMvpView().onNoStbFound();
    }

    // show_multiple is the same as "player mode"
    void setShowMultiple(boolean showMultiple) {
        this.showMultiple = showMultiple;
    }

    @Override
    protected void onViewAttached() {
        // The listener is registered before reconnect so the change it triggers reaches onChanged,
        // and the discovery cache is cleared before the base attach runs.
        stbController.addListener(this);
        stbController.reconnect();
        stbSource.clear();

        super.onViewAttached();
    }

    @Override
    protected void onViewDetached() {
        // Unregisters first so no callback reaches a detached view.
        stbController.removeListener(this);
        super.onViewDetached();
    }
}
