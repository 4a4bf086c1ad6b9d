/*
 * View contract for the downloads section. Through LoaderView it receives lists of any
 * DownloadItem subtype, and it is told when one item is selected.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.presenter;

import java.util.List;

import app.ui.loader.LoaderView;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem;

public interface DownloadsView extends LoaderView<List<? extends DownloadItem>> {
    void onDownloadSelected(DownloadItem item);
}
