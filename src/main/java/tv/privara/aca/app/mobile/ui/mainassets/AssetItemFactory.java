/*
 * Builds one VodShortItemViewModel per VODShortItemModel for the asset list, giving every row the
 * same AssetsPresenter so item clicks reach it.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import app.binding.util.ListViewModel;
import tv.privara.aca.api.model.VODShortItemModel;

class AssetItemFactory implements ListViewModel.ItemViewModelFactory<VODShortItemModel, VodShortItemViewModel> {
    final AssetsPresenter presenter;

    AssetItemFactory(AssetsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public VodShortItemViewModel createItemViewModel(VODShortItemModel model) {
        return new VodShortItemViewModel(model, presenter);
    }
}
