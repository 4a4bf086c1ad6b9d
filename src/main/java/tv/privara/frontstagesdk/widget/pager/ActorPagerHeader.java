/*
 * A ListHeader bound to an ActorPager; its titles are the page titles of the pager's
 * ActorPagerAdapter. Panning of the title strip is off at construction, and on each act it is
 * enabled only while the pager's scroll state is 0.
 */
package tv.privara.frontstagesdk.widget.pager;

import java.util.ArrayList;

import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.ListHeader;

public class ActorPagerHeader extends ListHeader {

    private ActorPager mActorPager;

    public ActorPagerHeader(String name, KeyboardInput input) {
        super(name, input);
        mTitlesList.setPanningEnabled(false);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if (mList != null) {
            mTitlesList.setPanningEnabled(mList.getScrollState() == 0);
        }
    }

    public void setActorPager(ActorPager actorPager) {
        mActorPager = actorPager;
        setList(actorPager);
    }

    @Override
    public void updateTitles() {
        if (mActorPager == null) return;

        // The adapter is cast to ActorPagerAdapter, so the pager must hold that type; a null or
        // empty adapter leaves the current titles unchanged.
        ActorPagerAdapter adapter = (ActorPagerAdapter) mActorPager.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return;
        }

        ArrayList<String> titles = new ArrayList<String>(adapter.getItemCount());
        final int count = adapter.getItemCount();
        for (int i = 0; i < count; ++i) {
            titles.add(adapter.getPageTitle(i));
        }

        mTitlesAdapter.setTitles(titles);
        super.updateTitles();
    }
}
