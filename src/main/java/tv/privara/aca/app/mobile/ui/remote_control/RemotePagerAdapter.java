/*
 * Supplies one LayoutFragment per remote key pad layout to the pager, in tabLayouts order. The
 * state adapter recreates pages from that array whenever it needs them.
 */
package tv.privara.aca.app.mobile.ui.remote_control;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class RemotePagerAdapter extends FragmentStatePagerAdapter {
    final RemoteControlActivity activity;

    RemotePagerAdapter(RemoteControlActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    private Fragment fragmentFor(int layoutId) {
        return RemoteControlActivity.LayoutFragment.newInstance(layoutId);
    }

    @Override
    public int getCount() {
        return RemoteControlActivity.tabLayouts.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Defers to the base adapter, which returns null, so the tabs carry icons only.
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentFor(RemoteControlActivity.tabLayouts[position]);
    }
}
