/*
 * No-op RateState whose setRateShown and dismiss do nothing, used as a base for terminal or
 * waiting states.
 */
package tv.privara.aca.domain.rate.states;

import tv.privara.aca.common.RateState;

class EmptyRateState implements RateState {
	private static final long serialVersionUID = 1L;

	@Override
	public void setRateShown(boolean appUpdated) {
		// nothing
	}

	@Override
	public void dismiss() {
		// nothing
	}
}
