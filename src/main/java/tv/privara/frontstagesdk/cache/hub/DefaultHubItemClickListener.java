/*
 * Turns a hub item id into a screen launch. Each id from HubBuilder is tested against a series of
 * checks, and most of them ask the shared screen factory for a GLIntent, which is then handed to
 * the launcher's startScreen. Two ids act directly instead and return without starting any screen.
 * An id that matches nothing leaves the intent null and is logged as an error. The VOD service key
 * held by each instance is its only state, so separate listeners can send the same VOD_ID to
 * different services.
 */
package tv.privara.frontstagesdk.cache.hub;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.factories.GLBaseScreenFactory;
import tv.privara.frontstagesdk.help.HelpScreen;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * Default implementation of {@link HubItemModel.HubItemClickListener} 
 * @see HubBuilder
 */
public class DefaultHubItemClickListener implements HubItemModel.HubItemClickListener {
    /**
     * Service key passed to the content-categories screen for VOD_ID. HubBuilder gives each VOD
     * service item its own listener carrying that service's key, because all those items share
     * VOD_ID.
     */
    private final String vodServiceKey;
    
    /**
     * Constructs a listener with default value of VOD service key
     */
    public DefaultHubItemClickListener() {
        // This is the key used when HubBuilder.addItem adds an item without a listener of its own.
        this.vodServiceKey = VodServices.VOD_SERVICE_KEY;
    }
    
    /**
     * 
     * @param vodServiceKey - key of vod service to be used in Item with id = {@link HubBuilder#VOD_ID}
     */
    public DefaultHubItemClickListener(String vodServiceKey) {
        this.vodServiceKey = vodServiceKey;
    }
    
    //**************************** Implements HubItemClickListener ******************************/

    @Override
    public void onHubItemClicked(final GLListener launcher, int id) {
        // Stays null unless some branch below matches. The null check at the end is what turns an
        // unmatched id into a log entry instead of a launch.
        GLIntent intent = null;

        GLBaseScreenFactory screenFactory = GLListener.getScreenFactory();

        if (id == HubBuilder.TV_ID) {
            intent = screenFactory.createNearScreenIntent();
        } else if (id == HubBuilder.LIST_ID) {
            intent = screenFactory.createProgramListScreenIntent();
        } else if (id == HubBuilder.CATEGORIES_ID) {
            intent = screenFactory.createChannelCategoriesScreenIntent();
        } else if (id == HubBuilder.ACCOUNT_ID) {
            intent = screenFactory.createAccountScreenIntent();
        } else if (id == HubBuilder.LOGOUT_ID) {
            intent = screenFactory.createLogoutScreenIntent();
        } else if (id == HubBuilder.CURRENCY_ID) {
            intent = screenFactory.createCurrencyScreenIntent();
        } else if (id == HubBuilder.NEWS_ID) {
            intent = screenFactory.createNewsScreenIntent();
        } else  if (id == HubBuilder.WEATHER_ID) {
            intent = screenFactory.createWeatherScreenIntent();
        } else  if (id == HubBuilder.RADIO_ID) {
            intent = screenFactory.createRadioChannelsScreenIntent();
        } else if (id == HubBuilder.SEARCH_ID) {
            intent = screenFactory.createSearchScreenIntent();
        } else if (id == HubBuilder.USB_ID) {
            // The USB item opens a file browser through MiscHelper rather than a screen. It
            // returns before the intent check, so it is never logged as unknown.
            MiscHelper.startSumavisionFileBrowser();
            return;
        } else if (id == HubBuilder.CHANNEL_SUBSCRIPTION_ID) {
            intent = screenFactory.createChannelSubscriptionScreenIntent(null);
        } else if (id == HubBuilder.VOD_SUBSCRIPTION_ID) {
            intent = screenFactory.createVodSubscriptionScreenIntent(null, null);
        } else if (id == HubBuilder.VOD_ID) {
            // For a VOD item whose listener was built with a service key K, this opens the content
            // categories of K. The second argument is passed as null.
            intent = screenFactory.createContentCategoriesScreenIntent(vodServiceKey, null);
        } else if (id == HubBuilder.MEDIA_ID) {
            intent = screenFactory.createMediaLibraryScreenIntent();
        } else if (id == HubBuilder.TUTORIAL_ID) {
            intent = screenFactory.createHelpIntent(HelpScreen.TAB_TUTORIAL);
        } else if (id == HubBuilder.INFO_ID) {
            intent = screenFactory.createHelpIntent(HelpScreen.TAB_INFO);
        } else if (id == HubBuilder.LANGUAGE_ID) {
            intent = screenFactory.createHelpIntent(HelpScreen.TAB_LANGUAGE);
        } else if (id == HubBuilder.CONTACTS_ID) {
            intent = screenFactory.createHelpIntent(HelpScreen.TAB_CONTACTS);
        }
        // The id tests are split into several separate if chains. Because the HubBuilder ids from
        // 0 to 30 are all distinct, at most one branch across all the chains assigns the intent.
        if (id == HubBuilder.FOLLOWME_ID) {
            intent = screenFactory.createHelpIntent(HelpScreen.TAB_FOLLOWME);
        } else if (id == HubBuilder.ALL_CHANNELS_ID) {
            // The zapping, numbers, favorites, blocking and parental-rating intents are built with
            // the launcher itself as an argument.
            intent = screenFactory.createZappingScreenIntent(launcher);
        } else if (id == HubBuilder.NUMBERS_ID) {
            intent = screenFactory.createNumbersScreenIntent(launcher);
        } else if (id == HubBuilder.MEMBERS_ID) {
            intent = screenFactory.createMembersScreenIntent();
        }
        if (id == HubBuilder.FAV_CHANNELS_ID) {
            intent = screenFactory.createFavoritesIntent(launcher);
        } 
        if (id == HubBuilder.NOTIFICATIONS_ID) {
            intent = screenFactory.createHelpIntent(HelpScreen.TAB_NOTIFICATIONS);
        } else if (id == HubBuilder.PAYMENT_ID) {
            intent = screenFactory.createPaymentMethodsScreenIntent();
        } else if (id == HubBuilder.BLOCKING_ID) {
            intent = screenFactory.createBlockingScreenIntent(launcher);
        } else if (id == HubBuilder.PR_ID) {
            intent = screenFactory.createParentalRatingScreenIntent(launcher);
        } else if (id == HubBuilder.SETTINGS_ID) {
            // Settings hands off to the launcher's Android settings instead of a screen. Like the
            // USB case, it returns early and skips the unknown-id log.
            launcher.startAndroidSettings();
            return;
        } else if (id == HubBuilder.CATEGORIES_CHANNELS_PROGRAMS_ID) {
            intent = screenFactory.createCategoriesChannelsProgramsListScreenIntent();
        } else if (id == HubBuilder.HISTORY_ID) {
            intent = GLListener.getScreenFactory().createHistoryScreenIntent();
        }
        
        // launch screen
        if (intent != null) {
            launcher.startScreen(intent);
        } else {
            // An id that no branch tests, for example 31, reaches this log with the id boxed as an
            // Integer, and nothing is launched.
            Log.e(Logger.GL, "Unknown id:", Integer.valueOf(id));
        }
    }
}
