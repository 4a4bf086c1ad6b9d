/*
 * Channel content that inherits everything from ChannelContent but reports its video type as
 * RadioChannel, so VideoType.isRadio is true and isTv is false for it.
 */
package tv.privara.frontstagesdk.watching.content.refactoring;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.ChannelContent;

public class RadioChannelContent extends ChannelContent {

    public RadioChannelContent(WatchingControllerImpl controller, ChannelModel channel) {
        super(controller, channel);
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.RadioChannel;
    }
}
