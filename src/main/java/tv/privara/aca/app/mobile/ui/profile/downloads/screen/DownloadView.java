package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import app.ui.loader.LoaderView;
import kotlin.Unit;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

/**
 * Loader view with Unit data. The nested defaults do nothing, so implementers may leave the data,
 * error and loading callbacks empty.
 */
public interface DownloadView extends LoaderView<Unit> {

    // empty default implementations of the loader view callbacks
    public static final class DownloadViewDefaults {

        public static void showData(DownloadView downloadView, Unit data) {
        }

        public static void showError3(DownloadView downloadView, ExceptionWithErrorCode error) {
        }

        public static void showLoading(DownloadView downloadView, boolean isLoading) {
        }
    }


}
