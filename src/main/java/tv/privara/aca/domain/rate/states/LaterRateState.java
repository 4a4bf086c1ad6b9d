/*
 * Rate state for a postponed rating. It counts app starts and shows the rate prompt once seven
 * days have passed since the state was created and at least three starts have been counted.
 */
package tv.privara.aca.domain.rate.states;

import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.rate.BaseRateState;
import tv.privara.aca.domain.rate.RateStateMachine;

/**
 * State if a user refused to rate the app for now
 */
public class LaterRateState extends BaseRateState {

	/**
	 * 7 days
	 */
	static final long   delayMillis;

	private static final long   minAppStarts;

	static {
		delayMillis = 86400000 * 7;
		minAppStarts = 3;
	}

	private long            appStartCount = 0;
	private final long      stateStartTime;

	public LaterRateState(RateStateMachine ctrl) {
		super(ctrl);
		// The count is still zero here, so the check in the constructor can never show the prompt.
		stateStartTime = getCurrentTime();
		// just do tick
		onTick();
	}

	@Override
	public void setRateShown(boolean appUpdated) {
		++appStartCount;
		// just check conditions
		onTick();
	}

	@Override
	protected void onTick() {
		super.onTick();
		// Both conditions are required: three starts by day 2 do nothing, and the first start
		// reported on or after day 7 shows the prompt.
		if (getCurrentTime() - stateStartTime >= delayMillis && appStartCount >= minAppStarts) {
			showRate();
		}
	}

	@Override
	public void dismiss() {
		// ignore
	}

	@Override
	protected void logCurrentTime() {
		super.logCurrentTime();
		Logger.logDebug(Logger.CONTROLLER, this, "stateTime:", stateStartTime, ", appStartCount:", appStartCount);
	}
}
