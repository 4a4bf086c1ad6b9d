package tv.privara.aca.domain.rate.states;

import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.rate.BaseRateState;
import tv.privara.aca.domain.rate.RateStateMachine;

public class InitialRateState extends BaseRateState {

	/**
	 * 3 days
	 */
	static final long    delayMillis;

	private static final long   minAppStarts;

	private static final long   minChannelStarts;

	static {
		// 3 days is 259,200,000 ms, within int range.
		delayMillis = 86400000 * 3;  // 3 days in real
		minAppStarts = 3;
		minChannelStarts = 10;
	}

	/**
	 * Stays 0 until an update is reported, so the time check runs against 0 until then.
	 */
	private long    lastUpdateTime = 0;
	private long    appStartCount = 0;
	private long    channelStartCount = 0;

	public InitialRateState(RateStateMachine ctrl) {
		super(ctrl);
	}

	/**
	 * Counts an app start and remembers the time if the app was just updated
	 *
	 * @param appUpdated  true if the app was just updated
	 */
	@Override
	public void setRateShown(boolean appUpdated) {
		// increase start counter
		++appStartCount;
		// Each reported update restarts the 3-day wait.
		if (appUpdated) {
			lastUpdateTime = getCurrentTime();
		}
		// check other conditions
		onTick();
	}

	@Override
	public void dismiss() {
		// Counts channel starts toward minChannelStarts.
		++channelStartCount;
		// never update here last update time!
		onTick();
	}

	/**
	 * Shows only when 3 days passed since the last update, with at least 3 app starts and 10
	 * channel starts.
	 */
	@Override
	protected void onTick() {
		super.onTick();
		// check conditions every tick
		if (getCurrentTime() - lastUpdateTime >= delayMillis &&
				appStartCount >= minAppStarts &&
				channelStartCount >= minChannelStarts ) {
			showRate();
		}
	}

	@Override
	protected void logCurrentTime() {
		super.logCurrentTime();
		Logger.logDebug(Logger.CONTROLLER, this, "lastUpdateTime: ",
				lastUpdateTime, ", appStartCount: ", appStartCount, ", channelStartCount:", channelStartCount);
	}
}
