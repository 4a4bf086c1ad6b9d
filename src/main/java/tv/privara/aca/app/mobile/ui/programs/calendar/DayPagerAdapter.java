/*
 * Pager adapter giving one ProgramArchiveFragment per day in CalendarDays, titled with the day of
 * month over a weekday or relative label. The page made primary is stored on the owning
 * ProgramCalendarFragment so DayTabListener can reload it.
 */
package tv.privara.aca.app.mobile.ui.programs.calendar;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dramevan.NBNTV.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import tv.privara.aca.app.mobile.ui.programs.calendar.CalendarDaysLoader.CalendarDays;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;
import tv.privara.aca.common.FormatUtils;

class DayPagerAdapter extends FragmentPagerAdapter {
	final ProgramCalendarFragment fragment;
	final CalendarDays data;
	/**
	 * Reference day for the relative labels; showDays passes today.
	 */
	final LocalDate startDate;
	/**
	 * Page count, which must not exceed data.days.size(), since titles and items index that list
	 * by position.
	 */
	final int dayCount;

	DayPagerAdapter(
			ProgramCalendarFragment fragment,
			FragmentManager fragmentManager,
			CalendarDays data,
			LocalDate startDate,
			int count) {
		super(fragmentManager);
		this.fragment = fragment;
		this.data = data;
		this.startDate = startDate;
		dayCount = count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		LocalDate startDate = data.days.get(position);
		// daysOfWeek is indexed Monday first because Joda's getDayOfWeek runs from 1 (Monday) to 7
		// (Sunday). Within one day of the reference the label is replaced; e.g. reference the 7th
		// and page date the 8th give daysBetween 1, so the tomorrow string.
		String dayLabel = ProgramCalendarFragment.daysOfWeek[startDate.getDayOfWeek() - 1];
		int daysBetween = Days.daysBetween(this.startDate, startDate).getDays();
		if (Math.abs(daysBetween) <= 1)
			dayLabel = FormatUtils.getString(daysBetween == 1 ? R.string.listings_tomorrow
					: daysBetween == -1 ? R.string.listings_yesterday : R.string.listings_today);

		String num = String.valueOf(startDate.getDayOfMonth());
		// Day number on the first line at 2.5 times the size and the label below it; only the
		// digits fall inside the span.
		SpannableString ss = new SpannableString(num + "\n" + dayLabel);
		ss.setSpan(new RelativeSizeSpan(2.5f), 0, num.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		fragment.archiveFragment = (ProgramArchiveFragment) object;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page lists one day from its start-of-day instant, using the parent's channel and
		// program arguments and a list type chosen by twoPaneMode.
		LocalDate date = data.days.get(position);
		return ProgramArchiveFragment.newInstance(
				fragment.getArguments().getLong("channel"),
				fragment.getArguments().getLong("program"),
				ProgramArchiveFragment.Mode.Date,
				fragment.twoPaneMode
						? ProgramArchiveFragment.ProgramListType.TwoPaneArchiveList
						: ProgramArchiveFragment.ProgramListType.RichList,
				date.toDateTimeAtStartOfDay().getMillis());
	}

	@Override
	public int getCount() {
		return dayCount;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
