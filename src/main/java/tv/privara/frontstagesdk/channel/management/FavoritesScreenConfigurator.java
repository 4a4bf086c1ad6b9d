/*
 * Plugs favourite marking into the channel list screen on top of the ChannelsListAdapter base. A
 * click writes the negated mark to ChannelsCache and then calls notifyChannelsChange so the rows
 * show the new state. A first-time hint appears while the stored flag is set and clears that flag
 * once shown. The hint body depends on whether the device is an STB or TV or a mobile.
 */
package tv.privara.frontstagesdk.channel.management;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Configures the channel list for marking favourite channels. Favourites carry the star icon; a
 * click toggles the mark. No PIN is asked.
 */
public class FavoritesScreenConfigurator extends ChannelsListAdapter implements ChannelsListScreen.Configurator {
    public FavoritesScreenConfigurator(GLListener listener) {
        super(listener);
    }

    @Override
    public int getCustomImageResourceId(ChannelModel channel) {
        // Every channel gets the same icon; isCustomImageVisible decides which rows actually show
        // it.
        return R.drawable.favorite_icon;
    }

    @Override
    public ChannelsListScreen.FirstTimeHintConfigurator getFirstTimeHintConfigurator() {
        return new ChannelsListScreen.FirstTimeHintConfigurator() {
            @Override
            public String getHintBody() {
                int resId = DeviceTypeChecker.INSTANCE.isStbOrTv() ?
                        R.string.favorites_screen_first_time_hint_body_stb :
                        R.string.favorites_screen_first_time_hint_body_mobile;
                return TextHelper.getUpperCaseString(resId);
            }

            @Override
            public String getHintHeader() {
                return TextHelper.getUpperCaseString(R.string.favorites_screen_first_time_hint_header);
            }

            @Override
            public void onHintShown() {
                // Clearing the flag turns shouldShowHint false, so the hint appears only until it
                // has been shown once.
                SharedPrefs.setFavoritesFirstShow(false);
            }

            @Override
            public boolean shouldShowHint() {
                return SharedPrefs.isFavoritesFirstShow();
            }
        };
    }

    @Override
    public ChannelsListScreen.PinConfigurator getPinConfigurator() {
        return ChannelsListScreen.PinConfigurator.STUB;
    }

    @Override
    public boolean isCustomImageVisible(ChannelModel channel) {
        return channel.isFavorite();
    }

    @Override
    public void onChannelClick(ChannelModel channel) {
        // The new mark is the opposite of the channel's current one, and the adapter is notified
        // only after the cache holds it.
        ChannelsCache.getInstance().setFavorite(channel.id, !channel.isFavorite());
        notifyChannelsChange();
    }
}
