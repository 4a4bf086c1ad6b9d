/*
 * Receives the result of a "load more" request for a VOD category and reports it back to the
 * owning presenter through its static helpers. A result is appended via applyItems; an error is
 * only logged.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category;

import java.util.List;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

/**
 * Функция обратного вызова, используемая для отображения дополнительно загруженного
 * списка VOD элементов.
 */
public final class CategoryLoadMoreCallback implements PresenterLoader.Loader.LoadCallback<List<? extends VODShortItemModel>> {
    final VodServiceCategoryPresenter owner;

    CategoryLoadMoreCallback(VodServiceCategoryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List<? extends VODShortItemModel> list) {
        // Items are applied before the loading-more flag is cleared.
        VodServiceCategoryPresenter.applyItems(owner, list);
        VodServiceCategoryPresenter.setLoadingMore(owner, false);
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        Logger.logError(Logger.CONTROLLER, "Load more data failed: " + error);
        // The flag is reset on failure too, so it is cleared whether the page arrives or fails,
        // and the already shown items stay as they were.
        VodServiceCategoryPresenter.setLoadingMore(owner, false);
    }
}
