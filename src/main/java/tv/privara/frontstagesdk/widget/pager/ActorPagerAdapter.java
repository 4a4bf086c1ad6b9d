package tv.privara.frontstagesdk.widget.pager;

import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

/**
 * Adapter of an ActorPager: one actor per page, each page with a title that ActorPagerHeader shows.
 */
public abstract class ActorPagerAdapter extends ListAdapter<Object> {

    public abstract String getPageTitle(int index);

    /**
     * A page's item is its title; adapters whose pages show a model item return that instead.
     */
    @Override
    public Object getItem(int index) {
        return getPageTitle(index);
    }
}
