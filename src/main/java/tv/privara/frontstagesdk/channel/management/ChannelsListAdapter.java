/*
 * Default ChannelsList.Adapter backed by the channel cache. It takes the channel list at
 * construction, finds the start channel's index, and forwards change notices to the listener that
 * ChannelsList installs. Logo decorations, expansion and clicks are no-ops here, overridden by
 * subclasses.
 */
package tv.privara.frontstagesdk.channel.management;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;

public class ChannelsListAdapter implements ChannelsList.Adapter {

    protected List<ChannelModel> mChannels;
    protected ChannelsChangeListener mChannelsChangeListener;
    protected final GLListener mGlListener;
    private final int mStartIndex;

    public ChannelsListAdapter(GLListener glListener) {
        this(glListener, -1L);
    }

    public ChannelsListAdapter(GLListener glListener, final long channelId) {
        // getChannels() is overridable and is called from this constructor, so subclass overrides
        // run before their own fields are set. STB and TV devices get a copy of the list; other
        // devices keep the returned reference.
        mChannels = DeviceTypeChecker.INSTANCE.isStbOrTv() ? new ArrayList<>(getChannels()) : getChannels();

        mGlListener = glListener;

        // A negative id, such as the -1 from the one-argument constructor, means the channel of
        // the current content.
        final long effectiveChannelId = channelId < 0L ? glListener.getCurrentContent().getChannelId() : channelId;
        ChannelModel channel = ChannelsCache.getInstance().getChannel(effectiveChannelId);
        if (mChannels != null && channel != null) {
            // A channel at position 7 gives 7. A channel not in the list gives indexOf -1, which
            // is clamped to 0.
            mStartIndex = Math.max(mChannels.indexOf(channel), 0);
        }
        else {
            mStartIndex = 0;
        }
    }

    @Override
    public ChannelModel getChannel(int position) {
        return mChannels.get(position);
    }

    protected List<ChannelModel> getChannels() {
        return ChannelsCache.getInstance().get();
    }

    @Override
    public int getChannelsCount() {
        return mChannels != null ? mChannels.size() : 0;
    }

    @Override
    public int getCustomImageResourceId(ChannelModel channel) {
        return 0;
    }

    @Override
    public ChannelsList.ExpansionConfigurator getExpansionConfigurator() {
        return ChannelsList.ExpansionConfigurator.STUB;
    }

    @Override
    public int getStartIndex() {
        return mStartIndex;
    }

    @Override
    public boolean isCustomImageVisible(ChannelModel channel) {
        return false;
    }

    protected void notifyChannelsChange() {
        // Passes -1 so the active index stays put. A listener must be set first, and ChannelsList
        // sets one only when the list had at least one channel.
        mChannelsChangeListener.onChannelsChange(-1);
    }

    protected void notifyChannelsChange(int newStartIndex) {
        mChannelsChangeListener.onChannelsChange(newStartIndex);
    }

    @Override
    public void onChannelClick(ChannelModel channel) {
        // Do nothing.
    }

    @Override
    public void setChannelsChangeListener(ChannelsChangeListener channelsChangeListener) {
        mChannelsChangeListener = channelsChangeListener;
    }
}
