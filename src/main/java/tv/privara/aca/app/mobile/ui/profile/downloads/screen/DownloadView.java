package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import app.ui.loader.LoaderView;
import kotlin.Unit;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

/**
 * Loader view with Unit data. The default methods do nothing, so implementers may leave the data,
 * error and loading callbacks empty.
 */
public interface DownloadView extends LoaderView<Unit> {

    // empty default implementations of the loader view callbacks
    @Override
    default void showData(Unit data) {
    }

    @Override
    default void showError(ExceptionWithErrorCode error) {
    }

    @Override
    default void showLoading(boolean isLoading) {
    }
}
