/*
 * Sorts download items by download start date, earliest first, using Kotlin's compareValues, which
 * puts null dates first. The type parameter is unchecked, so any element that is not a
 * DownloadItem throws ClassCastException.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.presenter;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem;

public final class DownloadItemComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((DownloadItem)first).getDownloadStartDate(), ((DownloadItem)second).getDownloadStartDate());
    }
}
