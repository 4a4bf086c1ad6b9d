package tv.privara.aca.domain.rate.states;

import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.rate.BaseRateState;
import tv.privara.aca.domain.rate.RateStateMachine;

/**
 * 	State if a user is refused to write a review. In this case no dialog shows and it's re-check this state in 56 days.
 *	When 56 days are passed a dialog to write a review is shown again
 */
public class RefusedLetterRateState extends BaseRateState {

	/**
	 *  56 days
	 */
	static final long   delayMillis;

	static {
		// 56 days exceeds int range (4,838,400,000 ms), hence the long literal.
		delayMillis = 86400000L * 56;
	}

	private final long     stateStartTime;

	public RefusedLetterRateState(RateStateMachine ctrl) {
		super(ctrl);
		// Assigned before onTick, which measures the delay from it.
		stateStartTime = getCurrentTime();
		onTick();
	}

	/**
	 * App starts only trigger a check; they are not counted.
	 */
	@Override
	public void setRateShown(boolean appUpdated) {
		// just check conditions every tick
		onTick();
	}

	@Override
	public void dismiss() {
		// ignore
	}

	@Override
	protected void onTick() {
		super.onTick();
		if (getCurrentTime() - stateStartTime >= delayMillis) {
			showRate();
		}
	}

	@Override
    protected void logCurrentTime() {
		super.logCurrentTime();
		Logger.logDebug(Logger.CONTROLLER, this, "stateTime:", stateStartTime);
    }
}
