/*
 * Turns a loaded channel EPG into archive content. It picks a reference program, filters the
 * program list by the loader's mode, and passes the result to the loader callback. Errors pass
 * straight through, while a null program list ends the load with no callback at all.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import app.ui.loader.PresenterLoader;
import io.reactivex.Observable;

import java.util.List;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.epg.ChannelEpg;
import tv.privara.aca.domain.cache.epg.EpgCache;

class EpgLoadCallback implements EpgCache.EpgLoadCallback<ChannelEpg> {
	final ProgramArchiveLoader loader;
	final PresenterLoader.Loader.LoadCallback<ProgramArchiveLoader.ArchiveContent> loadCallback;

	EpgLoadCallback(ProgramArchiveLoader loader, PresenterLoader.Loader.LoadCallback<ProgramArchiveLoader.ArchiveContent> loadCallback) {
		this.loader = loader;
		this.loadCallback = loadCallback;
	}

	@Override
	public void onError(long channelId, ExceptionWithErrorCode exception) {
		loadCallback.onError(exception);
	}

	@Override
	public void onLoaded(long channelId, EpgCache.EpgPart part, ChannelEpg channelEpg) {
		List<ProgramModel> programList = channelEpg.getPrograms();
		if (programList == null)
			return;

		// A programId of -1 means no program was requested, so the one running now becomes the
		// reference; either lookup may yield null, which the filter handles.
		ProgramModel selected = loader.programId != -1 ? channelEpg.getProgramById(loader.programId) : channelEpg.getNowProgram();
		// No scheduler is set, so filtering and the result callback run on the calling thread
		// before onLoaded returns.
		Observable.fromIterable(programList)
				.filter(new ProgramFilterPredicate(this, selected))
				.toList()
				.subscribe(new ProgramListConsumer(this, selected));
	}
}
