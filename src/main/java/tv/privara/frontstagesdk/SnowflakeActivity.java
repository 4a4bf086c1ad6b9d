/*
 * Hosts a libGDX UI in an Android activity. onCreate builds a root FrameLayout with a black player
 * container and a translucent GL surface stacked over it, creates the PlayerHandler, and hands it
 * to a GLListener that runs the screens. Lifecycle, key, network, auth and STB callbacks become
 * player calls, or runnables and messages run on the GL thread. Login registers an idle handler
 * that refreshes the now-playing EPG once a deadline passes, and logout removes it and clears
 * caches and preferences. Subclasses supply the player adapter class, and they may set screen
 * factories only after initGL has created mGLListener.
 */
package tv.privara.frontstagesdk;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.Locale;

import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.authorization.SplashScreen;
import tv.privara.frontstagesdk.cache.Cache;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.cache.hub.HubBuilder;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.controller.ConfigManager;
import tv.privara.frontstagesdk.controller.PushManager;
import tv.privara.frontstagesdk.controller.SimManager;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.controller.notify.NotificationController;
import tv.privara.frontstagesdk.factories.CustomerAbstractFactory;
import tv.privara.frontstagesdk.factories.GLBaseScreenConfiguratorFactory;
import tv.privara.frontstagesdk.factories.GLBaseScreenFactory;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.network.StbController;
import tv.privara.frontstagesdk.player.DefaultPlayerConfigCallback;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.recommendations.LauncherRecommendationsManager;
import tv.privara.frontstagesdk.search.VoiceSearchFragment;
import tv.privara.frontstagesdk.social.SocialNetworkManager;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.updater.UpdateStarter;

public abstract class SnowflakeActivity extends AndroidApplication
		implements
			NetworkManager.ConnectivityListener,
			AuthManager.AuthListener,
			StbController.Listener {

	/**
	 * Grace period before a suspended player is resumed in onResume; onPause and onResume cancel
	 * any pending resume first.
	 */
	private static final long PLAYER_ON_RESUME_INIT_DELAY_MS = 2000L;

	/**
	 * Side of the display the system navigation bar is on; the GL view is pinned to the opposite
	 * side.
	 */
	private enum NavBarSide {
		Left, Right

	}

	/**
	 * Tag set on the GL surface so other code can find the view with findViewWithTag.
	 */
	public static final String GL_VIEW_TAG = "glView";

	/**
	 * Start intent or latest new intent; processIntent handles it once on resume and then sets it
	 * to null.
	 */
	private Intent mIntent;
	/**
	 * Root content view; also used as the handler for the delayed player resume task.
	 */
	private FrameLayout mMain;
	private ClipboardManager mClipboardManager;
	private GLListener mGLListener;
	private AndroidEditTextHelper mAndroidEditTextHelper;
	private SocialNetworkManager mSocialNetworkManager;
	/**
	 * Set in onCreate; the lifecycle methods below dereference it without a null check.
	 */
	private PlayerHandler player;
	private PermissionManager mPermissionManager = new PermissionManager(this);;

	/**
	 * Posted with a delay on mMain when the player is suspended; both onPause and onResume remove
	 * it, so at most one is pending.
	 */
	private final Runnable mPlayerResumeTask = new Runnable() {

		@Override
		public void run() {
			player.resume();
		}
	};

	/**
	 * The same instance must go to requestAudioFocus and abandonAudioFocus so that the release
	 * matches the request; its callback does nothing on focus changes.
	 */
	private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	/**
	 * Builds the handler inside parent and wires a config callback. Language, subtitle and scaling
	 * preferences are read from and written to SharedPrefs, while buffering times, DRM and user
	 * agent are read from the config manager at call time. Device-specific player tweaks are
	 * applied afterwards.
	 */
	private static PlayerHandler createPlayer(FrameLayout parent, Class playerAdapterClass) {
		final PlayerHandler playerHandler = PlayerHandler.newInstance(playerAdapterClass, parent);

		playerHandler.setPlayerConfigCallback(new DefaultPlayerConfigCallback() {

			@Override
			public String getPreferredAudioLang() {
				return SharedPrefs.getPlybackPreferredAudioLang();
			}

			@Override
			public void setPreferredAudioLang(String preferredAudioLang) {
				SharedPrefs.setPlybackPreferredAudioLang(preferredAudioLang);
			}

			@Override
			public String getPreferredSubtitlesLang() {
				return SharedPrefs.getPlybackPreferredSubsLang();
			}

			@Override
			public void setPreferredSubtitlesLang(String preferredSubtitlesLang) {
				SharedPrefs.setPlybackPreferredSubsLang(preferredSubtitlesLang);
			}

			@Override
			public boolean isApicSubtitlesEnabled() {
				return SharedPrefs.isPlybackApicSubsShow();
			}

			@Override
			public int getPlaybackBufferingTimeMs() {
				return TheApplication.getConfigManager().getPlaybackBufferingTime();
			}

			@Override
			public int getPlaybackInitialBufferingTimeMs() {
				return TheApplication.getConfigManager().getPlaybackInitialBufferingTime();
			}

			@Override
			public int getPlaybackMaxBufferingTimeMs() {
				return TheApplication.getConfigManager().getPlaybackMaxBufferingTime();
			}

			@Override
			public String getPreferredVideoScaling() {
				return SharedPrefs.getVideoScaleMode(null);
			}

			@Override
			public void setPreferredVideoScaling(String preferredVideoScaling) {
				SharedPrefs.setVideoScaleMode(preferredVideoScaling);
			}

			@Override
			public String getDrmCompany() {
				ConfigManager.Drm drm = TheApplication.getConfigManager().getDrm();
				// DRM config is optional; without it both the company and the server URL are
				// reported as null.
				return null != drm ? drm.getCompany() : null;
			}

			@Override
			public String getDrmId() {
				return TheApplication.getConfigManager().getDeviceId();
			}

			@Override
			public String getDrmServerUrl() {
				ConfigManager.Drm drm = TheApplication.getConfigManager().getDrm();
				return null != drm ? drm.getUrl() : null;
			}

			@Override
			public boolean isSubtitlesAllowed() {
				return TheApplication.getPolicies().isSubtitleAllowed();
			}

			@Override
			public String getUserAgent() {
				// For example, user agent "X" and terminal id 7 give "X_7"; the trial (no user) gives "X".
				Household user = TheApplication.getAuthManager().getUser();
				return TheApplication.getConfigManager().getUserAgent() + (user != null ? "_" + user.getActiveTerminalId() : "");
			}

			@Override
			public String getCurrentBuildManufacturer() {
				return DeviceBrandHelper.MANUFACTURER;
			}

			@Override
			public String getCurrentBuildModel() {
				return DeviceBrandHelper.MODEL;
			}

			@Override
			public String getCurrentBuildPlatform() {
				return DeviceBrandHelper.PLATFORM;
			}

			@Override
			public String getCurrentBuildVersionRelease() {
				return DeviceBrandHelper.RELEASE;
			}
		});

		// config player
		if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && //
				(DeviceBrandHelper.isSonyBravia2015AndroidTv() || //
						DeviceBrandHelper.isAnySonyAndroidTV() || //
						DeviceBrandHelper.isSonyXperiaZ2Tablet() || //
						DeviceBrandHelper.isSonyXperiaZUltraPhone() || //
						DeviceBrandHelper.isAsusNexus7RazorgPhone()))
			playerHandler.setRemoveMediaViewWhenPaused(false);

		// limit video resolution for these models
		if (DeviceBrandHelper.isCurrentManufacturer("samsung") && //
				(DeviceBrandHelper.isCurrentModel("GT-I8190N") && DeviceBrandHelper.isCurrentDevice("golden") || //
						DeviceBrandHelper.isCurrentModel("gt-p5100") && DeviceBrandHelper.isCurrentDevice("espresso10rf")))
			playerHandler.setMaxVideoDimensions(1280, 720);

		playerHandler.setVideoVisibilityChangeStyle(3);

		playerHandler.enableToast(false);
		// Whether the long timeout is used comes from a boolean resource, so resource qualifiers
		// can change it per device.
		playerHandler.useBigTimeout( //
				TheApplication.getAppContext().getResources().getBoolean(R.bool.player_use_big_timeout));

		return playerHandler;
	}

	public GLListener getGLListener() {
		return mGLListener;
	}

	/**
	 * Must run after player and mSocialNetworkManager exist, because both are handed to the new
	 * GLListener.
	 */
	private void initGL() {
		Log.sv(Logger.UI);
		mGLListener = new GLListener(this, player, mSocialNetworkManager, mPermissionManager);
		final GLSurfaceView glView = (GLSurfaceView)initializeForView(mGLListener,
				new GLConfiguration());
		glView.setTag(GL_VIEW_TAG);
		// A translucent format plus z-order on top lets transparent GL pixels show the player
		// video in the container below.
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		// On phones and tablets the bar is first assumed to be on the right; the insets listener
		// corrects this once real insets arrive.
		if (!DeviceTypeChecker.INSTANCE.isStbOrTv())
			setGLViewSide(glView, NavBarSide.Right);

		glView.setZOrderOnTop(true);
		if (!DeviceTypeChecker.INSTANCE.isStbOrTv() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			glView.setOnApplyWindowInsetsListener(new android.view.View.OnApplyWindowInsetsListener() {

				@Override
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					Log.d(Logger.GL, "Left window system inset: ", insets.getSystemWindowInsetLeft());
					Log.d(Logger.GL, "Right window system inset: ", insets.getSystemWindowInsetRight());

					// A nonzero left inset means the bar sits on the left. For example, a left
					// inset of 96 gives Left, which pins the view right. Zero on both sides falls
					// through to Right.
					final NavBarSide navBarSide = 0 != insets.getSystemWindowInsetLeft() ? NavBarSide.Left : NavBarSide.Right;
					setGLViewSide(glView, navBarSide);
					return glView.onApplyWindowInsets(insets);
				}
			});
		}
		// Added after the player container, so FrameLayout draws it on top.
		mMain.addView(glView);

		// Ads need the listener, so this must follow its creation.
		AdManager.INSTANCE.init(mGLListener);

		Log.ev(Logger.UI);
	}

	// the GL view is sized to the whole display and pinned away from the navigation bar side
	private void setGLViewSide(GLSurfaceView view, NavBarSide side) {
		// For example, a 1920x1080 display with the bar on the right gives 1920x1080 params with
		// gravity LEFT|TOP.
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		view.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels,
				(side == NavBarSide.Right ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP));
	}

	/**
	 * Returns null by default; subclasses override this to force a locale, and the value goes to
	 * LanguageManager.onAppCreated.
	 */
	protected Locale getStartupLocale() {
		return null;
	}

	protected void initStartupLocale() {
		Log.sv(Logger.UI);
		LanguageManager.getInstance().onAppCreated(getStartupLocale());
		Log.ev(Logger.UI);
	}

	public void initSystemUiVisibilityListener() {
		if (!DeviceTypeChecker.INSTANCE.isStbOrTv())
			return;
	}

	public AndroidEditTextHelper getAndroidEditTextHelper() {
		return mAndroidEditTextHelper;
	}

	public ClipboardManager getClipboardManager() {
		return mClipboardManager;
	}

	/**
	 * Login process has been done, start the top level screen and the tutorial
	 */
	protected void startScreensAfterLoginProcess() {
		// postRunnable queues the work on the libGDX render thread, where screens must be created.
		HubScreen.setNoShowExitPopup(true);
		postRunnable(new Runnable() {

			@Override
			public void run() {
				mGLListener.startTopLevelScreen();
				mGLListener.showTutorial();
			}
		});
	}

	/**
	 * After a relogin the top-level screen is rebuilt only if the current user's status changed.
	 */
	protected void startScreensAfterReloginProcess() {
		HubScreen.setNoShowExitPopup(true);
		GdxHelper.runOnGdxThread(new Runnable() {

			@Override
			public void run() {
				if (Household.isCurrentUserChangedStatus()) {
					mGLListener.startTopLevelScreen();
				}
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public final boolean isClosing() {
		// isDestroyed() is available on API 17+
		if (TheApplication.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed())
			return true;
		// Returns true once the activity is destroyed on API 17+, or whenever it is finishing.
		return isFinishing();
	}

	/**
	 * With a hardware keyboard, keys take normal Android dispatch so text input receives them.
	 * Otherwise they are forwarded to the GL stage. Because super is not called on this path,
	 * onKeyDown and onKeyUp below are not reached. The event is reported consumed only on Sony
	 * Android TVs.
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		if (InputManager.isInitialized() && InputManager.getInstance().hasKeyboard())
			return super.dispatchKeyEvent(event);

		// sending same message to GdxThread
		GdxHelper.runOnGdxThread(new Runnable() {

			@Override
			public void run() {
				// The key code is read inside the runnable, on the GL thread, from the captured
				// event.
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_ESCAPE)
					keyCode = KeyEvent.KEYCODE_BACK; // escape is handled as back

				switch (event.getAction()) {
					case KeyEvent.ACTION_DOWN :
						getGLListener().getStage().keyDown(keyCode, event.getRepeatCount());
						break;
					case KeyEvent.ACTION_UP :
						getGLListener().getStage().keyUp(keyCode);
						break;
				}
				// Notified for every forwarded event, including actions other than down and up.
				final GLListener.UserActionListener l = getGLListener().getUserActionListener();
				if (null != l)
					l.onAction();
			}
		});

		return DeviceBrandHelper.isAnySonyAndroidTV();
	}

	@Override
	public void finish() {
		Log.sv(Logger.UI);
		// The analytics session is closed before super.finish starts teardown.
		AnalyticsManager.INSTANCE.endSession(this);
		super.finish();
		Log.ev(Logger.UI);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(Logger.UI, "onActivityResult, requestCode", requestCode, ", resCode: ", resultCode);
		// Social login flows launched from this activity get their results through this helper.
		mSocialNetworkManager.getSocialUIHelper().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only logs and does not call super, so Back never finishes the activity here; back keys reach
	 * the GL stage through dispatchKeyEvent.
	 */
	@Override
	public void onBackPressed() {
		Log.sd(Logger.UI);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.trace(Logger.UI);
		// The player adjusts to the new configuration before the libGDX backend handles it.
		player.handleConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.sv(Logger.UI);
		super.onCreate(savedInstanceState);

		AnalyticsManager.INSTANCE.startSession(TheApplication.getApp(), SharedPrefs.isFirstLaunchApp(false));

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mMain = new FrameLayout(this);
		mMain.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(mMain);
		// Black container that holds the player's video views, under the GL surface.
		final FrameLayout parent = new FrameLayout(this);
		parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.setBackgroundColor(Color.BLACK);
		mMain.addView(parent);

		// ConfigManager derives the device ID through this generator, which needs this activity as
		// context.
		TheApplication.getConfigManager().setDeviceIdGenerator(new ConfigManager.DeviceIdGenerator() {

			@Override
			public String generate() {
				return DeviceHelper.getVonLikeDeviceId(SnowflakeActivity.this);
			}
		});

		// The player is created before initGL because GLListener receives it.
		player = createPlayer(parent, getPlayerAdapterClass());

		mSocialNetworkManager = new SocialNetworkManager(this);

		mAndroidEditTextHelper = new AndroidEditTextHelper(this, mMain);
		mClipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

		TheApplication.getAuthManager().addAuthListener(this);

		NetworkManager.setConnectivityListener(this); // init

		initStartupLocale(); // custom locale initialization in subclasses

		// Needs mMain, player and mSocialNetworkManager to be set already.
		initGL();

		initSystemUiVisibilityListener();

		mIntent = getIntent(); // getting start intent
		Log.ev(Logger.UI);

		// The updater starts only on non-Sumavision devices without Google Play Services.
		if (!DeviceBrandHelper.isSumavision() && !TheApplication.isGooglePlayServicesAvailable())
			UpdateStarter.Companion.start(this, false, false, getApplicationContext().getPackageName()); // start updater
	}

	@Override
	protected void onDestroy() {
		Log.sv(Logger.UI);

		// Teardown releases the player, then auth, network, SMS, notification, push and analytics
		// state set up in onCreate and onLogin.
		player.release();

		TheApplication.getAuthManager().resetAuth();
		NetworkManager.setConnectivityListener(null);

		NetworkManager.stopNetworkMonitor();
		SimManager.getInstance().stopSmsMonitor(true);

		NotificationController.getInstance().setContext(null);

		PushManager.getInstance().onDestroy();

		AnalyticsManager.INSTANCE.endSession(this);

		super.onDestroy();
		Log.ev(Logger.UI);
	}

	@Override
	public void onError(final AuthManager.AuthError error) {
		Log.w(Logger.UI);
		// Errors are ignored once authenticated; otherwise the splash screen is hidden and the UI
		// is reset with the error on the GL thread.
		if (TheApplication.getAuthManager().getAuthStatus().isAuthenticated())
			return;
		postRunnable(new Runnable() {

			@Override
			public void run() {
				mGLListener.hideSplashScreen();
				mGLListener.reset(error);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// discards KEYCODE_MENU on MStar STB with Android 4.4
		if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
				&& TheApplication.isMStarStb()) {
			Log.w(Logger.UI, "MStar stb, KitKat (19)");
			return true;
		}
		// On STB or TV, the search key opens the search tab and voice input and is consumed.
		if (DeviceTypeChecker.INSTANCE.isStbOrTv() && keyCode == KeyEvent.KEYCODE_SEARCH) {
			onSearchRequested();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// discards KEYCODE_MENU on MStar STB with Android 4.4
		if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
				&& TheApplication.isMStarStb()) {
			Log.w(Logger.UI, "MStar stb, KitKat (19)");
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLogin() {
		Log.i(Logger.UI, "Loged in");

		// SMS monitoring stops once the user is logged in.
		SimManager.getInstance().stopSmsMonitor(true);

		// start NotificationController
		NotificationController.getInstance().setContext(this);

		PushManager.getInstance().enablePushNotifications();

		startScreensAfterLoginProcess();

		// Follow-me registers this activity for STB state changes, which arrive in
		// onStbStateChanged, and pings the box.
		if (TheApplication.getPolicies().isFollowMeAllowed()) {
			ConnectionManager.getStbController().setListener(this);
			ConnectionManager.getStbController().ping();
		}

		// Removed before adding so that repeated logins never register the idler twice.
		Looper.myQueue().removeIdleHandler(mIdler);
		Looper.myQueue().addIdleHandler(mIdler);
		// The first EPG refresh is due in 14400000 ms, which is 4 hours.
		mIdler.postponeEpgUpdate(14400000L);

		if (DeviceTypeChecker.INSTANCE.hasFeatureLeanback())
			LauncherRecommendationsManager.getInstance().start();
	}

	@Override
	public void onLogout(final AuthManager.AuthError error) {
		Log.i(Logger.UI, "Loged out");

		player.stopPlayback(true);

		// Unregistering the idler stops EPG refreshes until the next login.
		Looper.myQueue().removeIdleHandler(mIdler);

		Cache.getInstance().resetCachedOnLogout();

		ConnectionManager.getStbController().setListener(null);
		ConnectionManager.getStbController().reset();

		PushManager.getInstance().disablePushNotifications();

		// stop NotificationController
		NotificationController.getInstance().setContext(null);
		NotificationController.getInstance().removeAllNotifications();

		TheApplication.getNotificationManager().cancelAll();

		// Clears the stored preferences as part of logout.
		SharedPrefs.clear();

		((WatchingControllerImpl)mGLListener.getWatchingController()).onLogout();

		// The UI reset runs on the GL thread with the logout error.
		postRunnable(new Runnable() {

			@Override
			public void run() {
				mGLListener.reset(error);
			}
		});

		if (DeviceTypeChecker.INSTANCE.hasFeatureLeanback())
			LauncherRecommendationsManager.getInstance().stop();
	}

	@Override
	public void onLowMemory() {
		Log.w(Logger.UI);
		// Drops decoded images held in the Picasso memory cache.
		TheApplication.clearPicassoMemoryCache();
		super.onLowMemory();
	}

	@Override
	public void onNetworkConnectivityChanged(final NetworkStatus status) {
		Log.sv(Logger.UI, status);
		// The user agent is refreshed before push and auth react to the new status, and the GL
		// side is told last.
		TheApplication.getConfigManager().updateUserAgent();
		PushManager.getInstance().handleNetworkConnectivityChanged(status);
		TheApplication.getAuthManager().onNetworkConnectivityChanged(status);
		sendGdxMessage(GLListener.MESSAGE_NETWORK_CONNECTIVITY_CHANGED, null, status);
		Log.ev(Logger.UI, status);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.trace(Logger.UI);
		// Android always calls onResume after onNewIntent, so processIntent picks this up there.
		mIntent = intent;
		MiscHelper.printIntentFlags(intent);
	}

	@Override
	protected void onPause() {
		Log.sv(Logger.UI);

		((AudioManager)getSystemService(AUDIO_SERVICE)).abandonAudioFocus(mOnAudioFocusChangeListener);

		// Cancels a pending delayed resume so that the player cannot restart while paused.
		mMain.removeCallbacks(mPlayerResumeTask);
		player.pause();

		MembersCache.getInstance().resetCachedMember();
		// Network monitoring is stopped here and restarted in onResume.
		NetworkManager.stopNetworkMonitor();

		AnalyticsManager.INSTANCE.appPauseEvent();

		super.onPause();
		Log.ev(Logger.UI);
	}

	@Override
	public void onReLogin() {
		Log.i(Logger.UI, "Relogged in");

		startScreensAfterReloginProcess();
		// The idler stays registered from onLogin; only its deadline moves 4 hours ahead.
		mIdler.postponeEpgUpdate(14400000L);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		Log.sv(Logger.UI);
		super.onRestart();
		Log.ev(Logger.UI);
	}

	@Override
	protected void onResume() {
		Log.sv(Logger.UI);
		super.onResume();

		final AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		// A refused focus request is only logged; playback still resumes.
		final int audioFocusRequestResult = am.requestAudioFocus(
				mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != audioFocusRequestResult)
			Log.e(Logger.UI, "audio focus not granted");

		NetworkManager.startNetworkMonitor(true);

		// Cleared first so that only one delayed resume can be pending.
		mMain.removeCallbacks(mPlayerResumeTask);
		// A suspended player resumes after PLAYER_ON_RESUME_INIT_DELAY_MS, 2000 ms; any other
		// state resumes at once.
		if (!player.isPlayerSuspended())
			player.resume();
		else
			mMain.postDelayed(mPlayerResumeTask, PLAYER_ON_RESUME_INIT_DELAY_MS);

		AnalyticsManager.INSTANCE.appResumeEvent();

		processIntent();
		Log.ev(Logger.UI);
	}

	@Override
	public boolean onSearchRequested() {
		// Always returns true. The search tab opens on the GL thread, and voice input starts only
		// on STB or TV.
		GdxHelper.runOnGdxThread(new Runnable() {

			@Override
			public void run() {
				mGLListener.showSearchTab();
			}
		});
		startVoiceSearchInput();
		return true;
	}

	@Override
	protected void onStart() {
		Log.sv(Logger.UI);
		super.onStart();
		Log.ev(Logger.UI);
	}

	@Override
	protected void onStop() {
		Log.sv(Logger.UI);
		// Playback stops when the activity is no longer visible, beyond the pause in onPause.
		player.stop();
		super.onStop();
		Log.ev(Logger.UI);
	}

	/**
	 * Handles each intent once and then clears it. A "shared_nid" extra other than -1 triggers
	 * notification handling. An intent carrying both that extra and "recommendation_id" reaches
	 * onNewAndroidIntent twice. Analytics sees every intent.
	 */
	private void processIntent() {
		if (null == mIntent)
			return;
		final int shareId = mIntent.getIntExtra("shared_nid", -1);
		if (-1 != shareId) {
			NotificationController.getInstance().handleIntent(mIntent);
			mGLListener.onNewAndroidIntent(mIntent);
		}
		final  String stringExtra = mIntent.getStringExtra("recommendation_id");
		if  (stringExtra!=null){
			mGLListener.onNewAndroidIntent(mIntent);
		}
		AnalyticsManager.INSTANCE.handleExternalIntent(mIntent, this);
		mIntent = null;
	}

	private void onUpdateEpg() {
		Log.trace(Logger.UI);
		// When offline it returns without moving the deadline, so the idler calls it again on each
		// idle until the device is online.
		if (!NetworkManager.getNetworkStatus().isOnline())
			return;
		Log.trace(Logger.UI);

		boolean updated = false;
		// A failed lookup of the current content is logged and treated as "not updated".
		try {
			final ChannelModel channel = mGLListener.getCurrentContent().getChannel();
			if (null != channel) {
				EpgCache.getInstance().updateNowEpg(channel.id);
				updated = true;
			}
		} catch (Exception e) {
			Log.e(Logger.UI, e);
		}

		Log.d(Logger.UI, "Was Epg updated and trimmed:", updated);

		// A successful update waits 4 hours (14400000 ms); otherwise it retries after 1 hour
		// (3600000 ms).
		mIdler.postponeEpgUpdate(updated ? 14400000L : 3600000L);
	}

	private void sendGdxMessage(int what, Bundle bundle, Object obj, int arg1, int arg2, long delay) {
		final Message msg = GLListener.obtainGdxMsg(what, bundle, obj, arg1, arg2);
		sendGdxMessage(msg, delay);
	}

	private final Idler mIdler = new Idler();

	/**
	 * Idle handler for the main looper. The deadline uses the elapsedRealtime clock, so wall-clock
	 * changes do not shift it. Returning true keeps the handler registered until onLogout removes
	 * it.
	 */
	private final class Idler implements MessageQueue.IdleHandler {

		private long EpgUpdateEpoch;

		public void postponeEpgUpdate(final long delay) {
			EpgUpdateEpoch = SystemClock.elapsedRealtime() + delay;
			// Logs the wall-clock moment that matches the deadline.
			Log.i(Logger.UI, "til", TimeHelper.format_d__MMMM__yyyy_HH__mm(System.currentTimeMillis() + delay));
		}

		@Override
		public boolean queueIdle() {
			// Before any postpone the deadline is 0, so the refresh would run at the first idle;
			// onLogin postpones right after registering.
			if (EpgUpdateEpoch < SystemClock.elapsedRealtime())
				SnowflakeActivity.this.onUpdateEpg();
			return true;
		}
	}

	/**
	 * Messages are dropped when mGLListener does not exist yet, before initGL.
	 */
	private void sendGdxMessage(Message msg, long delayMillis) {
		Log.trace(Logger.UI, msg.what, "delay:", delayMillis);
		if (null != mGLListener)
			mGLListener.propagateMessage(msg, delayMillis);
	}

	/**
	 * Sends with both integer args at 0 and no delay.
	 */
	protected final void sendGdxMessage(int what, Bundle bundle, Object obj) {
		sendGdxMessage(what, bundle, obj, 0, 0, 0);
	}

	@Override
	public void onStbStateChanged(final StbController stbController) {
		sendGdxMessage(GLListener.MESSAGE_STB_STATE_CHANGED, null, stbController);
	}

	protected void setCustomerAbstractFactoryParams( //
			Class<? extends GLBaseScreenFactory> baseScreenFactoryCls, //
			Class<? extends GLBaseScreenConfiguratorFactory> baseScreenConfiguratorFactoryCls, //
			Class<? extends SplashScreen> splashScreenCls) {
		// Defaults the hub builder to HubBuilder.class.
		setCustomerAbstractFactoryParams(baseScreenFactoryCls, baseScreenConfiguratorFactoryCls, splashScreenCls, HubBuilder.class);
	}

	protected void setCustomerAbstractFactoryParams( //
			Class<? extends GLBaseScreenFactory> baseScreenFactoryCls, //
			Class<? extends GLBaseScreenConfiguratorFactory> baseScreenConfiguratorFactoryCls, //
			Class<? extends SplashScreen> splashScreenCls, //
			Class<? extends HubBuilder> hubBuilderFactoryCls) {
		final CustomerAbstractFactory customerAbstractFactory = //
				new CustomerAbstractFactory(baseScreenFactoryCls, baseScreenConfiguratorFactoryCls, splashScreenCls, hubBuilderFactoryCls);
		// mGLListener is created in initGL, so calling this before super.onCreate finishes throws
		// a NullPointerException.
		mGLListener.setCustomerAbstractFactory(customerAbstractFactory);
	}

	/**
	 * Passed to PlayerHandler.newInstance in onCreate.
	 */
	protected abstract Class getPlayerAdapterClass();

	public void setSystemUiVisible(final boolean visible) {
		if (!DeviceTypeChecker.INSTANCE.isStbOrTv()) {
			// Phones and tablets only. Both masks keep the layout flags, so content stays laid out
			// under the bars; hiding adds the hide, fullscreen and sticky-immersive flags.
			final int mask = visible ? //
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE // layout is not changed by the system bars
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					: //
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE // same layout flags, bars hidden in sticky immersive mode
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			final View decor = getWindow().getDecorView();
			final int flags = mask;
			// Applied on the UI thread via the decor view, and skipped when the flags already
			// match.
			decor.post(new Runnable() {

				public void run() {
					if (decor.getSystemUiVisibility() != flags)
						decor.setSystemUiVisibility(flags);
				}
			});
		}
	}

	/**
	 * Package-private so that SystemUiVisibilityChangeListener can post and remove it on the GDX
	 * scheduler.
	 */
	final Runnable mUpdateSystemUiVisibilityRunnable = new Runnable() {

		public void run() {
			mGLListener.updateSystemUiVisibility();
		}
	};

	public void resetVoiceSearchInput() {
		if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
			// On STB or TV, removes the voice search fragment if one is attached.
			final Fragment searchVoiceInputFragment = getFragmentManager().findFragmentByTag(VoiceSearchFragment.TAG);
			if (null != searchVoiceInputFragment) {
				getFragmentManager()
						.beginTransaction()
						.remove(searchVoiceInputFragment)
						.commit();
			}
		}
	}

	public void startVoiceSearchInput() {
		if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
			final FragmentManager fragmentManager = getFragmentManager();
			// Adds the fragment only when none is attached, so repeated search presses never stack
			// fragments.
			if (null == fragmentManager.findFragmentByTag(VoiceSearchFragment.TAG)) {
				getFragmentManager()
						.beginTransaction()
						.add(new VoiceSearchFragment(), VoiceSearchFragment.TAG)
						.commit();
			}
		}
	}
}
