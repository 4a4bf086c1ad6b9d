/*
 * Configures the channels list screen for blocking channels. It lists every cached channel, shows
 * a lock icon on the ones marked hidden, and flips the hidden flag when a channel is clicked. The
 * screen asks for a PIN each time it is shown. A first-time hint is shown once, and its "already
 * shown" flag is stored in shared preferences.
 */
package tv.privara.frontstagesdk.channel.management;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.TextHelper;

public class BlockingScreenConfigurator extends ChannelsListAdapter implements ChannelsListScreen.Configurator {
    public BlockingScreenConfigurator(GLListener listener) {
        super(listener);
    }

    @Override
    protected List<ChannelModel> getChannels() {
        // The base constructor calls this while it builds mChannels, before this class's
        // constructor body runs. It replaces the base source get() with getAll().
        return ChannelsCache.getInstance().getAll();
    }

    @Override
    public int getCustomImageResourceId(ChannelModel channel) {
        // Every channel gets the same lock icon; isCustomImageVisible decides whether it is drawn.
        return R.drawable.lock_icon;
    }

    @Override
    public ChannelsListScreen.FirstTimeHintConfigurator getFirstTimeHintConfigurator() {
        return new ChannelsListScreen.FirstTimeHintConfigurator() {
            @Override
            public String getHintBody() {
                // STB and TV devices get their own hint wording; every other device type gets the
                // mobile text.
                int resId = DeviceTypeChecker.INSTANCE.isStbOrTv() ?
                        R.string.blocking_screen_first_time_hint_body_stb :
                        R.string.blocking_screen_first_time_hint_body_mobile;
                return TextHelper.getUpperCaseString(resId);
            }

            @Override
            public String getHintHeader() {
                return TextHelper.getUpperCaseString(R.string.blocking_screen_first_time_hint_header);
            }

            @Override
            public void onHintShown() {
                // Clearing the flag makes shouldShowHint return false on later visits, so the hint
                // appears only once.
                SharedPrefs.setBlockingScreenFirstShow(false);
            }

            @Override
            public boolean shouldShowHint() {
                return SharedPrefs.isBlockingScreenFirstShow();
            }
        };
    }

    @Override
    public ChannelsListScreen.PinConfigurator getPinConfigurator() {
        return new ChannelsListScreen.PinConfigurator() {
            @Override
            public String getHintBody() {
                return TextHelper.getUpperCaseString(R.string.blocking_screen_pin_hint_body);
            }

            @Override
            public String getHintHeader() {
                return TextHelper.getUpperCaseString(R.string.blocking_screen_pin_hint_header);
            }

            @Override
            public boolean shouldShowPin() {
                // Always true, so ChannelsListScreen opens the PIN popup on every onShowView.
                return true;
            }
        };
    }

    @Override
    public boolean isCustomImageVisible(ChannelModel channel) {
        return channel.isHidden;
    }

    @Override
    public void onChannelClick(ChannelModel channel) {
        // Writes the flipped flag to the cache first, then mirrors it on the in-memory model that
        // the logos read. notifyChannelsChange() passes -1, so the list keeps its active index and
        // only rebinds.
        boolean isHidden = !channel.isHidden;
        ChannelsCache.getInstance().setHidden(channel.id, isHidden);
        channel.isHidden = isHidden;
        notifyChannelsChange();
    }
}
