/*
 * Binds the asset list to an AssetsPresenter. Each row is inflated from the vod_item2 layout, and
 * its view model is made by AssetItemFactory.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import com.dramevan.NBNTV.R;

import app.binding.util.ListViewModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class AssetsAdapter extends ListViewModel<VODShortItemModel, VodShortItemViewModel, AssetsPresenter> {
//Field, Constructor

    public AssetsAdapter(AssetsPresenter presenter) {
        super(R.layout.vod_item2, presenter, new AssetItemFactory(presenter));
        // Registers this list as the presenter's view, so the loaded assets are delivered here.
        presenter.attachView(this);
    }

//Public Interface

    @Override
    public void showError(ExceptionWithErrorCode exceptionWithErrorCode) {
        // errors are not shown in the asset list
    }
}
