/*
 * Orders download items by start date, ascending. compareValues treats a null date as smaller than
 * any non-null date.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DownloadItemComparator2<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Both arguments must be DownloadItem instances, or the cast throws ClassCastException.
        return ComparisonsKt.compareValues(((DownloadItem) first).getDownloadStartDate(), ((DownloadItem) second).getDownloadStartDate());
    }
}
