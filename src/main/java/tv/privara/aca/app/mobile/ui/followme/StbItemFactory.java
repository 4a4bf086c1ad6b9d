/*
 * Builds one StbItemViewModel per StbModel for the list view model. Every row gets the same
 * FollowMePresenter that the factory was created with.
 */
package tv.privara.aca.app.mobile.ui.followme;

import app.binding.util.ListViewModel;

import tv.privara.aca.api.model.StbModel;

class StbItemFactory implements ListViewModel.ItemViewModelFactory<StbModel, StbItemViewModel> {
    final FollowMePresenter presenter;

    StbItemFactory(FollowMePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public StbItemViewModel createItemViewModel(StbModel item) {
        return new StbItemViewModel(item, presenter);
    }
}
