/*
 * Drives the rate-us prompt as a persisted state machine. init() must run first: it loads the
 * stored version, the feature flag, the completed flag and the saved state from preferences, then
 * enters that state, or an initial state if none is stored. Before init(), rateEnabled is false
 * and every change is ignored. onStateTick and onPeriodicCheck delegate to the current state, and
 * states call back through showRateState. User actions are accepted only while a ShowRateState is
 * active, and every accepted change is written back to preferences.
 */
package tv.privara.aca.domain.rate;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.RateState;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.controller.Clock;
import tv.privara.aca.domain.rate.states.AcceptLetterRateState;
import tv.privara.aca.domain.rate.states.CompletedRateState;
import tv.privara.aca.domain.rate.states.InitialRateState;
import tv.privara.aca.domain.rate.states.LaterRateState;
import tv.privara.aca.domain.rate.states.RefusedLetterRateState;
import tv.privara.aca.domain.rate.states.ShowRateState;

public class RateStateMachine {

	private final Clock controller;
	/**
	 * True only while the current state is a ShowRateState; it gates onAccept, onComplete, onLater
	 * and onRefuse.
	 */
	private boolean isShowing;
	private final int appVersionCode;
	private final VodPrefs preferences;
	private final AppConfig rateSettings;
	private int savedVersionCode;
	private boolean rateEnabled;
	private boolean rateCompleted;
	private RateState state;

	public RateStateMachine(Clock controller, VodPrefs preferences, int appVersionCode, AppConfig rateSettings) {
		super();
		this.controller = controller;
		this.preferences = preferences;
		this.appVersionCode = appVersionCode;
		this.rateSettings = rateSettings;
	}

	// Switches and persists the state unless the feature is off or already completed.
	private void changeState(RateState state) {
		Logger.logWarn(Logger.CONTROLLER, !rateEnabled, "Trying change state when Rate feature disabled");
		if (!rateEnabled || rateCompleted) {
			return;
		}
		// A CompletedRateState is terminal: no later state replaces it.
		boolean isError = this.state instanceof CompletedRateState;
		Logger.logWarn(Logger.CONTROLLER, isError, "Trying change CompletedRateState");
		if (isError) {
			return;
		}
		this.state = state;
		this.isShowing = this.state instanceof ShowRateState;
		saveState();
		Logger.logDebug(Logger.CONTROLLER, "Change state to", state);
	}

	// Saves the current version code when it is newer than the stored one.
	private boolean isVersionUpgraded() {
		boolean result = appVersionCode > savedVersionCode ? true : false;
		if (result) {
			preferences.setRateUsLastVersion(appVersionCode);
		}
		// Updated even when the running version is not newer, so a lower running version replaces
		// the in-memory value without being written. For example, saved 0 and running 42 returns
		// true and stores 42, and the next call returns false.
		savedVersionCode = appVersionCode;
		return result;
	}

	Clock getClock() {
		return controller;
	}

	public void init() {
		Logger.logDebug(Logger.CONTROLLER, "appVersionCode: ", Integer.valueOf(appVersionCode));
		// These three values are read before the early returns, so they are set even when the
		// feature is off.
		savedVersionCode = preferences.getRateUsLastVersion();
		rateEnabled = rateSettings.isRateUsEnabled();
		rateCompleted = preferences.isRateUsCompleted();
		Logger.logDebug(Logger.CONTROLLER, "Is RateUs enabled: ", Boolean.valueOf(rateEnabled));
		if (!rateEnabled) {
			return;
		}
		Logger.logDebug(Logger.CONTROLLER, rateCompleted, "RateUs completed");
		if (rateCompleted) {
			return;
		}
		RateState stateLocal = preferences.getRateState();
		if (stateLocal == null) {
			Logger.logDebug(Logger.CONTROLLER, "No RateState, reset to initial");
			// With no stored state the saved version restarts at 0, so the next onPeriodicCheck
			// reports an upgrade for any positive version code.
			savedVersionCode = 0;
			preferences.setRateUsLastVersion(0);
			stateLocal = new InitialRateState(this);
		}
		else if (stateLocal instanceof BaseRateState) {
			((BaseRateState) stateLocal).setRateController(this);
		}
		// Entering the loaded state also writes it back through saveState.
		changeState(stateLocal);
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void onAccept() {
		warnIfNotShowing();
		if (!isShowing) {
			return;
		}
		changeState(new AcceptLetterRateState(this));
	}

	public void onComplete() {
		warnIfNotShowing();
		if (!isShowing) {
			return;
		}
		changeState(new CompletedRateState(preferences));
	}

	public void onLater() {
		warnIfNotShowing();
		if (!isShowing) {
			return;
		}
		changeState(new LaterRateState(this));
	}

	public void onPeriodicCheck() {
		if (null != state) {
			state.setRateShown(isVersionUpgraded());
		}
	}

	public void onRefuse() {
		warnIfNotShowing();
		if (!isShowing) {
			return;
		}
		changeState(new RefusedLetterRateState(this));
	}

	public void onStateTick() {
		if (null != state) {
			state.dismiss();
		}
	}

	public void saveState() {
		if (null != state) preferences.setRateState(state);
	}

	void showRateState() {
		changeState(new ShowRateState());
	}

	private void warnIfNotShowing() {
		if (isShowing) {
			return;
		}
		Logger.logWarn(Logger.CONTROLLER, "User action during not ShowRateState");
		Logger.logWarn(Logger.CONTROLLER, "Current state is: ", state);
	}
}
