/*
 * Confirm action for a swiped channel switch. It pops the current back stack entry, then opens a
 * player fragment for the chosen channel, passing -1 and true as the remaining arguments.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.api.model.ChannelModel;

class ChannelSwitchRunnable implements Runnable {
	final ChannelPageChangeListener listener;
	final ChannelModel channel;

	ChannelSwitchRunnable(ChannelPageChangeListener listener, ChannelModel channel) {
		this.listener = listener;
		this.channel = channel;
	}

	@Override
	public void run() {
		listener.fragment.getActivityFragmentManager().popBackStack();
		listener.fragment.getMainNavigator().openFragment(listener.fragment.getScreenFactory().newPlayerFragment(channel.id, -1, true));
	}
}
