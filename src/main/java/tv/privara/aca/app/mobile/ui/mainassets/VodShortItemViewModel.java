/*
 * Row view model for one short VOD item, tied to the AssetsPresenter and exposing the wrapped item
 * through getModel.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import app.binding.util.ItemViewModel;
import tv.privara.aca.api.model.VODShortItemModel;

public class VodShortItemViewModel extends ItemViewModel<VODShortItemModel, AssetsPresenter> {
//Field, Constructor

    public VodShortItemViewModel(VODShortItemModel item, AssetsPresenter presenter) {
        super(item, presenter);
    }

    public VODShortItemModel getModel() {
        return item;
    }
}
