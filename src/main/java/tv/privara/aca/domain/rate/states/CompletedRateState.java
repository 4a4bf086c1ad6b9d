package tv.privara.aca.domain.rate.states;

import tv.privara.aca.common.VodPrefs;

/**
 * State if it is the app's final state: a user had accepted the review so no more dialogs shows
 */
public class CompletedRateState extends EmptyRateState {

	/**
	 * Persists completion; as an EmptyRateState it then ignores every event.
	 */
	public CompletedRateState(VodPrefs appSettings) {
		appSettings.setRateUsCompleted();
	}
}
