/*
 * Loads the days that have programs for one channel by passing EPG results to EpgDaysCallback,
 * which builds the CalendarDays the presenter shows. Only the callback form of load starts a
 * query; the no-argument form does nothing.
 */
package tv.privara.aca.app.mobile.ui.programs.calendar;

import java.util.List;

import org.joda.time.LocalDate;

import app.ui.loader.PresenterLoader.Loader;
import app.ui.loader.PresenterLoader.Loader.LoadCallback;

import tv.privara.aca.app.mobile.ui.mvp.base.EpgProgramLoader;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;

public class CalendarDaysLoader extends EpgProgramLoader implements Loader<CalendarDaysLoader.CalendarDays> {
	public CalendarDaysLoader(EpgCache epgCache, ProgramCache programCache) {
		super(epgCache, programCache);
	}

	@Override
	public void load() {
	}

	@Override
	public void load(LoadCallback<CalendarDays> listener) {
		queryPrograms(new EpgDaysCallback(this, listener));
	}

	/**
	 * Days that have programs, in EPG order, plus the position of the day to show first;
	 * selectedIndex is -1 when that day is not in the list.
	 */
	public static class CalendarDays {
		public final int selectedIndex;
		public final List<LocalDate> days;

		public CalendarDays(int selectedIndex, List<LocalDate> days) {
			this.selectedIndex = selectedIndex;
			this.days = days;
		}

		public boolean isEmpty() {
			return days == null || days.isEmpty();
		}
	}
}
