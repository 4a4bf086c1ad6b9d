/*
 * Sets the pager's interactive flag again once the post-scroll delay from PagerGestureListener
 * runs out.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

class PagerShowRunnable implements Runnable {
	final ChannelsViewPager pager;

	PagerShowRunnable(ChannelsViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.setInteractionEnabled(true);
	}
}
