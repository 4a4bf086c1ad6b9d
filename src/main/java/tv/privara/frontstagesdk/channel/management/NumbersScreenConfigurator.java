/*
 * Configures the channel list screen for renumbering channels. It shows no custom images, no
 * first-time hint and no pin, and channel clicks do nothing. Every row expands into one shared
 * NumbersListExpandedGroup that lists all channels. Choosing a channel whose number differs from
 * the row's channel calls ChannelsCache.swapChannel with both ids, then reloads the list and
 * reports the change.
 */
package tv.privara.frontstagesdk.channel.management;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;

public class NumbersScreenConfigurator extends ChannelsListAdapter implements ChannelsListScreen.Configurator {

    public NumbersScreenConfigurator(GLListener glListener) {
        super(glListener);
    }

    @Override
    public int getCustomImageResourceId(ChannelModel channelModel) {
        return 0;
    }

    ChannelsList.ExpansionConfigurator mExpansionConfigurator = new ChannelsList.ExpansionConfigurator() {
        private NumbersListExpandedGroup mExpandedGroup;
        @Override
        public Actor getExpandedActor(final int vIndex, Actor actor) {
            // The group is built on the first expansion and reused for every row, so it starts
            // with mChannels as they were at that moment.
            if (mExpandedGroup == null) {
                mExpandedGroup = new NumbersListExpandedGroup(null, mGlListener.getKeyboardController());
                mExpandedGroup.setChannels(mChannels);
            }
            // The listener is replaced on each expansion so that vIndex always refers to the row
            // being expanded now.
            mExpandedGroup.setChannelSelectedListener(new NumbersListExpandedGroup.ChannelSelectedListener() {
                @Override
                public void onChannelSelected(int position, ChannelModel channel) {
                    ChannelModel oldChannel = getChannel(vIndex);
                    // Picking a channel with the same number as the row's own channel changes
                    // nothing.
                    if (oldChannel.number != channel.number) {
                        ChannelsCache.getInstance().swapChannel(oldChannel.id, channel.id);
                        // After the swap, mChannels and the group's strip are rebuilt. The change
                        // is reported at the new index of the row's original channel, which is
                        // looked up again by id.
                        mChannels = getChannels();
                        mExpandedGroup.setChannels(mChannels);
                        notifyChannelsChange(mChannels.indexOf(ChannelsCache.getInstance().getChannel(oldChannel.id)));
                    }
                }
            });
            // The strip uses the same order as the list, so it opens on the row's own channel.
            mExpandedGroup.setActiveIndex(vIndex);
            return mExpandedGroup;
        }

        @Override
        public boolean hasExpandedItems() {
            return true;
        }

        @Override
        public boolean isExpandable(int vIndex) {
            return true;
        }
    };

    @Override
    public ChannelsList.ExpansionConfigurator getExpansionConfigurator() {
        return mExpansionConfigurator;
    }

    @Override
    public ChannelsListScreen.FirstTimeHintConfigurator getFirstTimeHintConfigurator() {
        return ChannelsListScreen.FirstTimeHintConfigurator.STUB;
    }

    @Override
    public ChannelsListScreen.PinConfigurator getPinConfigurator() {
        return ChannelsListScreen.PinConfigurator.STUB;
    }

    @Override
    public boolean isCustomImageVisible(ChannelModel channelModel) {
        return false;
    }

    @Override
    public void onChannelClick(ChannelModel model) {
    }
}
