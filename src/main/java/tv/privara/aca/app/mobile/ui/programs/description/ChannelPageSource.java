/*
 * Supplies the channel pager with its page count and one ChannelDetailFragment per channel, keyed
 * by that channel's id. The list is raw, so each element is cast to ChannelModel when its page is
 * built.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import androidx.fragment.app.Fragment;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ui.programs.description.channel.ChannelDetailFragment;

class ChannelPageSource implements ChannelsViewPager.FragmentProvider {
	final ProgramDetailsFragment fragment;
	final List channels;

	ChannelPageSource(ProgramDetailsFragment fragment, List channels) {
		this.fragment = fragment;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Fragment getFragment(int position) {
		return ChannelDetailFragment.newInstance(((ChannelModel)channels.get(position)).id);
	}
}
