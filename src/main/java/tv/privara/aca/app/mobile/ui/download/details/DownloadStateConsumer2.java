/*
 * Reacts to a VOD order result by telling the attached details view whether the item can be
 * downloaded. Any result other than Success is ignored.
 */
package tv.privara.aca.app.mobile.ui.download.details;

import io.reactivex.functions.Consumer;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.domain.controller.vod.VodOrderController;

final class DownloadStateConsumer2<T> implements Consumer<VodOrderController.Result> {
    final VodDetailsPresenter owner;
    final VODItemModel model;

    DownloadStateConsumer2(VodDetailsPresenter owner, VODItemModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void accept(VodOrderController.Result result) {
        if (result instanceof VodOrderController.Result.Success) {
            VodOrderController.Result.Success success = (VodOrderController.Result.Success) result;
            // The item must be both a movie and flagged downloadable to enable the download
            // control.
            boolean downloadble = success.getData().getVodItem().isMovie()
                    && success.getData().getVodItem().isDownloadable();

            VodDetailView view = owner.getMvpView();
            // A null view means no view is attached, and the result is then dropped.
            if (view != null) {
                view.setDownloadable(downloadble);
            }
        }
    }
}
