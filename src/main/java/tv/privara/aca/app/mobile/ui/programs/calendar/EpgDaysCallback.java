/*
 * Turns a channel's loaded EPG into CalendarDays: the distinct program start days in program order
 * plus the index of the day to select. Errors go straight to the listener.
 */
package tv.privara.aca.app.mobile.ui.programs.calendar;

import java.util.ArrayList;
import java.util.List;

import app.ui.loader.PresenterLoader.Loader.LoadCallback;

import org.joda.time.LocalDate;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.programs.calendar.CalendarDaysLoader.CalendarDays;
import tv.privara.aca.domain.cache.epg.ChannelEpg;
import tv.privara.aca.domain.cache.epg.EpgCache;

class EpgDaysCallback implements EpgCache.EpgLoadCallback<ChannelEpg> {
	final CalendarDaysLoader fragment;
	final LoadCallback<CalendarDays> listener;

	EpgDaysCallback(CalendarDaysLoader fragment, LoadCallback<CalendarDays> listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public void onError(long channelId, ExceptionWithErrorCode error) {
		listener.onError(error);
	}

	@Override
	public void onLoaded(long channelId, EpgCache.EpgPart part, ChannelEpg data) {
		List<LocalDate> list = new ArrayList<>();
		int index = 0;
		if (data.getProgramCount() != 0) {
			// A programId of -1 selects the day of the currently airing program; a program that is
			// not found falls back to today.
			ProgramModel program = fragment.programId == -1
					? data.getNowProgram()
					: data.getProgramById(fragment.programId);

			LocalDate selectedDay = program != null
					? new LocalDate(program.startTime)
					: LocalDate.now();

			for (ProgramModel epgProgram : data.getPrograms()) {
				LocalDate date = new LocalDate(epgProgram.startTime);
				if (!list.contains(date))
					list.add(date);
			}
			// E.g. programs starting on the 3rd, 3rd and 4th give [3rd, 4th]; a selected program
			// on the 4th gives index 1, and a day absent from the list gives -1. An EPG with no
			// programs yields an empty list with index 0.
			index = list.indexOf(selectedDay);
		}
		listener.onResult(new CalendarDays(index, list));
	}
}
