/*
 * Result listener that discards the result object and passes the stored short item model to the
 * AssetsAdapter's clickListener function, so any result counts as a click.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring;

import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.app.mobile.ResultListener;

final class ShortItemClickListener implements ResultListener {
    final AssetsAdapter presenter;
    final VODShortItemModel model;

    ShortItemClickListener(AssetsAdapter presenter, VODShortItemModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onResult(Object o) {
        presenter.clickListener.invoke(model);
    }
}
