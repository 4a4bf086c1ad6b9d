/*
 * Receives the filtered programs and builds the archive content that is passed to the loader
 * callback.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment.Mode;

class ProgramListConsumer implements Consumer<List<ProgramModel>> {
	final EpgLoadCallback callback;
	final ProgramModel selected;

	ProgramListConsumer(EpgLoadCallback callback, ProgramModel selected) {
		this.callback = callback;
		this.selected = selected;
	}

	@Override
	public void accept(List<ProgramModel> programs) {
		// Past lists are reversed in place, so they show in the opposite of EPG order.
		if (callback.loader.mode == Mode.Past)
			Collections.reverse(programs);
		// The flag passed is true only in Future mode, and the loader's member is handed over with
		// the content.
		callback.loadCallback.onResult(new ProgramArchiveLoader.ArchiveContent(selected, programs, callback.loader.mode == Mode.Future, callback.loader.member));
	}
}
