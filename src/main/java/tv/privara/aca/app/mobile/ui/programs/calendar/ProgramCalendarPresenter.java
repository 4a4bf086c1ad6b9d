/*
 * Binds the calendar's loader states to the fragment: progressVisible follows loading,
 * contentVisible is true only when days exist, and data goes to showDays or, when empty, clears
 * the selection.
 */
package tv.privara.aca.app.mobile.ui.programs.calendar;

import androidx.databinding.ObservableBoolean;

import app.binding.util.ComponentViewModel;

import tv.privara.aca.app.mobile.ui.programs.calendar.CalendarDaysLoader.CalendarDays;

public class ProgramCalendarPresenter extends ComponentViewModel<ProgramCalendarFragment, CalendarDays, CalendarDaysPresenter> {
	/**
	 * Both flags start true, so progress and content show before the first result.
	 */
	public final ObservableBoolean progressVisible = new ObservableBoolean(true);
	public final ObservableBoolean contentVisible = new ObservableBoolean(true);

	public ProgramCalendarPresenter(ProgramCalendarFragment fragment) {
		super(fragment);
	}

	@Override
	public void showData(CalendarDays data) {
		contentVisible.set(!data.isEmpty());
		if (!data.isEmpty()) {
			owner.showDays(data);
		} else
			// Clear previous selection
			owner.onProgramSelected(null, false);
	}

	@Override
	public void showLoading(boolean show) {
		progressVisible.set(show);
	}
}
