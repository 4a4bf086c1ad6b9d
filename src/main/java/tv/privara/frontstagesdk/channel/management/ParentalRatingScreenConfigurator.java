/*
 * Configures the channel list screen for editing parental ratings. Each row shows an icon for the
 * channel's prLevel. A first-time hint is shown until onHintShown clears its preference, and a pin
 * prompt is configured. Clicking a channel opens SelectParentalRatingScreen, and its callback
 * stores the returned level in ChannelsCache and refreshes the list. The callback also sets a flag
 * so that the next pin check is skipped once.
 */
package tv.privara.frontstagesdk.channel.management;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

public final class ParentalRatingScreenConfigurator extends ChannelsListAdapter
        implements ChannelsListScreen.Configurator {
    /**
     * Set in the picker's callback and cleared by the next shouldShowPin call.
     */
    private boolean mReturnFromSelectParentalRatingScreen;

    public ParentalRatingScreenConfigurator(GLListener glListener) {
        super(glListener);
    }

    @Override
    public int getCustomImageResourceId(ChannelModel channelModel) {
        return MiscHelper.getPrLevelDrawableResId(channelModel.prLevel);
    }

    @Override
    public ChannelsListScreen.FirstTimeHintConfigurator getFirstTimeHintConfigurator() {
        return new ChannelsListScreen.FirstTimeHintConfigurator() {
            @Override
            public String getHintBody() {
                // Set-top boxes and TVs get one hint body and all other devices get the mobile
                // one.
                return TextHelper.getUpperCaseString(DeviceTypeChecker.INSTANCE.isStbOrTv() ?
                        R.string.pr_screen_first_time_hint_body_stb : R.string.pr_screen_first_time_hint_body_mobile);
            }

            @Override
            public String getHintHeader() {
                return TextHelper.getUpperCaseString(R.string.pr_screen_first_time_hint_header);
            }

            @Override
            public void onHintShown() {
                SharedPrefs.setParentalRatingScreenFirstShow(false);
            }

            @Override
            public boolean shouldShowHint() {
                // Reads the preference that onHintShown sets to false, so the hint appears until
                // it has been shown once.
                return SharedPrefs.isParentalRatingScreenFirstShow();
            }
        };
    }

    @Override
    public ChannelsListScreen.PinConfigurator getPinConfigurator() {
        return new ChannelsListScreen.PinConfigurator() {
            @Override
            public String getHintBody() {
                return TextHelper.getUpperCaseString(R.string.pr_screen_pin_hint_body);
            }

            @Override
            public String getHintHeader() {
                return TextHelper.getUpperCaseString(R.string.pr_screen_pin_hint_header);
            }

            @Override
            public boolean shouldShowPin() {
                // Reading the flag also resets it, so after one return the calls give false, then
                // true, then true.
                if (mReturnFromSelectParentalRatingScreen) {
                    mReturnFromSelectParentalRatingScreen = false;
                    return false;
                } else
                    return true;
            }
        };
    }

    @Override
    public boolean isCustomImageVisible(ChannelModel channelModel) {
        return true;
    }

    @Override
    public void onChannelClick(final ChannelModel channel) {
        mGlListener.startScreen(SelectParentalRatingScreen.createIntent(channel, new SelectParentalRatingScreen.Callback() {
            @Override
            public void onReturn(int prLevel) {
                // Back from the picker also calls this with the channel's existing level, so the
                // pin is skipped and the same level is stored again.
                mReturnFromSelectParentalRatingScreen = true;
                ChannelsCache.getInstance().setPRLevel(channel.id, prLevel);
                notifyChannelsChange();
            }
        }));
    }
}
