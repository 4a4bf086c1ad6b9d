/*
 * Rate state for a user who agreed to leave a review. It shows the rate prompt again 56 days after
 * entry, or 14 days after entry once an app update has been reported. The constructor records the
 * entry time and checks at once, setRateShown re-runs the check, and dismiss is ignored.
 */
package tv.privara.aca.domain.rate.states;

import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.rate.BaseRateState;
import tv.privara.aca.domain.rate.RateStateMachine;

/**
 * State if a user accepted to write a review and check back the dismissed letter
 */
public class AcceptLetterRateState extends BaseRateState {

	/*
	 * 56 days
	 */
	static final long longDelayMillis;
	/*
	 * 14 days
	 */
	static final long   shortDelayMillis;

	static {
		// The long literal keeps this product in long arithmetic, because 86,400,000 × 56 =
		// 4,838,400,000 exceeds the int range; the 14-day product, 1,209,600,000, still fits in an
		// int.
		longDelayMillis = 86400000L * 56;
		shortDelayMillis = 86400000 * 14;
	}

	private final long  stateStartTime;
	private boolean     appUpdated = false;

	public AcceptLetterRateState(RateStateMachine ctrl) {
		super(ctrl);
		stateStartTime = getCurrentTime();
		onTick();
	}

	@Override
	public void setRateShown(boolean appUpdated) {
		if (appUpdated) {
			// The flag is never cleared, so one reported update counts for the rest of this state.
			this.appUpdated = true;
		}
		onTick();
	}

	@Override
	public void dismiss() {
		// ignore
	}

	@Override
	protected void onTick() {
		super.onTick();
		// check conditions every tick
		long currentTime = getCurrentTime();
		// && binds tighter than ||. For example, if an update is reported on day 2, the prompt
		// appears at the first check from day 14; with no update it waits until day 56.
		if (currentTime - stateStartTime >= longDelayMillis ||
				appUpdated && currentTime - stateStartTime >= shortDelayMillis) {
			showRate();
		}
	}

	@Override
    protected void logCurrentTime() {
		super.logCurrentTime();
		Logger.logDebug(Logger.CONTROLLER, this, "isAppUpdated:", appUpdated, ", stateTime:", stateStartTime);
    }
}
