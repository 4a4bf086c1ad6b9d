/*
 * Presenter owning a CalendarDaysLoader built from the EPG and program caches; loadProgram hands
 * the channel and program to the loader's selection, which EpgDaysCallback later reads to pick the
 * selected day.
 */
package tv.privara.aca.app.mobile.ui.programs.calendar;

import app.ui.loader.LoaderView;
import app.ui.loader.PresenterLoader;

import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;

public class CalendarDaysPresenter extends PresenterLoader<CalendarDaysLoader.CalendarDays, CalendarDaysLoader, LoaderView<CalendarDaysLoader.CalendarDays>> {
	public CalendarDaysPresenter(EpgCache epgCache, ProgramCache programCache) {
		super(new CalendarDaysLoader(epgCache, programCache));
	}

	public void loadProgram(long channelId, long programId) {
		getLoader().setSelection(channelId, programId);
	}
}
