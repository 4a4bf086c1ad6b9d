/*
 * Cancel action for a swiped channel switch. It moves the pager back to the starting channel page
 * and hides the loading indicator.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

class RestorePageRunnable implements Runnable {
	final ChannelPageChangeListener listener;

	RestorePageRunnable(ChannelPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.pager.setCurrentItem(listener.index);
		listener.fragment.setLoadingVisible(false);
	}
}
