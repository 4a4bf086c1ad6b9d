/*
 * Builds a vertical, expandable, loupe-style list of channel logos driven by a
 * ChannelsList.Adapter; create hands back only the list actor. The adapter supplies channels, logo
 * decorations, expansion rules, the start index and click handling. It reports changes through the
 * ChannelsChangeListener installed here, which moves the active index and refreshes the list. If
 * the adapter has no channels at construction, no list adapter or listeners are installed and the
 * list stays empty.
 */
package tv.privara.frontstagesdk.channel.management;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListCircularAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

public final class ChannelsList {

    /**
     * Both sizes are resolved once, when the class loads.
     */
    private static final int DIVIDER_SIZE = SizeHelper.getDPScaledDimen(R.dimen.channel_logo_view_default_margin);
    private static final int LOUPE_PADDING = SizeHelper.getDPScaledDimen(R.dimen.default_components_margin);

    /**
     * Null when the adapter had no channels at construction; code that uses it is reached only
     * from listeners installed when the count was positive.
     */
    private final ExpandableLoupeListCircularAdapter listAdapter;
    private final VerticalExpandableList list;

    public ChannelsList(final Adapter adapter, KeyboardInput keyboardInput) {
        list = new VerticalExpandableList(null, keyboardInput);
        list.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        list.setActiveItemTouchable(true);
        list.setDividerSize(DIVIDER_SIZE);
        list.setLoupePadding(LOUPE_PADDING);
        list.setShouldRecycle(true);

        // The count is checked only once. If the adapter gains channels later, this list still has
        // no adapter.
        int channelsCount = adapter.getChannelsCount();
        if (channelsCount > 0) {
            listAdapter = new ExpandableLoupeListCircularAdapter(new LoupeListAdapter() {
                @Override
                public Actor getExpandedActor(int position, Actor oldView) {
                    return adapter.getExpansionConfigurator().getExpandedActor(position, oldView);
                }

                @Override
                public ChannelModel getItem(int position) {
                    return adapter.getChannel(position);
                }

                @Override
                public int getItemCount() {
                    // Asks the adapter on every call instead of reusing channelsCount, so later
                    // size changes show after notifyDataChanged.
                    return adapter.getChannelsCount();
                }

                @Override
                public boolean isExpandable(int position) {
                    return adapter.getExpansionConfigurator().isExpandable(position);
                }

                @Override
                public void onActorBind(int position, Actor oldView, boolean isLoupe) {
                    final ChannelModel item = getItem(position);
                    // The cast holds for actors made by onActorCreate, which only creates
                    // ChannelLogo instances.
                    ChannelLogo channelLogo = (ChannelLogo) oldView;
                    channelLogo.setChannel(item);
                    channelLogo.setCustomImageResource(adapter.getCustomImageResourceId(item));
                    channelLogo.setCustomImageVisible(adapter.isCustomImageVisible(item));

                    if (isLoupe) {
                        // Set click listener only on loupe views.
                        channelLogo.setActorClickListener(new Actor.ActorClickListener() {
                            @Override
                            public void onActorClicked(Actor actor) {
                                // Captures the item bound at this moment, so a click reports the
                                // channel shown when the logo was last bound.
                                adapter.onChannelClick(item);
                            }
                        });
                    }
                }

                @Override
                public Actor onActorCreate(int position, boolean isLoupe) {
                    return isLoupe ? ChannelLogo.createLoupe() : ChannelLogo.createDefault();
                }
            });
            // Loupe clicks go to the adapter and return true to consume the click. Clicks on other
            // rows return false and are left to the list.
            list.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
                @Override
                public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter expandableListAdapter,
                                                             boolean isLoupe, int position, Actor view, Actor loupeView) {
                    if (isLoupe) {
                        adapter.onChannelClick((ChannelModel) listAdapter.getItem(position));
                        return true;
                    }
                    return false;
                }
            });
            adapter.setChannelsChangeListener(new Adapter.ChannelsChangeListener() {
                @Override
                public void onChannelsChange(final int newStartIndex) {
                    // When items may be expanded, the list is collapsed first. The refresh then
                    // runs 100 ms later on the GDX thread instead of immediately.
                    if (adapter.getExpansionConfigurator().hasExpandedItems()) {
                        list.collapseList();

                        GdxHelper.runOnGdxThread(new Runnable() {
                            @Override
                            public void run() {
                                updateOnChannelsChange(newStartIndex);
                            }
                        }, 100L);
                    }
                    else {
                        updateOnChannelsChange(newStartIndex);
                    }
                }
            });
            list.setActorRecyclerListener(new VerticalExpandableList.ExpandableActorRecyclerListener() {
                @Override
                public void onActorRecycled(AbsList list, Actor actor, Actor expandedActor, Actor loupeActor) {
                    // Recycles the row and expanded logos when present; the loupe actor is not
                    // recycled here.
                    if (actor != null) ((ChannelLogo) actor).recycle();
                    if (expandedActor != null) ((ChannelLogo) expandedActor).recycle();
                }
            });
            list.setAdapter(listAdapter);
            // The initial position comes from the adapter, which gives 0 when the start channel is
            // not found.
            setActiveIndex(adapter.getStartIndex());
        }
        else {
            listAdapter = null;
        }
    }

    /**
     * Callers keep only the list actor. The wrapper stays reachable through the listeners it
     * installed on the list and the adapter.
     */
    public static VerticalExpandableList create(Adapter adapter, KeyboardInput keyboardInput) {
        return new ChannelsList(adapter, keyboardInput).list;
    }

    private void setActiveIndex(int startIndex) {
        list.setActiveIndex(startIndex);
    }

    private void updateOnChannelsChange(int newStartIndex) {
        // A negative index, such as the -1 from notifyChannelsChange(), keeps the current
        // position; 3 would move to the fourth channel.
        if (newStartIndex >= 0) {
            setActiveIndex(newStartIndex);
        }
        // listAdapter is non-null here, because this method is only reached from the change
        // listener, which is installed only when channels existed.
        listAdapter.notifyDataChanged();
    }

    public interface Adapter {
        ChannelModel getChannel(int position);
        int getChannelsCount();
        int getCustomImageResourceId(ChannelModel channel);
        ExpansionConfigurator getExpansionConfigurator();
        int getStartIndex();
        boolean isCustomImageVisible(ChannelModel channel);
        void onChannelClick(ChannelModel channel);
        void setChannelsChangeListener(ChannelsChangeListener channelsChangeListener);

        public interface ChannelsChangeListener {
            void onChannelsChange(int newStartIndex);
        }
    }


    public interface ExpansionConfigurator {

        /**
         * With STUB, nothing is expandable, expanded actors are null, and change notices refresh
         * immediately without collapsing.
         */
        ExpansionConfigurator STUB = new ExpansionConfigurator() {
            @Override
            public Actor getExpandedActor(int position, Actor oldView) {
                return null;
            }

            @Override
            public boolean hasExpandedItems() {
                return false;
            }

            @Override
            public boolean isExpandable(int position) {
                return false;
            }
        };

        Actor getExpandedActor(int position, Actor oldView);
        boolean hasExpandedItems();
        boolean isExpandable(int position);
    }
}
