/*
 * Factory for creating screen fragments, so callers can get list, detail, search, player and
 * playback fragments without depending on concrete classes.
 */
package app.ui.fragments;

import androidx.fragment.app.Fragment;

import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment;

public interface FragmentFactory {

    Fragment newListFragment();

    Fragment newListFragmentById(int id);

    Fragment newDetailFragment(long itemId, long serviceId);

    /**
     * Same parameters as newDetailFragment plus an explicit showDetails flag.
     */
    Fragment newDetailFragmentWithFlag(long itemId, long serviceId, boolean showDetails);

    Fragment newItemFragment(long vodId, boolean isResume);

    Fragment newSearchFragment(String keyword, boolean requestFocus);

    Fragment newCategoriesDropDownFragment(VodServiceCategoriesDropDownFragment.Params args);

    Fragment newEmptyFragment();

    Fragment newFragmentForPosition(int position);

    Fragment newPlayerFragment(long channelId, long currentId, boolean isArchive);

    Fragment newPlaybackFragment(long vodId, boolean isResume);
}
