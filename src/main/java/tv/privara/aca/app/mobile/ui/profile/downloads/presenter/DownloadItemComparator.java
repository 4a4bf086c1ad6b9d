package tv.privara.aca.app.mobile.ui.profile.downloads.presenter;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem;

/**
 * Orders downloads by start date, oldest first. Null dates sort first. Elements that are not
 * DownloadItem throw ClassCastException.
 */
public final class DownloadItemComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t1) {
        return ComparisonsKt.compareValues(((DownloadItem)t).getDownloadStartDate(), ((DownloadItem)t1).getDownloadStartDate());
    }
}
