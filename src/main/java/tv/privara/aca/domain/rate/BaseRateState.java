/*
 * Base for serializable rate-prompt states. Each holds a back-reference to RateStateMachine, reads
 * time from its clock and asks it to switch to the show state.
 */
package tv.privara.aca.domain.rate;

import tv.privara.aca.common.Logger;
import tv.privara.aca.common.RateState;
import tv.privara.aca.domain.controller.Clock;

public abstract class BaseRateState implements RateState {
	private static final long serialVersionUID = 1;
	/**
	 * Transient, so it is null after deserialization until setRateController runs; getCurrentTime
	 * and showRate fail before that.
	 */
	private transient RateStateMachine rateController;

	protected BaseRateState(RateStateMachine rateController) {
		setRateController(rateController);
	}

	private Clock getClock() {
		return rateController.getClock();
	}

	protected final long getCurrentTime() {
		return getClock().now();
	}

	// Re-attaches the state machine, which is not serialized with the state.
	void setRateController(RateStateMachine stateMachine) {
		rateController = stateMachine;
	}

	protected final void showRate() {
		rateController.showRateState();
	}

	protected void onTick() {
		logCurrentTime();
	}

	protected void logCurrentTime() {
		Logger.logDebug(Logger.CONTROLLER, this, "currentTime: ", Long.valueOf(getCurrentTime()));
	}
}
