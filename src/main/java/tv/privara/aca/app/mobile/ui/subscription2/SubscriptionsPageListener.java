package tv.privara.aca.app.mobile.ui.subscription2;

import androidx.viewpager.widget.ViewPager;

class SubscriptionsPageListener implements ViewPager.OnPageChangeListener {

    final SubscriptionsTabsFragment host;
    // set when a page gets selected, handled once the pager comes to rest
    boolean pageChanged;

    SubscriptionsPageListener(SubscriptionsTabsFragment host) {
        this.host = host;
        pageChanged = false;
    }

    /**
     * The follow-up runs once per selection, and only after the pager stops moving. Page 0
     * reselects the stored service and any other page submits the provider selection. Either
     * fragment stays null until the adapter creates it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && pageChanged) {
            pageChanged = false;
            if (host.viewPager.getCurrentItem() == 0) {
                if (host.servicesFragment != null) {
                    host.servicesFragment.reselectService();
                }
            } else {
                if (host.providersFragment != null) {
                    host.providersFragment.submitSelection();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        pageChanged = true;
        host.currentTab = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
