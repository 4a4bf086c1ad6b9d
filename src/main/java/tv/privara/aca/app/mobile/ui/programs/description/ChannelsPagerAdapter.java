/*
 * Makes the vertical channel pager look endless by reporting 200 repetitions of the channel list
 * as its size and mapping each position back to a channel with modulo.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class ChannelsPagerAdapter extends FragmentStateAdapter {
	final ChannelsViewPager pager;
	final ChannelsViewPager.FragmentProvider provider;

	ChannelsPagerAdapter(ChannelsViewPager pager, Fragment owner, ChannelsViewPager.FragmentProvider provider) {
		super(owner);
		this.pager = pager;
		this.provider = provider;
	}

	@Override
	public Fragment createFragment(int position) {
		return provider.getFragment(position % pager.pageCount);
	}

	@Override
	public int getItemCount() {
		// With 5 channels this gives 1000 positions; setCurrentItem starts at 100 * 5 = 500, the
		// middle, leaving room to scroll both ways.
		return pager.pageCount * 2 * 100;
	}
}
