/*
 * Wraps one StbModel as a list row bound to FollowMePresenter, adding an observable selection flag
 * for the layout.
 */
package tv.privara.aca.app.mobile.ui.followme;

import androidx.databinding.ObservableBoolean;

import app.binding.util.ItemViewModel;

import tv.privara.aca.api.model.StbModel;

public class StbItemViewModel extends ItemViewModel<StbModel, FollowMePresenter> {
    /**
     * Set by StbListPresenter.setSelectedIp. At most rows sharing the connected IP are true.
     */
    public ObservableBoolean selected = new ObservableBoolean(false);

    public StbItemViewModel(StbModel stb, FollowMePresenter presenter) {
        super(stb, presenter);
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public StbModel getModel() {
        return item;
    }
}
