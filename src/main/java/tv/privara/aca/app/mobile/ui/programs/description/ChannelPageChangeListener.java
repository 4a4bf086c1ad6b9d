/*
 * Reacts each time the channel pager's interactive flag flips, which the pager reports as visible.
 * Outside two-pane mode it changes the screen orientation. When the flag comes back on, it checks
 * which channel page the pager settled on. A subscribed channel starts a switch through the
 * presenter, possibly after a dialog. An unsubscribed one snaps the pager back to the starting
 * page.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.content.pm.ActivityInfo;
import android.os.Build;

import app.databinding.layouts.App;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.util.OrientationUtil;

class ChannelPageChangeListener implements ChannelsViewPager.VisibilityListener {
	final ProgramDetailsFragment fragment;
	final int index;
	final ChannelsViewPager pager;

	ChannelPageChangeListener(ProgramDetailsFragment fragment, int index, ChannelsViewPager pager) {
		this.fragment = fragment;
		this.index = index;
		this.pager = pager;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// An index of -1 turns the listener off, and nothing changes once the fragment's state is
		// saved.
		if (index == -1 || fragment.isStateSaved()) {
			return;
		}

		// Below API 18 orientation is left alone; true picks sensor landscape, false locks the
		// current orientation.
		if (!fragment.twoPaneMode && App.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
			OrientationUtil.setOrientation(fragment.getActivity(),
				visible ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		if (!visible)
			return;

		// getCurrentItem already reduces the adapter position modulo the channel count, so it
		// indexes result.channels directly.
		final int currentItem = pager.getCurrentItem();
		if (currentItem != index) {
			final ProgramDetailsLoader.Result result = fragment.presenter.getData();
			final ChannelModel channel = result.channels.get(currentItem);

			if (channel.isSubscribed()) {
				fragment.setLoadingVisible(true);
				fragment.presenter.executeOrShowDialog(channel.isAdult(),
					new ChannelSwitchRunnable(this, channel),
					new RestorePageRunnable(this));
			} else {
				// No dialog or loading for unsubscribed channels; the pager just returns to the
				// starting channel.
				pager.setCurrentItem(index);
			}
		}
	}
}
