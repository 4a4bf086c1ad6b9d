/*
 * Wraps ProgramListAdapter in a sectioned grid with one header per day from ArchiveContent's
 * DateSectionIndex. Program rows are created and bound by the wrapped adapter, while headers are
 * plain TextViews labelled here. Until setData supplies an index, the section and item counts are
 * 0.
 */
package tv.privara.aca.app.mobile.ui.programs.archive.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dramevan.NBNTV.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveLoader.ArchiveContent;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.app.mobile.util.SectionedGridAdapter;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;

public class DaySectionAdapter extends SectionedGridAdapter<DaySectionAdapter.DayViewHolder> {
    private final String[] weekdayNames;
    private final Context context;
    private LocalDate referenceDate;
    /**
     * Taken from ArchiveContent's live flag; it chooses between the next and earlier wording in
     * headers.
     */
    private boolean isNextDirection;

    private final ProgramListAdapter adapter;
    private DateSectionIndex dateIndex;

    public DaySectionAdapter(ProgramListAdapter adapter) {
        setHeadersEnabled(true);
        weekdayNames = CommonUtils.getResources().getStringArray(R.array.tv_list_days_of_week);
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    @Override
    public void bindHeader(DayViewHolder headerHolder, int day) {
        LocalDate date = dateIndex.getDate(day);

        final TextView label;
        final String short_date;

        // In landscape, or with no selected program, every header shows only the short locale
        // date.
        if (referenceDate == null || OrientationUtil.isLandscape()) {
            label = headerHolder.label;
            short_date = DateTimeFormat.shortDate().print(date);
        } else if (referenceDate.equals(date)) {
            label = headerHolder.label;
            short_date = FormatUtils.getString(isNextDirection ? R.string.next_on_channel : R.string.early_on_channel);
        } else {
            label = headerHolder.label;
            // The absolute day distance: with today as the reference, a header for tomorrow or
            // yesterday gives 1, and one three days off gives 3.
            int delta = Math.abs(Days.daysBetween(date, referenceDate).getDays());
            String dayLabelText;
            // Within one day of a reference date that is today, the word depends on the live flag,
            // not on the sign of the distance; otherwise the header shows day.month.
            if (delta <= 1 && referenceDate.isEqual(LocalDate.now())) {
                dayLabelText = FormatUtils.getString(isNextDirection ? R.string.listings_tomorrow : R.string.listings_yesterday);
            } else {
                dayLabelText = date.toString("dd.MM");
            }
            // Joda numbers weekdays 1 (Monday) to 7 (Sunday), so subtracting 1 indexes a
            // seven-entry array that starts on Monday.
            short_date = FormatUtils.formatString(R.string.program_list_section_next_prev_day, dayLabelText, weekdayNames[date.getDayOfWeek() - 1]);
        }
        label.setText(short_date);
    }

    @Override
    public int getSectionCount() {
        return dateIndex == null ? 0 : dateIndex.getDayCount();
    }

    @Override
    public void bindItem(DayViewHolder holder, int day, int childIndex, int itemPosition) {
        // itemPosition must index the wrapped adapter's list directly, since that adapter reads
        // its items by this position.
        adapter.onBindViewHolder(holder, itemPosition);
    }

    @Override
    public int getItemCountInSection(int day) {
        return dateIndex == null ? 0 : dateIndex.getCountForDay(day);
    }

    /**
     * A null result is ignored and keeps the previous index and labels.
     */
    public void setData(ArchiveContent result) {
        if (result != null) {
            dateIndex = result.getDayIndex();
            referenceDate = result.getDate();
            isNextDirection = result.isLive();
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup layout, int viewType) {
        // -2 is a day header, -1 is a program row
        switch (viewType) {
            case -2:
                final TextView label = new TextView(context);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimensionResource(R.dimen.ms_font_size4));
                label.setPadding(CommonUtils.getDefaultComponentsMargin(), CommonUtils.getDefaultComponentsMargin(), 0, CommonUtils.getDefaultComponentsMargin());
                label.setTextColor(ContextCompat.getColor(context, R.color.active_color));
                return new DayViewHolder(label);
            case -1:
                // The view type is passed on, but the wrapped adapter does not use it and always
                // inflates a program row.
                return new DayViewHolder(adapter.onCreateViewHolder(layout, viewType));
            default:
                throw new IllegalArgumentException("Unknown view type");
        }
    }

    /**
     * A header holder has a label and no row binding, and a program holder has a row binding and
     * no label, so each kind must only be bound by its own method.
     */
    static class DayViewHolder extends ProgramListAdapter.ProgramViewHolder {
        TextView label;

        DayViewHolder(TextView label) {
            super(label);
            this.label = label;
        }

        DayViewHolder(ProgramListAdapter.ProgramViewHolder holder) {
            // Reuses the inflated binding's root as the item view, and the holder built by the
            // wrapped adapter is then dropped.
            super(holder.row);
        }
    }
}
