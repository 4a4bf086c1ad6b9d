/*
 * Connects the fragment's dropdown to the category presenter. Each selected position is forwarded
 * to the presenter, and null is returned because showCategory adds the real fragment.
 */
package tv.privara.aca.app.mobile.ui.channels.category;

import androidx.fragment.app.Fragment;

import tv.privara.aca.app.mobile.FragmentProvider;

class CategoryFragmentFactory implements FragmentProvider {
    final CategoryListFragment fragment;

    CategoryFragmentFactory(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment createFragment(int position) {
        // The presenter can still be null before the fragment has one, and then the selection is
        // dropped.
        if(fragment.presenter != null) {
            fragment.presenter.onCategorySelected(position);
        }
        return null; // Fragments will be added by presenter
    }
}
