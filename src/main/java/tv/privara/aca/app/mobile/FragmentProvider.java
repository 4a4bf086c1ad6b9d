package tv.privara.aca.app.mobile;

import androidx.fragment.app.Fragment;

/**
 * Strategy to provide Fragment on demand.
 */
public interface FragmentProvider {

    /**
     * Maps a view type to the fragment to show for it.
     */
    Fragment createFragment(int viewType);
}
