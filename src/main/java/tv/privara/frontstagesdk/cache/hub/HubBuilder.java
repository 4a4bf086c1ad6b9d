/*
 * Builds and caches the hub menu as a list of rows of items. get() returns the cached rows or
 * calls build(), which fills them through createHub(). createHub reads the application policies
 * and several caches to decide which rows and items appear, and passes every item through addItem.
 * addItem applies further policy filters and attaches a click listener. The cache lives until
 * reset() clears it, and a row index stored by callers survives a reset unless the caller asks to
 * clear it.
 */
package tv.privara.frontstagesdk.cache.hub;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.Policies;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.CurrencyCache;
import tv.privara.frontstagesdk.cache.NewsCache;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.WeatherCache;
import tv.privara.frontstagesdk.cache.hub.rows.AbstractHubRow;
import tv.privara.frontstagesdk.cache.hub.rows.AssetsHubRow;
import tv.privara.frontstagesdk.cache.hub.rows.HubRow;
import tv.privara.frontstagesdk.cache.hub.rows.RecommendationsHubRow;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.cache.vod.services.UIVodServiceInfo;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;

public class HubBuilder {
    //********************************* HUB ITEM IDs		**********************************************/
    
    public static final int CHANNEL_SUBSCRIPTION_ID		= 0;
    /**
     * The ids from CHANNEL_SUBSCRIPTION_ID to HISTORY_ID cover 0 to 30 with no gaps or repeats.
     * DefaultHubItemClickListener compares against them one by one, so a new id needs a new branch
     * there, or it is only logged as unknown.
     */
    public static final int ACCOUNT_ID 					= 1;
    public static final int NEWS_ID						= 2;
    public static final int WEATHER_ID					= 3;
    public static final int SEARCH_ID					= 4;
    public static final int TV_ID						= 5;
    public static final int LIST_ID						= 6;
    public static final int CATEGORIES_ID				= 7;
    public static final int MEDIA_ID					= 8;
    public static final int ALL_CHANNELS_ID				= 9;
    public static final int FAV_CHANNELS_ID				= 10;
    public static final int INFO_ID						= 11;
    public static final int TUTORIAL_ID					= 12;
    public static final int LANGUAGE_ID					= 13;
    public static final int CONTACTS_ID					= 14;
    public static final int LOGOUT_ID					= 15;
    public static final int NUMBERS_ID					= 16;
    public static final int MEMBERS_ID					= 17;
    public static final int FOLLOWME_ID					= 18;
    public static final int NOTIFICATIONS_ID			= 19;
    public static final int PAYMENT_ID					= 20;
    public static final int BLOCKING_ID					= 21;
    public static final int PR_ID						= 22;
    /**
     * Every VOD service item shares this id. The item's listener, not the id, tells the services
     * apart.
     */
    public static final int VOD_ID						= 23;
    public static final int VOD_SUBSCRIPTION_ID			= 24;
    public static final int SETTINGS_ID					= 25;
    public static final int CURRENCY_ID					= 26;
    public static final int USB_ID						= 27;
    public static final int CATEGORIES_CHANNELS_PROGRAMS_ID	
    													= 28;
    public static final int RADIO_ID					= 29;
    public static final int HISTORY_ID					= 30;
    
    //********************************* CACHED OBJECTS	**********************************************/

    protected 	List<AbstractHubRow> 	mRows;
    /**
     * Row index recorded by callers through setLastRowIndex. It only changes while rows are built,
     * and reset(false) keeps it.
     */
    protected 	long 					mLastRowIndex = 0;
    
    //********************************* CONSTRUCTORS		**********************************************/

    public HubBuilder() {
    	
    }

    //********************************* PUBLIC METHODS	**********************************************/

    /**
     * Returns Hub model
     */
    public List<AbstractHubRow> get() {
    	// An empty list counts as not built, so get() falls through to build() and creates the hub
    	// again.
    	if (isBuilt()) {
    		return mRows;
    	}
    	
        return build();
    }
    
    public boolean isBuilt() {
    	return mRows != null && !mRows.isEmpty();
    }
    
    public long getLastRowIndex() {
    	return mLastRowIndex;
    }
    
    public void setLastRowIndex(long lastRowIndex) {
    	// Calls made before the hub is built, or after reset, are ignored, so the index is only
    	// updated while rows exist.
    	if (isBuilt()) {
    		mLastRowIndex = lastRowIndex;
    	}
    }
    
    public void reset(boolean resetLastRowIndex) {
    	// Dropping the rows makes the next get() rebuild them. Items that depend on policies,
    	// subscriptions or VOD services then reflect their state at that moment.
    	mRows = null;
    	if (resetLastRowIndex) {
    		mLastRowIndex = 0;
    	}
    }
    
    public void onCloseMenu() {
    }
    
    //********************************* PROTECTED METHODS	**********************************************/
    
    protected List<AbstractHubRow> build() {
    	// Uses the same emptiness test as isBuilt(), so an already built hub is returned as it is
    	// rather than recreated.
    	if (mRows == null || mRows.isEmpty()) {
    		mRows = createHub();
    	}
    	
    	return mRows;
    }
    
    protected List<AbstractHubRow> createHub() {
    	Policies policies = TheApplication.getPolicies();
    	
        HubRow currentRow = null;
        HubItemModel currentItem = null;
        // Rows are appended in display order. The order is: recommendations when present, live TV,
        // the schedule row (only without the combined list), account, channel management,
        // services, settings and VOD.
        List<AbstractHubRow> rows = new ArrayList<AbstractHubRow>();

        // Recommendations
        if (RecommendationsCache.getInstance().size() > 0) {
            // The recommendations row is added only when the cache holds at least one entry at
            // build time. It does not appear until the hub is rebuilt after recommendations
            // arrive.
            rows.add(new RecommendationsHubRow(R.string.hubmenu_row_recommendations));
        }

        // Live TV
        currentRow = new HubRow(R.string.hubmenu_row_channels);
            addItem(currentRow, HubItemModel.create(SEARCH_ID, R.string.hubmenu_item_search, R.drawable.hub_icon_search), null);

        // When the combined categories-channels-programs list is enabled, it replaces both the
        // all-channels and categories items. The schedule row below is then left out.
        if (policies.isShowCategoriesChannelsProgramsList()) {
            currentItem = HubItemModel.create(CATEGORIES_CHANNELS_PROGRAMS_ID, R.string.hubmenu20_item_categories_channels_programs, R.drawable.hub_icon_tv);
        } else {
            addItem(currentRow, HubItemModel.create(ALL_CHANNELS_ID, R.string.hubmenu20_item_all_channels, R.drawable.hub_icon_tv), null);
            currentItem = HubItemModel.create(CATEGORIES_ID, R.string.hubmenu_item_categories, R.drawable.hub_icon_category);
        }
            addItem(currentRow, currentItem, null);
            
            // Index 1 is the second item added in both layouts. With the combined list, the row is
            // search followed by the combined list. Otherwise it is search, all channels,
            // categories, so index 1 is all channels.
            currentRow.setDefaultIndex(1);
        rows.add(currentRow);
        
        // LIVE TV scheduler
        if (!policies.isShowCategoriesChannelsProgramsList()) {
        currentRow = new HubRow(R.string.hubmenu_row_epg);
            addItem(currentRow, HubItemModel.create(LIST_ID, R.string.hubmenu20_item_list, R.drawable.hub_icon_list), null);
            addItem(currentRow, HubItemModel.create(TV_ID, R.string.hubmenu20_item_near, R.drawable.hub_icon_tv), null);
                
            // Index 1 here is the near (TV_ID) item, which follows the list item.
            currentRow.setDefaultIndex(1);
        rows.add(currentRow);
        }
        
        // Billing Stuff
        currentRow = new HubRow(R.string.hubmenu_row_account);
            addItem(currentRow, HubItemModel.create(CHANNEL_SUBSCRIPTION_ID, R.string.hubmenu_item_channel_subscriptions, R.drawable.hub_icon_channel_subscription), null);
            // addItem drops the VOD subscription item when no manual subscribe service exists, and
            // drops payment when payment on the hub is not allowed, so this row's item count
            // varies.
            addItem(currentRow, HubItemModel.create(VOD_SUBSCRIPTION_ID, R.string.hubmenu_item_vod_subscriptions, R.drawable.hub_icon_vod_subscription), null);
            addItem(currentRow, HubItemModel.create(ACCOUNT_ID, R.string.hubmenu20_item_account, R.drawable.hub_icon_bill), null);
            addItem(currentRow, HubItemModel.create(PAYMENT_ID, R.string.hubmenu_item_payment, R.drawable.hub_icon_payment), null);
            addItem(currentRow, HubItemModel.create(MEDIA_ID, R.string.hubmenu_item_media, R.drawable.hub_icon_library), null);
            if(policies.isShowPlayingHistory()) {
            	addItem(currentRow, HubItemModel.create(HISTORY_ID,R.string.hubmenu_item_history,R.drawable.hub_icon_history), null);
            }
            addItem(currentRow, HubItemModel.create(MEMBERS_ID, R.string.hubmenu_item_members, R.drawable.hub_icon_members), null);
            addItem(currentRow, HubItemModel.create(LOGOUT_ID, R.string.hubmenu20_item_logout, R.drawable.hub_icon_exit), null);
                
            // The default matches addItem's filter. When payment is not allowed, the payment item
            // was never added, so account becomes the default; otherwise payment does.
            currentRow.setDefaultId(!TheApplication.getPolicies().isPaymentOnHubAllowed() ? ACCOUNT_ID : PAYMENT_ID);
        rows.add(currentRow);
        
        // My LIVE TV
        currentRow = new HubRow(R.string.hubmenu_row_channel_managment);
            addItem(currentRow, HubItemModel.create(NUMBERS_ID, R.string.hubmenu20_item_numbers, R.drawable.hub_icon_numbers), null);
            addItem(currentRow, HubItemModel.create(FAV_CHANNELS_ID, R.string.hubmenu20_item_fav_channels, R.drawable.hub_icon_library), null);
            addItem(currentRow, HubItemModel.create(BLOCKING_ID, R.string.hubmenu20_item_blocking, R.drawable.hub_icon_blocking), null);
            addItem(currentRow, HubItemModel.create(PR_ID, R.string.hubmenu20_item_pr, R.drawable.hub_icon_pr), null);
            
            currentRow.setDefaultIndex(0);
        rows.add(currentRow);
        
        // Info Terminals
        currentRow = new HubRow(R.string.hubmenu_row_services);
            // Each services item appears only when its cache returns a service that is subscribed.
            // With none subscribed, the row is still added, empty.
            if (isServiceSubscribed(CurrencyCache.getInstance().getService())) {
                addItem(currentRow, HubItemModel.create(CURRENCY_ID, R.string.hubmenu_item_currency, R.drawable.hub_icon_currency), null);
            }
            if (isServiceSubscribed(NewsCache.getInstance().getService())) {
                addItem(currentRow, HubItemModel.create(NEWS_ID, R.string.hubmenu_item_news, R.drawable.hub_icon_news), null);
            }
            if (isServiceSubscribed(WeatherCache.getInstance().getWeatherService())) {
                addItem(currentRow, HubItemModel.create(WEATHER_ID, R.string.hubmenu_item_weather, R.drawable.hub_icon_weather), null);
            }
            if (isServiceSubscribed(ChannelServicesCache.getInstance().getRadioService())) {
                addItem(currentRow, HubItemModel.create(RADIO_ID, R.string.hubmenu_item_radio, R.drawable.hub_icon_radio), null);
            }
            currentRow.setDefaultIndex(1);
        rows.add(currentRow);
        
        // Settings
        currentRow = new HubRow(R.string.hubmenu_row_settings);
            addItem(currentRow, HubItemModel.create(INFO_ID, R.string.hubmenu20_item_info, R.drawable.hub_icon_info), null);
            addItem(currentRow, HubItemModel.create(NOTIFICATIONS_ID, R.string.hubmenu20_item_notifications, R.drawable.hub_icon_notifications), null);
            addItem(currentRow, HubItemModel.create(SETTINGS_ID, R.string.hubmenu20_item_settings, R.drawable.hub_icon_settings), null);
            addItem(currentRow, HubItemModel.create(TUTORIAL_ID, R.string.hubmenu20_item_manual, R.drawable.hub_icon_help), null);
            addItem(currentRow, HubItemModel.create(LANGUAGE_ID, R.string.hubmenu20_item_lang, R.drawable.hub_icon_language), null);
            // addItem filters the language and follow-me items by policy, and follow-me also by
            // device type, so their presence in this row depends on both.
            addItem(currentRow, HubItemModel.create(FOLLOWME_ID, R.string.hubmenu20_item_followme, R.drawable.hub_icon_followme), null);
            if (TheApplication.getPolicies().isShowContacts()) {
                addItem(currentRow, HubItemModel.create(CONTACTS_ID, R.string.hubmenu20_item_contacts, R.drawable.hub_icon_members), null);
            }
            currentRow.setDefaultIndex(1);
        rows.add(currentRow);
        
        // VOD
        AbstractHubRow vodRow;
        // In the advanced layout, the VOD row is an AssetsHubRow with no items added here and
        // SEARCH_ID as its default id. Otherwise a plain row gets search, one item per alive VOD
        // service and, for one device brand, a USB item.
        if (TheApplication.getPolicies().isAdvancedMoviesHub()) {
        	AssetsHubRow assetsRow = new AssetsHubRow(R.string.hubmenu_row_advanced_video);
            vodRow = assetsRow;
            assetsRow.setDefaultId(SEARCH_ID);
        } else {
            currentRow = new HubRow(R.string.hubmenu_row_video);
            vodRow = currentRow;
            addItem(currentRow, HubItemModel.create(SEARCH_ID, R.string.hubmenu_item_search, R.drawable.hub_icon_search), null);
            addVodServiceItems(currentRow);
            if (DeviceBrandHelper.isSumavision()) {
                addItem(currentRow, HubItemModel.create(USB_ID, R.string.hubmenu_item_usb, R.drawable.hub_icon_usb), null);
            }
        }
        rows.add(vodRow);
        
        return rows;	
	}
    
    //**********************************  ADD METHODS		**********************************************/
    
    protected void addItem(HubRow row, HubItemModel item, HubItemModel.HubItemClickListener listener) {
		// These filters apply to every item regardless of row. Payment needs the payment policy,
		// language needs multi-language, and follow-me needs its policy and a device that
		// isStbOrTv does not match.
		if (item.getId() == PAYMENT_ID && !TheApplication.getPolicies().isPaymentOnHubAllowed()) {
			return;
		}
		
		if (item.getId() == LANGUAGE_ID && !TheApplication.getPolicies().isMultiLangAllowed()) {
		    return;
		}
		
        if (item.getId() == FOLLOWME_ID && (!TheApplication.getPolicies().isFollowMeAllowed() || DeviceTypeChecker.INSTANCE.isStbOrTv())) {
            return;
        }
        
        // VOD subscriptions are shown only when some manual subscribe service is configured
        if (item.getId() == VOD_SUBSCRIPTION_ID) {
        	// A null list is treated like an empty one, and both hide the VOD subscription item.
        	final List<AbstractVodService> mservices = VodServices.getInstance().getManualSubscribeServices();
        	if (mservices == null || mservices.isEmpty()) {
        		return;
        	}
        }
        
		// Items added without a listener get a new DefaultHubItemClickListener with the default
		// VOD service key, so items added here never end up without a listener.
		if (listener == null) {
			listener = new DefaultHubItemClickListener();
		}
		
		item.setHubItemClickListener(listener);
		row.addItem(item);
	}
    
    protected void addVodServiceItems(HubRow currentRow) {
        final List<AbstractVodService> services = VodServices.getInstance().getVodServices();
        // Services that report not alive are skipped. Title and icon come from the service info,
        // and each item gets a listener that createVodServiceClickListener builds for its service.
        for (AbstractVodService service : services) {
            if (service.isAlive()) {
                UIVodServiceInfo serviceInfo = service.getServiceInfo();
                addItem(currentRow, HubItemModel.create(VOD_ID, serviceInfo.getName(), serviceInfo.getHubIcon()), createVodServiceClickListener(service));
            }
        }
    }
    
    //**********************************  INTERNAL			**********************************************/
    
    protected boolean isServiceSubscribed(ServiceModel service) {
    	// A missing service, for example a cache with no radio service, counts as not subscribed.
    	return (service != null && service.isSubscribed());
    }
    
    public HubItemModel.HubItemClickListener createVodServiceClickListener(AbstractVodService service) {	
        // Only an adult service whose key VodServices recognizes as a VOD service key gets the
        // permissive handler, which checks content availability before opening. Any other service
        // goes straight to its content categories through a default listener carrying its key.
        if (service.isAdult() && VodServices.isVodServiceKey(service.getKey())) {
            return new PermissiveVodServiceHubItemHandler(service);
        }
        return new DefaultHubItemClickListener(service.getKey());
    }
}
