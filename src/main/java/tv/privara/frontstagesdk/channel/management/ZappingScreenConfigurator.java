package tv.privara.frontstagesdk.channel.management;

import tv.privara.frontstagesdk.GLListener;

/**
 * Zapping through the favourite channels: the rows show the current program, a click plays the
 * channel. No PIN and no hint.
 */
public class ZappingScreenConfigurator extends ZappingAdapter implements ChannelsListScreen.Configurator {

    public ZappingScreenConfigurator(GLListener listener) {
        super(listener);
    }

    public ZappingScreenConfigurator(GLListener listener, long channelId) {
        super(listener, channelId);
    }

    @Override
    public ChannelsListScreen.FirstTimeHintConfigurator getFirstTimeHintConfigurator() {
        return ChannelsListScreen.FirstTimeHintConfigurator.STUB;
    }

    @Override
    public ChannelsListScreen.PinConfigurator getPinConfigurator() {
        return ChannelsListScreen.PinConfigurator.STUB;
    }
}
