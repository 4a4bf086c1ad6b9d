/*
 * Holds the app's feature switches, read once from Android resources in the constructor and
 * exposed through getters. Most switches are plain booleans. Analytics and sharing are integer
 * bitmasks that the getters decode with the constants below. The class has no setters, so an
 * instance's answers never change after construction. The constructor needs the application
 * context to be available through TheApplication.
 */
package tv.privara.frontstagesdk;

import android.content.res.Resources;

import tv.privara.frontstagesdk.util.Log;

public class Policies
{
	private final boolean mIsDebugMode;
	private final boolean mIsVcasAllowed;
	private final boolean mIsProxyAllowed;
	private final boolean mIsSmsServiceEnabled;
	private final boolean mIsSubtitleAllowed;
	private final boolean mIsMultiAudioAllowed;
	private final boolean mIsMultiLanguageAllowed;
	/**
	 * Analytics bitmask read from R.integer.analytics_value; the analytics getters decode it with
	 * the *_ALLOWED masks.
	 */
	private final int mAnalyticsValue;
	private boolean mIsGcmPushesAllowed;
	private boolean mIsFollowMeAllowed;
	private boolean mIsRemindsAllowed;
	private boolean mIsAoCScreenAllowed;
	private boolean mIsPlayerRewindBtnsAllowed;
	private boolean mIsMegogoAllowed;
	private boolean mIsMegogoSignInAllowed;
	private boolean mIsMegogoChildAllowed;
	private boolean mIsAssetMultiServiceAllowed;
	private boolean mIsPaymentAllowed;
	private boolean mIsPaymentOnHubAllowed;
	/**
	 * Sharing bitmask read from R.integer.sharing_value; it is decoded with VK_BIT, FB_BIT and
	 * SHARING_BITS.
	 */
	private final int mSharingValue;
	private final boolean mTrialModeAllowed;
	private final boolean mPaymentConfirmationAllowed;
	private final boolean mRentPaymentConfirmationAllowed;
	private final boolean mShareDefaultImage;
	private final boolean mAdvancedMoviesHub;
	private final boolean mShowSimpleInfo;
	private final boolean mShowContacts;
	private final boolean mShowActionsTab;
	private final boolean mShowCategoriesChannelsProgramsList;
	private final boolean mShowUnsubscribeMethod;
	private final boolean showPlayingHistory;
	private final boolean showRegistration;
	private final boolean showPasswordRecovery;
	private final boolean showSubscribedChannelsOnly;
	private final boolean showTutorial;
	private boolean isNextProgramRecordAllowed;			// indicates whether next program record is allowed

	private static final int ANALYTICS_DISALLOWED_VALUE = 0;
	/**
	 * Each *_ALLOWED mask is ANALYTICS_BIT plus one service bit. For example, GANALYTICS_ALLOWED 3
	 * = 1|2 and YAANALYTICS_ALLOWED 17 = 1|16, so a service counts as allowed only when bit 0 is
	 * also set.
	 */
	public static final int ANALYTICS_ALLOWED = 1;
	public static final int GANALYTICS_ALLOWED = 3;
	public static final int FANALYTICS_ALLOWED = 5;
	public static final int BSANALYTICS_ALLOWED = 9;
	public static final int YAANALYTICS_ALLOWED = 17;
	/**
	 * Bit positions 0 to 4, one per analytics service. The getters test the combined *_ALLOWED
	 * masks rather than these single bits.
	 */
	public static final int ANALYTICS_BIT = 1 << 0;
	public static final int GANALYTICS_BIT = 1 << 1;
	public static final int FANALYTICS_BIT = 1 << 2;
	public static final int BSANALYTICS_BIT = 1 << 3;
	public static final int YAANALYTICS_BIT = 1 << 4;
	/**
	 * The sharing bits are separate from the analytics bits and reuse the same positions.
	 * SHARING_BITS 3 covers both networks.
	 */
	public static final int VK_BIT = 1 << 0;
	public static final int FB_BIT = 1 << 1;
	public static final int SHARING_BITS = 3;
	
	public Policies()
	{
		// Values are read only once here, so a later configuration change does not update this
		// object.
		Resources res = TheApplication.getAppContext().getResources();
		mIsDebugMode = res.getBoolean(R.bool.debug_mode);
		mIsVcasAllowed = res.getBoolean(R.bool.vcas_allowed);
		mIsProxyAllowed = res.getBoolean(R.bool.proxy_allowed);
		mIsSmsServiceEnabled = res.getBoolean(R.bool.sms_service_on);
		mIsSubtitleAllowed = res.getBoolean(R.bool.subtitles_allowed);
		mIsMultiAudioAllowed = res.getBoolean(R.bool.multiaudio_allowed);
		mIsMultiLanguageAllowed = res.getBoolean(R.bool.multilanguage_allowed);
		// Any integer is accepted, but only bits 0 to 4 are ever tested.
		mAnalyticsValue = res.getInteger(R.integer.analytics_value);
		// Pushes are enabled only if Google Play services are available at construction time and
		// the resource flag allows them.
		mIsGcmPushesAllowed = TheApplication.isGooglePlayServicesAvailable() && res.getBoolean(R.bool.gcm_pushes_allowed);
		mIsFollowMeAllowed = res.getBoolean(R.bool.followme_allowed);
		mIsRemindsAllowed = res.getBoolean(R.bool.reminding_allowed);
		mIsAoCScreenAllowed = res.getBoolean(R.bool.aoc_allowed);
		mIsPlayerRewindBtnsAllowed = res.getBoolean(R.bool.player_rewind_btns_allowed);
		mIsMegogoAllowed = res.getBoolean(R.bool.mgg_allowed);
		mIsMegogoSignInAllowed = res.getBoolean(R.bool.mgg_signin_allowed);
		mIsMegogoChildAllowed = res.getBoolean(R.bool.mgg_child_allowed);
		mIsAssetMultiServiceAllowed = res.getBoolean(R.bool.asset_multiservice_allowed);
		mIsPaymentAllowed = res.getBoolean(R.bool.payment_allowed);
		mIsPaymentOnHubAllowed = res.getBoolean(R.bool.payment_on_hub_allowed);
		// Only bits 0 and 1 of this value are ever tested.
		mSharingValue = res.getInteger(R.integer.sharing_value);
		mTrialModeAllowed = res.getBoolean(R.bool.trial_mode_allowed);
		mPaymentConfirmationAllowed = res.getBoolean(R.bool.payment_confirmation_allowed);
		mRentPaymentConfirmationAllowed = res.getBoolean(R.bool.rent_force_payment_confirmation_allowed);
		mShareDefaultImage = res.getBoolean(R.bool.share_default_image);
		mAdvancedMoviesHub = res.getBoolean(R.bool.advanced_movies_hub);
		mShowSimpleInfo = res.getBoolean(R.bool.show_simple_info);
		mShowContacts = res.getBoolean(R.bool.show_contacts);
		mShowActionsTab = res.getBoolean(R.bool.show_actions_tab);
		mShowCategoriesChannelsProgramsList = res.getBoolean(R.bool.show_categories_channels_programs_list);
		mShowUnsubscribeMethod = res.getBoolean(R.bool.show_unsubscribe_method);
		showPlayingHistory = res.getBoolean(R.bool.show_playing_history);
		showRegistration = res.getBoolean(R.bool.show_registration);
		showPasswordRecovery = res.getBoolean(R.bool.show_password_recovery);
		showSubscribedChannelsOnly = res.getBoolean(R.bool.show_subscribed_channels_only);
		showTutorial = res.getBoolean(R.bool.show_tutorial);
		isNextProgramRecordAllowed = res.getBoolean(R.bool.next_program_record_allowed);
		Log.trace(128, this);
	}

	public boolean isAdvancedMoviesHub()
	{
		return mAdvancedMoviesHub;
	}
	
	public boolean isAssetMultiServiceAllowed()
	{
		return mIsAssetMultiServiceAllowed;
	}
	
	public boolean isBsAnalyticsAllowed()
	{
		// Needs both bit 0 and bit 3. A value of 9 or 15 passes, but 8 alone does not.
		return (mAnalyticsValue & BSANALYTICS_ALLOWED) == BSANALYTICS_ALLOWED;
	}

	public boolean isDebugMode()
	{
		return mIsDebugMode;
	}
	
	public boolean isFBSharingEnabled()
	{
		// FB needs bit 1. With sharing_value 2, this returns true while VK returns false.
		return isSharingEnabled() && ((mSharingValue & FB_BIT) == FB_BIT);
	}
	
	public boolean isFlAnalyticsAllowed()
	{
		// Needs bits 0 and 2, so 5 or 7 pass while 4 alone fails.
		return (mAnalyticsValue & FANALYTICS_ALLOWED) == FANALYTICS_ALLOWED;
	}
	
	public boolean isFollowMeAllowed()
	{
		return mIsFollowMeAllowed;
	}
	
	public boolean isGaAnalyticsAllowed()
	{
		// Needs bits 0 and 1, so analytics_value 3 or 7 enables it while 2 does not.
		return (mAnalyticsValue & GANALYTICS_ALLOWED) == GANALYTICS_ALLOWED;
	}
	
	/**
	 * Reflects the Play services check made at construction, not current availability.
	 */
	public boolean isGcmPushesAllowed()
	{
		return mIsGcmPushesAllowed;
	}
	
	public boolean isMegogoAllowed()
	{
		return mIsMegogoAllowed;
	}
	
	public boolean isMegogoChildAllowed()
	{
		return mIsMegogoChildAllowed;
	}

	public boolean isMegogoSignInAllowed()
	{
		return mIsMegogoSignInAllowed;
	}
	
	public boolean isMultiAudioAllowed()
	{
		return mIsMultiAudioAllowed;
	}
	
	public boolean isMultiLangAllowed()
	{
		return mIsMultiLanguageAllowed;
	}
	
	public boolean isNextProgramRecordAllowed()
	{
		return isNextProgramRecordAllowed;
	}
	
	public boolean isPaymentAllowed()
	{
		return mIsPaymentAllowed;
	}
	
	public boolean isPaymentConfirmationAllowed()
	{
		return mPaymentConfirmationAllowed;
	}
	
	public boolean isPaymentOnHubAllowed()
	{
		return mIsPaymentOnHubAllowed;
	}
	
	public boolean isPlayerRewindBtnsAllowed()
	{
		return mIsPlayerRewindBtnsAllowed;
	}
	
	public boolean isProxyAllowed()
	{
		return mIsProxyAllowed;
	}

	public boolean isRemindsAllowed()
	{
		return mIsRemindsAllowed;
	}
	
	public boolean isRentForcePaymentConfirmationAllowed()
	{
		return mRentPaymentConfirmationAllowed;
	}
	
	public boolean isShareDefaultImage()
	{
		return mShareDefaultImage;
	}

	public boolean isSharingEnabled()
	{
		// True when either of the two network bits is set. Higher bits are ignored, so
		// sharing_value 4 leaves sharing disabled.
		return (mSharingValue & SHARING_BITS) != 0;
	}

	public boolean isShowActionsTab()
	{
		return mShowActionsTab;
	}

	public boolean isShowCategoriesChannelsProgramsList()
	{
		return mShowCategoriesChannelsProgramsList;
	}

	public boolean isShowContacts()
	{
		return mShowContacts;
	}

	public boolean isShowPasswordRecovery()
	{
		return  showPasswordRecovery;
	}

	public boolean isShowPlayingHistory() {
		return showPlayingHistory;
	}

	public boolean isShowRegistration() {
		return showRegistration;
	}

	public boolean isShowSimpleInfo()
	{
		return mShowSimpleInfo;
	}

	public boolean isShowSubscribedChannelsOnly()
	{
		return showSubscribedChannelsOnly;
	}

	public boolean isShowTutorial() { return showTutorial; }

	public boolean isShowUnsubscribeMethod()
	{
		return mShowUnsubscribeMethod;
	}

	public boolean isSmsServiceEnabled()
	{
		return mIsSmsServiceEnabled;
	}

	public boolean isSubtitleAllowed()
	{
		return mIsSubtitleAllowed;
	}
	
	public boolean isTrialAllowed()
	{
		return mTrialModeAllowed;
	}

	public boolean isVKSharingEnabled()
	{
		// VK needs bit 0. A sharing_value of 3 enables both VK and FB.
		return isSharingEnabled() && ((mSharingValue & VK_BIT) == VK_BIT);
	}

	public boolean isVcasAllowed()
	{
		return mIsVcasAllowed;
	}

	public boolean isYaAnalyticsAllowed()
	{
		// Needs bits 0 and 4, so 17 passes while 16 alone fails.
		return (mAnalyticsValue & YAANALYTICS_ALLOWED) == YAANALYTICS_ALLOWED;
	}
	
	@Override
	public String toString()
	{
		// Lists the first thirteen settings in the order the constructor reads them, each on its
		// own line after a leading newline.
		String s = "\nIs debug mode:" + mIsDebugMode;
		s += "\nIs VCAS allowed:" + mIsVcasAllowed;
		s += "\nIs proxy allowed:" + mIsProxyAllowed;
		s += "\nIs sms service allowed:" + mIsSmsServiceEnabled;
		s += "\nIs subtitles enabled:" + mIsSubtitleAllowed;
		s += "\nIs multiaudio enabled:" + mIsMultiAudioAllowed;
		s += "\nIs multilanguage enabled:" + mIsMultiLanguageAllowed;
		s += "\nIs Analytics allowance value:" + mAnalyticsValue;
		s += "\nIs gcm pushes enabled:" + mIsGcmPushesAllowed;
		s += "\nIs FollowMe enabled:" + mIsFollowMeAllowed;
		s += "\nIs Reminds enabled:" + mIsRemindsAllowed;
		s += "\nIs AoC enabled:" + mIsAoCScreenAllowed;
		s += "\nIs megogo allowed:" + mIsMegogoAllowed;
		return s;
	}
}
