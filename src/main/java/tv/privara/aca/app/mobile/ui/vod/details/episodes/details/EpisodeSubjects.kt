/*
 * Holds two publish streams that carry episode selections and reload requests to the presenter,
 * and only subscribers already attached when an event is posted receive it.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details

import io.reactivex.processors.PublishProcessor
import tv.privara.aca.api.model.Episode

class EpisodeSubjects {
	val episodeStates = PublishProcessor.create<Pair<Episode, Boolean>>()
	val reloadRequests = PublishProcessor.create<Unit>()

	fun postEpisodeState(episode: Episode, selected: Boolean) {
		episodeStates.onNext(episode to selected)
	}

	fun requestReload() {
		reloadRequests.onNext(Unit)
	}

}
