/*
 * Two-tab pager for the details screen. The first tab is the info pane and every other position is
 * the episode list for the given episode. The host fragment supplies the arguments and the screen
 * id that both tabs are built from.
 */
package tv.privara.aca.app.mobile.ui.download;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.app.mobile.ui.DefaultScreenFactory;
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodesDetailsFragment;
import tv.privara.aca.common.FormatUtils;

class VodDetailsPagerAdapter extends FragmentPagerAdapter {
    final Episode episode;
    final VodDetailsFragment fragment;

    VodDetailsPagerAdapter(VodDetailsFragment fragment, @NonNull FragmentManager fm, @NonNull Episode episode) {
        super(fm);
        this.fragment = fragment;
        this.episode = episode;
    }

    @Override
    public int getCount() {
        // Fixed at two, so only positions 0 and 1 are ever asked for.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return FormatUtils.getString(position == 0 ? R.string.vod_details_description : R.string.vod_details_episodes_list);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 reuses the details fragment's own builder, so this tab matches the single
        // info pane.
        if (position == 0)
            return VodDetailsFragment.createInfoFragment(fragment, fragment.getArguments());

        // Any other position shows the episode list, keyed by the host's screen id and this
        // episode's id.
        return EpisodesDetailsFragment.Companion.newInstance(DefaultScreenFactory.getFragmentId(fragment), episode.id);
    }
}
