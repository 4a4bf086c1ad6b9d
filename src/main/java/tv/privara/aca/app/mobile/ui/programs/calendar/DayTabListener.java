/*
 * Reacts to day tab events: the custom text views built in ProgramCalendarFragment.showDays are
 * recolored on select and unselect, and reselecting today's tab collapses the parent's app bar and
 * reloads the current archive page.
 */
package tv.privara.aca.app.mobile.ui.programs.calendar;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import org.joda.time.LocalDate;

import tv.privara.aca.app.mobile.ui.programs.calendar.CalendarDaysLoader.CalendarDays;
import tv.privara.aca.common.Logger;

class DayTabListener implements TabLayout.OnTabSelectedListener {
	final ProgramCalendarFragment fragment;
	final CalendarDays data;

	DayTabListener(ProgramCalendarFragment fragment, CalendarDays data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		// Only today's tab reacts, and only once the pager has set a primary archive fragment.
		if (data.days.get(tab.getPosition()).equals(LocalDate.now()) && fragment.archiveFragment != null) {
			// Today's tab clicked again: collapse the parent's app bar and reload the programs
			Fragment parentFragment = fragment.getParentFragment();
			// The app bar is looked up in the parent fragment's view; with no parent nothing
			// collapses, but the programs still reload.
			AppBarLayout appBarLayout = parentFragment != null
					? parentFragment.getView().findViewById(R.id.app_bar_layout) : null;
			if (appBarLayout != null)
				appBarLayout.setExpanded(false, true);

			fragment.archiveFragment.reloadPrograms();
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		TextView text = (TextView) tab.getCustomView();
		// The null check result goes to Logger.logError, and recoloring runs only when showDays
		// has set the custom text view.
		Logger.logError(Logger.UI, text == null, "Why textView is null?");
		if (text != null)
			text.setTextColor(fragment.getResources().getColor(R.color.active_color));
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		TextView text = (TextView) tab.getCustomView();
		Logger.logError(Logger.UI, text == null, "Why textView is null?");
		if (text != null)
			((TextView) tab.getCustomView()).setTextColor(fragment.getResources().getColor(R.color.non_active_color));
	}
}
