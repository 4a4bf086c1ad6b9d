package tv.privara.aca.domain.rate.states;

/**
 * State if it is correct state to show "Please, rate the app" and in this state nothing happened.
 * "Please, rate the app" should be shown and next step depends on a user action: accept, later or decline dialog.
 *
 */
public class ShowRateState extends  EmptyRateState {
	// nothing to do in this state
}
