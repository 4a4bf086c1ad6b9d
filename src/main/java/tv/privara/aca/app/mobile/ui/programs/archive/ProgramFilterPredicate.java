/*
 * Decides which EPG programs enter the archive list for the loader's mode. All keeps everything,
 * Date keeps programs starting inside the loader's interval, and Past or Future compare start
 * times with the reference program or, when there is none, use the type code.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import io.reactivex.functions.Predicate;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment.Mode;

class ProgramFilterPredicate implements Predicate<ProgramModel> {
	final EpgLoadCallback callback;
	final ProgramModel selected;

	ProgramFilterPredicate(EpgLoadCallback callback, ProgramModel selected) {
		this.callback = callback;
		this.selected = selected;
	}

	@Override
	public boolean test(ProgramModel program) {
		// For example, Past with a reference starting at 1000 keeps a start of 900 and drops 1000,
		// since the comparison is strict, so the reference itself never passes Past or Future.
		if (callback.loader.mode == Mode.All)
			return true;
		else
		if (callback.loader.mode == Mode.Date)
			return callback.loader.interval.contains(program.startTime);
		else
		if (selected == null)
			return	callback.loader.mode == Mode.Past && program.getType() == 0 ||
					callback.loader.mode == Mode.Future && program.getType() == 2;
		else
			return	callback.loader.mode == Mode.Past && program.startTime < selected.startTime ||
					callback.loader.mode == Mode.Future && program.startTime > selected.startTime;
	}
}
