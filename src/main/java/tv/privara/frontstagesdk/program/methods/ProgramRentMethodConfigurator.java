/*
 * Configures a popup tab that plays a program from its start. The header is the program name and
 * the body is an OK label. A click either plays the program at once or first goes through
 * subscription. The subscription screen is started through the watching controller's main handler,
 * and playback then begins only from its onSubscribed callback.
 */
package tv.privara.frontstagesdk.program.methods;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.tabs.PopupTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.WatchingController;

/**
 * Rent / start-over tab of a program: OK plays the program from its start, after subscribing to
 * the PVR services when they are not all subscribed (as the actions tab does).
 */
public class ProgramRentMethodConfigurator implements PopupTab.Configurator {
    private final ChannelModel mChannel;
    private final ProgramModel mProgram;
    private final WatchingController mWatchingController;

    public ProgramRentMethodConfigurator(ChannelModel channel, ProgramModel program, WatchingController watchingController) {
        mChannel = channel;
        mProgram = program;
        mWatchingController = watchingController;
    }

    @Override
    public String getBody() {
        return TextHelper.getString(R.string.ok);
    }

    @Override
    public String getHeader() {
        return mProgram.getName();
    }

    @Override
    public void onMessageClick() {
        if (ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
            // The same playProgram call with true is made here and after subscribing, so both
            // paths start playback the same way.
            mWatchingController.playProgram(mProgram, true);
            return;
        }
        // The channel given to the constructor is used here as it is; it is not looked up from the
        // program, so the caller must pass the program's own channel.
        mWatchingController.getMainHandler().startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(mChannel, mProgram, true, false,
                new ChannelSubscriptionScreen.SubscriptionListener() {
                    @Override
                    public void onSubscribed() {
                        mWatchingController.playProgram(mProgram, true);
                    }
                }));
    }
}
