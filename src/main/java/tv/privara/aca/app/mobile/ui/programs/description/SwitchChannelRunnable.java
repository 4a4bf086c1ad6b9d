/*
 * Confirm action for the channel switch started by accepts. It pops the back stack and opens a
 * player fragment for the chosen channel. An IllegalStateException from these calls is logged
 * rather than thrown.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.common.Logger;

class SwitchChannelRunnable implements Runnable {
	final ProgramDetailsFragment fragment;
	final ChannelModel channel;

	SwitchChannelRunnable(ProgramDetailsFragment fragment, ChannelModel channel) {
		this.fragment = fragment;
		this.channel = channel;
	}

	@Override
	public void run() {
		try {
			fragment.getActivityFragmentManager().popBackStack();
			fragment.getMainNavigator().openFragment(fragment.getScreenFactory().newPlayerFragment(channel.id, -1, true));
		} catch (IllegalStateException e) {
			Logger.logError(Logger.UI, e);
		}
	}
}
