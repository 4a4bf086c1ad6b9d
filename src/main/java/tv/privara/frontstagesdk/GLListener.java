/*
 * Connects the Android activity to the libGDX application lifecycle and owns the scene: create()
 * records the render thread, builds the stage with its keyboard filter and an input processor that
 * forwards to it, stacks the watching host, screen stack, popups and notification bar, and then
 * chooses between a trial startup request, a relogin behind the splash, or the auth screen.
 * Navigation goes through startScreen and bringToFront, which switch the visible UI layer and run
 * on the render thread. Many methods call throwIfNotGdxThread against the thread captured in
 * create(), so they must run on that thread after create(). Messages reach subscribers through
 * MessageSubscriptionManager on that thread, and the screen, configurator and hub factories are
 * static, shared, and created lazily unless a customer factory installs them.
 */
package tv.privara.frontstagesdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidInputProcessor;

import tv.privara.frontstagesdk.authorization.screens.MainLoginScreen;
import tv.privara.frontstagesdk.cache.Cache;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.NewsCache;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.TextureCache;
import tv.privara.frontstagesdk.cache.hub.HubBuilder;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.controller.notify.NotificationController;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;
import tv.privara.frontstagesdk.controller.notify.notifications.NewsNotification;
import tv.privara.frontstagesdk.factories.CustomerAbstractFactory;
import tv.privara.frontstagesdk.factories.GLBaseScreenConfiguratorFactory;
import tv.privara.frontstagesdk.factories.GLBaseScreenFactory;
import tv.privara.frontstagesdk.factories.SplashScreenFactory;
import tv.privara.frontstagesdk.help.HelpScreen;
import tv.privara.frontstagesdk.help.guide.GuideScreen;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.search.SearchScreen;
import tv.privara.frontstagesdk.social.SocialNetworkManager;
import tv.privara.frontstagesdk.util.BitmapFonts;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.GdxTelemetryHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.paste.GLClipboardManager;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.notify.NotificationBar;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControl;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControlsHost;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControlsManager;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SplashPopup;

/**
 * Interface between the Android and GDX.
 */
public final class GLListener implements com.badlogic.gdx.ApplicationListener, KeyboardController.KeyListener, LanguageManager.LanguageListener, RequestResultReceiver {
	public static final int UNDEFINED = Integer.MIN_VALUE;

	/**
	 * Name given in create() to the thread that runs the libGDX callbacks.
	 */
	private static final String THREAD_NAME = "GdxThread";
	
	/** Called when a video has been prepared. */
	public static final int MESSAGE_VIDEO_PREPARED = 1;

	/** Called when a video has played to its end. */
	public static final int MESSAGE_VIDEO_COMPLETED = 2;
	
	/** Called when the player's playback state has been changed */
	public static final int MESSAGE_PLAYBACK_STATE_CHANGED = 3;

	/** Called when a player's content has been changed. */
	public static final int MESSAGE_CONTENT_CHANGED = 4;

	/** Called when PVR orders have been changed */
	public static final int MESSAGE_PVR_ORDERS_CHANGED = 7;

	/** Called when a network has become available or unavailable */
	public static final int MESSAGE_NETWORK_CONNECTIVITY_CHANGED = 11;

	/** Called when a current language be changed */
	public static final int MESSAGE_LANGUAGE_CHANGED = 14;

	/** Called when stb state updated */
	public static final int MESSAGE_STB_STATE_CHANGED = 15;

	/** Called when a channels list has been changed */
	public static final int MESSAGE_CHANNEL_LIST_CHANGED = 16;

	/** Called when a channel parameter has been changed */
	public static final int MESSAGE_CHANNEL_PARAM_CHANGED = 17;

	/** Called when a channel token has expired */
	public static final int MESSAGE_CHANNEL_TOKEN_EXPIRED = 18;

	/** Called when channel tokens have been updated */
	public static final int MESSAGE_CHANNEL_TOKEN_UPDATED = 19;

	/** Called when need show dialog for confirming subscription */
	public static final int MESSAGE_CONFIRM_SUBSCRIPTION = 20;

	/** Called for video preview playback */
	public static final int MESSAGE_PLAYBACK_VIDEO_PREVIEW = 30;

	/**
	 * Tutorial states, kept both in mShowStartTutorialState and in SharedPrefs; SHOULD_SHOW makes
	 * isReadyToPlay false outside trial mode, and showTutorial starts the tutorial only when the
	 * stored value is SHOULD_SHOW.
	 */
	public static final int TUTORIAL_SHOULDNT_SHOW = 0;
	public static final int TUTORIAL_SHOULD_SHOW = 1;
	public static final int TUTORIAL_SHOWN = 2;

	/**
	 * The three static factories are shared by all instances and written under the
	 * GLListener.class lock; setCustomerAbstractFactory replaces them, and otherwise the getters
	 * create defaults on first use.
	 */
	private static HubBuilder hubBuilder;

	private static GLBaseScreenFactory screenFactory;

	private static GLBaseScreenConfiguratorFactory screenConfigFactory;

	// Main stage for handling displaying and input.
	private MyStage stage;

	// Stack of screens/pages.
	private final GLStackPages screenStack;

	private final PermissionManager permissionManager;

	private final SocialNetworkManager socialNetworkManager;

	/**
	 * Created in create(); pause, resume, onBeforeKey* and updateNotificationsSettings all
	 * dereference it, so they need create() to have run.
	 */
	private NotificationBar notificationBar;

	// Application context.
	private final SnowflakeActivity context;

	// Watching controller for handling playback and its UI.
	private WatchingControllerImpl watchingController;

	// Currently shown UI layer (see UiLayer).
	private int currentUiLayer;

	/**
	 * Pending Android intent set by onNewAndroidIntent; processAndroidIntent consumes it once the
	 * splash is gone, and startTopLevelScreen checks it before opening the hub.
	 */
	private Intent androidIntent;

	/**
	 * A single listener rather than a list: addUserActionListener replaces any earlier one.
	 */
	private UserActionListener userActionListener;

	/**
	 * Comes from setCustomerAbstractFactory and stays null if that is never called.
	 */
	private SplashScreenFactory splashFactory;
	
	/**
	 * Created lazily by showSplashScreen and set back to null by hideSplashScreen, so the next
	 * show builds a new popup.
	 */
	private SplashPopup splashPopup;

	private int mShowStartTutorialState = TUTORIAL_SHOULDNT_SHOW;

	private boolean isHandleLongBack = true;

	private final PlayerHandler player;

	/**
	 * Captured in create(); before that it is null, so throwIfNotGdxThread throws on every thread.
	 */
	private Thread gdxThread;

	/**
	 * Chosen in create() from the debug policy and device brand, and drawn over the stage each
	 * frame.
	 */
	private GdxTelemetryHelper telemtryHelper;

	/**
	 * Id of the outstanding trial startup request; the request callbacks compare against it to
	 * recognise that request, and it is cleared on success or error.
	 */
	private String trialStartupRequestId;
	private final GdxRequestResultReceiver requestResultReceiver;

	/**
	 * Builds only the non-GL parts; stage, watching controller and notification bar wait for
	 * create(), which runs on the render thread.
	 */
	public GLListener(SnowflakeActivity context, PlayerHandler player, SocialNetworkManager socialNetworkManager, PermissionManager permissionManager) {
		this.socialNetworkManager = socialNetworkManager;
		this.permissionManager = permissionManager;
		this.context = context;
		this.player = player;

		screenStack = new GLStackPages(this);
		requestResultReceiver = new GdxRequestResultReceiver(this);
	}

	/**
	 * Looks up an existing screen of the given class in the stack; render thread only.
	 */
	private AbstractScreen findScreen(Class<? extends AbstractScreen> something) {
		throwIfNotGdxThread();
		return screenStack.findScreen(something);
	}
	
	/**
	 * Installs the screen, screen configurator, hub and splash factories provided by the customer factory.
	 * 
	 * @param factories - factory providing the other factories and the hub builder.
	 */
	public void setCustomerAbstractFactory(CustomerAbstractFactory factories) {
		// The three static factories are swapped under the class lock used by the lazy getters;
		// the splash factory is an instance field and is set outside it. Any exception from the
		// customer factory is rethrown as IllegalArgumentException, and fields assigned before the
		// failure keep their new values.
		try {
			synchronized (GLListener.class) {
				screenFactory = factories.getScreenFactory();
				screenConfigFactory = factories.getScreenConfiguratorFactory();
				hubBuilder = factories.getHubBuilder();
			}
			
			splashFactory = factories.getSplashScreenFactory();
		} catch (Exception x) {
			throw new IllegalArgumentException("Cannot retrieve factories", x);
		}
	}

	/**
	 * Returns the installed builder, or creates a default one the first time it is asked for; the
	 * null check is repeated inside the lock so two racing callers create only one.
	 */
	public static HubBuilder getHubBuilder() {
		if (hubBuilder == null) {
			synchronized (GLListener.class) {
				if (hubBuilder == null)
					hubBuilder = new HubBuilder();
			}
		}

		return hubBuilder;
	}

	public static GLBaseScreenConfiguratorFactory getScreenConfiguratorFactory() {
		if (screenConfigFactory == null) {
			synchronized (GLListener.class) {
				if (screenConfigFactory == null)
					screenConfigFactory = new GLBaseScreenConfiguratorFactory();
			}
		}

		return screenConfigFactory;
	}

	public static GLBaseScreenFactory getScreenFactory() {
		if (screenFactory == null) {
			synchronized (GLListener.class) {
				if (screenFactory == null)
					screenFactory = new GLBaseScreenFactory();
			}
		}

		return screenFactory;
	}

	/**
	 * Null-safe: a null screen is never reported as present.
	 */
	public boolean hasScreen(AbstractScreen screen) {
		return screen != null && screenStack.hasPage(screen);
	}

	/**
	 * The top-level screen is whatever hub intent the current screen factory produces.
	 */
	public static GLIntent getTopLevelScreenIntent() {
		return getScreenFactory().createHubIntent();
	}

	private boolean isSplashShowing() {
		return splashPopup != null && splashPopup.isShowing();
	}

	/**
	 * Takes a pooled android.os.Message and fills all its fields, ready for
	 * propagateMessage(Message); for example obtainGdxMsg(MESSAGE_CONTENT_CHANGED, null, model, 0,
	 * 0) sets what to 4.
	 */
	public static Message obtainGdxMsg(int what, Bundle data, Object obj, int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.setData(data);
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		msg.what = what;
		return msg;
	}

	/**
	 * Returns true only when the intent carried an explicit click listener; the recommendation
	 * path may open a screen but still returns false. While the splash is showing, nothing happens
	 * and the intent stays pending. A non-numeric recommendation_id makes Long.parseLong throw.
	 */
	private boolean processAndroidIntent() {
		boolean result = false;

		if (androidIntent != null && !isSplashShowing()) {
			final NotificationEvent.ExplicitClickListener listener = androidIntent.getParcelableExtra("click_listener");
			if (listener != null) {
				listener.onClicked(this);
				result = true;
			} else {
				final String rid = androidIntent.getStringExtra("recommendation_id");
				if (rid != null) {
					final Recommendation recommendation = RecommendationsCache.getInstance().findRecommendationById(Long.parseLong(rid));
					if (recommendation != null) {
						if (recommendation.isAssetType()) {
							startScreen(getScreenFactory().createAssetScreenIntent(recommendation.getId(), recommendation.isMovie(), true));
						} else if (recommendation.isProgramType()) {
							final ProgramModel program = recommendation.getProgram();
							if (program != null)
								ProgramModel.handleProgramClick(this, program);
						}
					}
				}
			}
			
			// Cleared whether or not anything matched, so startTopLevelScreen never replays the
			// same intent.
			androidIntent = null;
		}

		return result;
	}

	public void addUserActionListener(UserActionListener listener) {
		this.userActionListener = listener;
	}

	/**
	 * The watching controller is told first, then the layer is recorded and the screen stack shown
	 * or hidden; an id outside the three UiLayer values only updates currentUiLayer and system UI.
	 * Switching to WATCHING also refreshes recommendations.
	 */
	public void bringToFront(final int layerId, boolean isAnimate) {
		Log.sv(Logger.GL);
		
		watchingController.handleUiLayer(layerId);

		currentUiLayer = layerId;
		
		switch (layerId) {
			case UiLayer.WATCHING:
				RecommendationsCache.getInstance().update();
				screenStack.hideMenu(isAnimate);
				break;
			case UiLayer.SCREENS:
				screenStack.show();
				break;
			case UiLayer.MENU:
				screenStack.showMenu(isAnimate);
				break;
		}
		
		// Recomputed after the stack changes because isUiVisible depends on whether the stack is
		// hidden.
		updateSystemUiVisibility();
		Log.ev(Logger.GL);
	}

	/**
	 * Closing happens at once, while startTopLevelScreen posts its work, so the top-level screen
	 * opens on a later loop iteration.
	 */
	public void clearStackPages(boolean startTopLayer) {
		Log.sv(Logger.GL);

		screenStack.closeAllScreens();

		if (startTopLayer)
			startTopLevelScreen();
	}

	/**
	 * Posted to the libGDX loop, so callers on any thread can use it; the close runs on a later
	 * iteration, not during this call.
	 */
	public void closeScreen(final AbstractScreen screen) {
		Log.trace(Logger.GL);

		Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                screenStack.closeScreen(screen);
            }
        });
	}

	@Override
	public void create() {
		// Captured before anything else so the throwIfNotGdxThread checks reached from later steps
		// of create(), such as startScreen, pass.
		gdxThread = Thread.currentThread();
		gdxThread.setName(THREAD_NAME);
		MessageSubscriptionManager.getInstance().setGlThread(gdxThread);
		BitmapFonts.getInstance().load(context.getResources());

		Gdx.gl.glGenTextures(1, com.badlogic.gdx.utils.BufferUtils.newIntBuffer(1));

		KeyboardController ic = new KeyboardController(this, screenStack);
		ic.setFilter(this);

        stage = new MyStage(ic, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        // Forwards input straight to the stage; only keyDown and touchDown report activity to
        // userActionListener, so key releases and drags do not.
        Gdx.input.setInputProcessor(new AndroidInputProcessor() {
            @Override
            public boolean keyDown(int keyCode, int repeatCount) {
				if (userActionListener != null)
					userActionListener.onAction();
                return stage.keyDown(keyCode, repeatCount);
            }

            @Override
            public boolean keyTyped(char c) {
                return stage.keyTyped(c);
            }

            @Override
            public boolean keyUp(int keyCode) {
            	return stage.keyUp(keyCode);
            }

            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
				if (userActionListener != null)
					userActionListener.onAction();
                return stage.touchDown(x, y, pointer, button);
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                return stage.touchDragged(x, y, pointer);
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                return stage.touchUp(x, y, pointer, button);
            }

            public boolean scrolled(int val) {
                return stage.scrolled(val);
            }

            public boolean touchMoved(int x, int y) {
                return stage.touchMoved(x, y);
            }
        });

        InputManager.init(context.getAndroidEditTextHelper());
        GLClipboardManager.init(context.getClipboardManager());
		LanguageManager.getInstance().setLanguageListener(this);
		
		// Actors are drawn in the order added and the last ones added receive touches first, so
		// the watching host sits at the bottom, then screens, popup messages, popup controls and
		// the notification bar on top.
		watchingController = new WatchingControllerImpl(this, player);
		stage.addActor(watchingController.getWatchingHost());

		stage.addActor(screenStack);

		PopupMessagesController.getInstance().setGlListener(this);
		stage.addActor(PopupMessagesController.getInstance().getPopupMessagesViewHost());
		stage.addActor(new PopupControlsHost(null));

		notificationBar = new NotificationBar(this);
		stage.addActor(notificationBar);

		// Read with a default of true, so a missing preference counts as a first launch.
		boolean firstRun = SharedPrefs.isFirstLaunchApp(true);
		mShowStartTutorialState = SharedPrefs.getTutorilState(TUTORIAL_SHOULDNT_SHOW);

		// Trial mode shows the splash and issues a startup request; a stored user shows the splash
		// and relogs in; with no user the auth screen opens directly.
		if (TheApplication.isTrialMode()) {
			showSplashScreen();

			// Any earlier trial request is cancelled first, so only the id stored next is tracked.
			RequestManager.cancelRequestsByIds(trialStartupRequestId);
			trialStartupRequestId = RequestManager.getTrialStartupCommand(requestResultReceiver, getContext());
		} else {
			if (TheApplication.getAuthManager().getUser() != null) {
				showSplashScreen();
				TheApplication.getAuthManager().relogin(getPermissionManager());
			} else {
				startScreen(getScreenFactory().createAuthIntent(null));
			}
		}

		// show start tutorial if haven't yet
		if (TheApplication.getPolicies().isShowTutorial() && firstRun) {
			mShowStartTutorialState = TUTORIAL_SHOULD_SHOW;
			SharedPrefs.setTutorilState(mShowStartTutorialState);
		}

		// In portrait the screen stack starts hidden; resize() shows it again once it receives
		// landscape dimensions.
		if (stage.width() < stage.height()) {
			Log.w(Logger.GL);
			screenStack.visible = false;
		}

		// Debug mode gets the helper with colours, the brand checked next gets it with fully
		// transparent colours, and every other device gets it with the first flag false and no
		// colours.
		if (TheApplication.getPolicies().isDebugMode()) {
			telemtryHelper = new GdxTelemetryHelper(true, true,
					MiscHelper.colorFrom(185, 187, 62, 255),
					MiscHelper.colorFrom(255, 114, 109, 255),
					com.badlogic.gdx.graphics.Color.WHITE);
		} else if (DeviceBrandHelper.isSonyBravia2015AndroidTv()) {
			com.badlogic.gdx.graphics.Color transparent = new com.badlogic.gdx.graphics.Color(1, 1, 1, 0);
			telemtryHelper = new GdxTelemetryHelper(true, true, transparent, transparent, transparent);
		} else {
			telemtryHelper = new GdxTelemetryHelper(false, true, null, null, null);
		}

		// Must follow the NotificationBar construction above, since it sets that bar's timeout.
		updateNotificationsSettings();

		notificationBar.onCreate();
    }

	@Override
	public void dispose() {
		// Only the keyboard controller is released here.
		stage.getKeyboardController().release();
	}

    /**
     * The receiver is destroyed first so no request callback reaches this listener while the
     * activity finishes and the application is killed.
     */
    public void finish() {        
		Log.w(Logger.GL, "Exiting from application");

		requestResultReceiver.destroy();
    	
		context.finish();
		TheApplication.kill();
    }

	public SnowflakeActivity getContext() {
		return context;
	}

	public CurrentContent getCurrentContent() {
		// Relies on watchingController, which exists only after create().
		return watchingController.getCurrentContent();
	}

	public int getCurrentLayer() {
		return currentUiLayer;
	}

	public AbstractScreen getCurrentScreen() {
		return screenStack.getCurrentPage();
	}

	public String getCurrentScreenName() {
		AbstractScreen screen = getCurrentScreen();
		// Gives the simple class name, or null when the stack has no current page.
		return screen != null ? screen.getClass().getSimpleName() : null;
	}

	public int getHeight() {
		return (int) stage.height();
	}

	public KeyboardController getKeyboardController() {
		return stage.getKeyboardController();
	}

	public PermissionManager getPermissionManager() {
		return permissionManager;
	}

	public AbstractScreen getScreen(Class<? extends AbstractScreen> screen) {
		throwIfNotGdxThread();
		return screenStack.getScreen(screen);
	}

	public SocialNetworkManager getSocialNetworkManager() {
		return socialNetworkManager;
	}

	public SplashScreenFactory getSplashScreenFactory() {
		return splashFactory;
	}

	public Stage getStage() {
		return stage;
	}

	public UserActionListener getUserActionListener() {
		return userActionListener;
	}

	public WatchingController getWatchingController() {
		return watchingController;
	}

	public int getWidth() {
		return (int) stage.width();
	}

	/**
	 * Order of precedence: an open popup control, then the current screen while the stack is
	 * visible. If the screen does not consume back and it is the only one counted by size(true),
	 * the app switches to the watching layer instead of closing it; otherwise the screen closes.
	 * It returns true whenever a visible stack has a current screen, and false otherwise.
	 */
	boolean handleBackPressed() {
		Log.d(Logger.GL);
		throwIfNotGdxThread();

		PopupControlsHost popupHost = PopupControlsManager.getInstance().getHost();
		if (popupHost != null && popupHost.onBackPressed()) {
			return true;
		}

		if (!screenStack.isHidden()) {
			AbstractScreen screen = screenStack.getCurrentPage();
			if (screen != null) {
				if (!screen.onBackPressed()) {
					if (screenStack.size(true) == 1) {
						bringToFront(UiLayer.WATCHING, true);
					} else {
						screen.close();
					}
				}
				return true;
			}
		}

		return false;
	}

	public void hideSplashScreen() {
		if (splashPopup != null && splashPopup.isShowing()) {
			splashPopup.dismiss();
			splashPopup = null;
		}
	}

	public boolean isAuthScreenCurrent() {
		return getCurrentScreen() instanceof MainLoginScreen;
	}

	/**
	 * @return true if categories/channels/program list screen is current, false otherwise.
	 */
	public boolean isCategoriesChannelsProgramsListScreenCurrent() {
		// Resolves the screen class from a fresh factory intent, then checks whether that screen's
		// instance in the stack is the current page.
		return isCurrentScreen(getScreen(getScreenFactory().createCategoriesChannelsProgramsListScreenIntent().getScreen()));
	}

	public boolean isCurrentScreen(AbstractScreen screen) {
		return screen != null && screen == getCurrentScreen();
	}

	public boolean isHandleLongBack() {
		return isHandleLongBack;
	}

	public boolean isReadyToPlay() {
		// True in trial mode, or whenever the tutorial state is not SHOULD_SHOW.
		return TheApplication.isTrialMode()
				|| mShowStartTutorialState != TUTORIAL_SHOULD_SHOW;
	}
	
	public boolean isRefillAccountScreenCurrent() {
		return isCurrentScreen(getScreen(getScreenFactory().createRefillAccountScreenIntent().getScreen()));
	}

	public boolean isScreenStackEmpty() {
		return screenStack.isEmpty();
	}

	public boolean isTopLevelScreenCurrent() {
		return isCurrentScreen(getScreen(getTopLevelScreenIntent().getScreen()));
	}

	public boolean isTopStackScreenHub() {
		return screenStack.getTopStackScreen() instanceof HubScreen;
	}

	public boolean isUiVisible() {
		// Any visible layer counts: the screen stack, the watching UI, a popup control or a queued
		// popup message.
		return !screenStack.isHidden()
				|| watchingController.isUiVisible()
				|| PopupControlsManager.getInstance().isShowingPopup()
				|| !PopupMessagesController.getInstance().isMessageStackEmpty();
	}

	@Override
	public boolean onAfterKeyDown(int keycode, int repeatCount) {
		return false;
	}

	@Override
	public boolean onAfterKeyUp(int keyCode) {
		// Back is handled on key up, after the stage has seen the key and left it unconsumed.
		return keyCode == Input.Keys.BACK && handleBackPressed();
	}

	@Override
	public boolean onBeforeKeyDown(int keyCode, int repeatCount) {
		// The notification bar gets the key before popup messages, and the || stops at the first
		// one that consumes it.
		return GdxHelper.keyDown(notificationBar, keyCode, repeatCount)
				|| GdxHelper.keyDown(PopupMessagesController.getInstance().getPopupMessagesViewHost(), keyCode, repeatCount);
	}

	@Override
	public boolean onBeforeKeyUp(int keyCode) {
		return GdxHelper.keyUp(notificationBar, keyCode)
				|| GdxHelper.keyUp(PopupMessagesController.getInstance().getPopupMessagesViewHost(), keyCode);
	}
	
	/**
	 * @param isFirstStart - if the App is started at the first time
	 */
	public void onHelpFinished(boolean isFirstStart) {
		Log.d(Logger.GL, "First start: ", isFirstStart);
		
		if (isFirstStart) {
			mShowStartTutorialState = TUTORIAL_SHOWN;
			watchingController.playAnyAvailableChannel();
		}
	}

	@Override
	public void onLanguageChanged(int source, boolean serverConfirmed) {
		Log.trace(Logger.GL);

		throwIfNotGdxThread();

		// While the auth screen is current the change is ignored entirely, including the hub reset
		// and the message.
		if (isAuthScreenCurrent()) {
			Log.w(Logger.GL, "Can't handle language changing if auth screen is on top");
			return;
		}

		getHubBuilder().reset(false);
		// Posted, so subscribers receive the message on a later loop iteration, after the stack
		// work below.
		propagateMessage(MESSAGE_LANGUAGE_CHANGED);
		GLClipboardManager.getInstance().languageChanged();

		// A RELOGIN source rebuilds the stack from the top level and, when several languages are
		// allowed, opens help. UI only refreshes the cache. Any other value just resets the
		// hub and notifies subscribers.
		if (source == LanguageManager.Source.RELOGIN) {
			screenStack.hideAlerts();

			clearStackPages(true);
			if (TheApplication.getPolicies().isMultiLangAllowed()) {
				startScreen(getScreenFactory().createHelpIntent(HelpScreen.TAB_LANGUAGE));
			}
		} else if (source == LanguageManager.Source.UI) {
			Cache.getInstance().update();
		}
	}

	/**
	 * Callable from any thread; the intent is stored on the render thread, replacing any pending
	 * one, and processed at once unless the splash is showing.
	 */
	public void onNewAndroidIntent(final Intent intent) {
		GdxHelper.runOnGdxThread(new Runnable() {
			@Override
			public void run() {
				androidIntent = intent;
				processAndroidIntent();
			}
		});
	}

	@Override
	public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode exception, long duration, int tries) {
		Log.e(Logger.GL, request, exception);

		// Only the trial startup request is tracked; an error just clears its id and changes no
		// layer.
		if (TextUtils.equals(requestId, trialStartupRequestId)) {
			trialStartupRequestId = null;
		}
	}

	@Override
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long duration, int tries) {
		Log.trace(Logger.GL, request);

		// A successful trial startup refreshes caches and switches to the watching layer without
		// animation.
		if (TextUtils.equals(requestId, trialStartupRequestId)) {
			trialStartupRequestId = null;

			Cache.getInstance().update();
			Cache.getInstance().updateCaches();

			bringToFront(UiLayer.WATCHING, false);
		}
	}

    @Override
	public void pause() {
		Log.sv(Logger.GL);
		notificationBar.onPause();
    	watchingController.onPause();

    	if (getCurrentScreen() != null)
    		getCurrentScreen().onPause();

    	// The texture cache is cleared here and again in resume().
    	TextureCache.getInstance().clear();
    }

	/**
	 * Routing by entity: a cached subscribed channel plays, and a cached unsubscribed one opens
	 * its subscription screen; a VOD item opens an asset screen that is a movie unless it is a
	 * series; channel, all-PVR or VOD services open subscription screens. A channel missing from
	 * the cache, an unmatched service or a null entity falls through to the news screen, and only
	 * when a news service exists and is subscribed.
	 */
	public void processNews(String newsId, NewsNotification.Entity e) {
		Log.trace(Logger.GL);

		throwIfNotGdxThread();

		if (e != null) {
			if (e.isChannel()) {
				final ChannelModel model = ChannelsCache.getInstance().getChannel(e.id);
				final GLIntent intent;
				if (model != null) {
					if (model.isSubscribed()) {
						getWatchingController().playChannel(model, true);
					} else {
						intent = getScreenFactory().createChannelSubscriptionScreenIntent(model);
						startScreen(intent);
					}
					return;
				}
			} else if (e.isVod()) {
				final GLIntent intent = getScreenFactory().createAssetScreenIntent(e.id, !e.isSeries(), true);
				startScreen(intent);
				return;
			} else if (e.isService()) {
				if (e.isChannelService() || e.isAllPVRService()) {
					final GLIntent intent = getScreenFactory().createChannelServiceSubscriptionScreenIntent(e.id, e.isAllPVRService());
					startScreen(intent);
					return;
				} else if (e.isVodService()) {
					AbstractVodService service = VodServices.getInstance().getVodService(e.id);
					final GLIntent intent = getScreenFactory().createVodSubscriptionScreenIntent(service, null);
					startScreen(intent);
					return;
				}
			}
		}

		if (NewsCache.getInstance().getService() != null && NewsCache.getInstance().getService().isSubscribed()) {
			final GLIntent intent = getScreenFactory().createNewsScreenIntent(newsId);
			startScreen(intent);
		}
	}

	/**
	 * Posts the id to MessageSubscriptionManager on the render thread; the overloads differ only
	 * in the payload and delay, and the long delay is cast to int.
	 */
	public void propagateMessage(final int id) {
		propagateMessage(id, 0);
	}

	public void propagateMessage(final int id, int delay) {
		GdxHelper.runOnGdxThread(new Runnable() {
			@Override
			public void run() {
				MessageSubscriptionManager.getInstance().notify(id);
			}
		}, delay);
	}

	public void propagateMessage(final Message msg) {
		propagateMessage(msg, 0L);
	}

	public void propagateMessage(final Message msg, long delay) {
		GdxHelper.runOnGdxThread(new Runnable() {
			@Override
			public void run() {
				MessageSubscriptionManager.getInstance().notify(msg);
			}
		}, (int) delay);
	}

	public void removeUserActionListener() {
		userActionListener = null;
	}

	@Override
	public void render() {
        if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            return;
        }

        com.badlogic.gdx.graphics.GL20 gl = Gdx.gl20;
        gl.glClearColor(0f, 0f, 0f, 0f);
        // color and depth buffers
        gl.glClear(16640);
        gl.glEnable(3553);
        gl.glEnable(6406);
        // source alpha, one minus source alpha
        gl.glBlendFunc(770, 771);

        float deltaTime = Gdx.graphics.getDeltaTime();
        // Spinners advance once per frame at class level before the stage acts; the watching
        // controller acts after the stage, then the stage draws, telemetry draws on top, and
        // glFinish waits for the GL commands to complete.
        Spinner.actForClass(deltaTime);
        stage.act(deltaTime);
		watchingController.act(deltaTime);

        stage.draw();

		telemtryHelper.draw(stage.getSpriteBatch(), 1, player);
 
        gl.glFinish();
    }

	/**
	 * The stack is cleared unless the auth screen is already current, so an open auth screen is
	 * kept; the hub and both image caches are reset before a new auth screen opens with the given
	 * reason. In trial mode caches refresh one second later on the render thread.
	 */
	public void reset(final AuthManager.AuthError reason) {
		Log.d(Logger.GL);
		throwIfNotGdxThread();

		if (!isAuthScreenCurrent()) {
			clearStackPages(false);
		}

		getHubBuilder().reset(false);
		TextureCache.getInstance().clear();
		TheApplication.clearPicassoMemoryCache();

		startScreen(getScreenFactory().createAuthIntent(reason));
		
		if (TheApplication.isTrialMode())
			GdxHelper.runOnGdxThread(new Runnable() {
                @Override
                public void run() {
                    Cache.getInstance().update();
                    Cache.getInstance().updateCaches();
                }
            }, 1000L);
	}

	/**
	 * Portrait sizes are ignored; a landscape size updates the viewport and stack layout and makes
	 * the stack visible, undoing the hiding done in create().
	 */
	@Override
	public void resize(int width, int height) {
		Log.sv(Logger.GL, width, height);
		Log.wIf(Logger.GL, width < height);

		if (width < height) {
			return;
		}

		stage.setViewport(width, height, false);
		screenStack.resize(width, height);
		screenStack.visible = true;
	}

	@Override
	public void resume() {
		Log.sv(Logger.GL);

		TextureCache.getInstance().clear();
		notificationBar.onResume();
		watchingController.onResume();

		// The current screen resumes after the notification bar and watching controller.
		if (getCurrentScreen() != null)
			getCurrentScreen().onResume();

		updateSystemUiVisibility();
	}

	public void setIsHandleLongBack(boolean isHandleLongBack) {
		this.isHandleLongBack = isHandleLongBack;
	}

	/**
	 * Works only when the current screen is a SearchScreen; otherwise it logs and does nothing.
	 */
	public void setSearchQuery(String query) {
    	AbstractScreen screen = getCurrentScreen();
    	if (screen instanceof SearchScreen)
    		((SearchScreen)screen).setSearchQuery(query);
    	else
    		Log.e(128, "search query can be set only on search tab");    		
	}

	/**
	 * Shows a full-screen message that the channel list is empty;
	 * confirming it opens the channel subscription screen.
	 */
	public void showErrorChannelsEmpty() {
		Log.trace(Logger.GL);

		throwIfNotGdxThread();

        final String header = TextHelper.getUpperCaseString(R.string.error_channels_cache_is_empty);
        final String description = TextHelper.getUpperCaseString(R.string.error_channels_cache_is_empty_description);
        final String boldTxt = TextHelper.getUpperCaseString(R.string.error_channels_cache_is_empty_description_bold_text);
        final String message = description + "\n" + boldTxt;

		PopupMessagesController.show(PopupMessage.getBuilder()
				.setHeaderText(header)
                .setBodyText(message)
                .setFullScreen(true)
				.setClickListener(new PopupMessage.MessageClickListener() {
					@Override
					public boolean onMessageClick(boolean okOrCancel, PopupMessage popup) {
						if(okOrCancel) {
							startScreen(getScreenFactory().createChannelSubscriptionScreenIntent(null));
						}
						return true;
					}
				})
				.build());
	}

	public void showPaymentScreen() {
		startScreen(getScreenFactory().createPaymentMethodsScreenIntent());
	}

    /**
     * Reuses an open search screen instead of pushing a second one.
     */
    public void showSearchTab() {
		AbstractScreen screen = getCurrentScreen();
		if (screen instanceof SearchScreen) {
			((SearchScreen) screen).showSearchTab();
		} else {
			startScreen(getScreenFactory().createSearchScreenIntent());
		}
    }

	public void showSplashScreen() {
		if (splashPopup == null)
			splashPopup = new SplashPopup(this);

		if (!splashPopup.isShowing()) {
			splashPopup.show();
		}
	}

	public void showTutorial() {
		showTutorial(null);
	}

	/**
	 * Reads the stored state, not the field: a stored SHOULD_SHOW (1) is saved as SHOWN and the
	 * tutorial starts, while 0 or 2 calls the listener at once. mShowStartTutorialState is not
	 * changed here.
	 */
	public void showTutorial(GuideScreen.ResultListener listener) {
		boolean wasTutorialShown = SharedPrefs.getTutorilState(TUTORIAL_SHOULDNT_SHOW) != TUTORIAL_SHOULD_SHOW;

		// tutorial not pending, listener must be called
		if (wasTutorialShown) {
			if (listener != null) listener.onGudeScreenFinished();
		} else {
			SharedPrefs.setTutorilState(TUTORIAL_SHOWN);

			startScreen(getScreenFactory().createTutorialScreenIntent(true, listener));
		}
	}

	public void startAndroidBrowser(String url) {
		MiscHelper.startBrowser(context, url);
	}

	public void startAndroidSettings() {
		MiscHelper.startSettings(context);
	}

	public void startAndroidWifiSettings() {
		MiscHelper.startWifiSettings(context);
	}

	public void startScreen(final GLIntent intent) {
		// A request code of -1 starts the screen without expecting a result.
		startScreenForResult(intent, -1);
	}

	/**
	 * The thread check runs now but the work is posted, so the layer switches to SCREENS and the
	 * screen opens on a later loop iteration.
	 */
	public void startScreenForResult(final GLIntent intent, final int requestCodeFromCaller) {
		Log.trace(Logger.GL, intent);

		throwIfNotGdxThread();

		Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bringToFront(UiLayer.SCREENS, false);
				screenStack.startScreenForResult(intent, requestCodeFromCaller);
            }
        });
	}

	/**
	 * Starts a top stack screen using a clean stack.
	 */
	public void startTopLevelScreen() {
		Log.trace(Logger.GL);

		throwIfNotGdxThread();

		Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
            	hideSplashScreen();

                screenStack.closeAllScreens();

                bringToFront(UiLayer.SCREENS, false);
        		if (androidIntent == null || !processAndroidIntent())
        			screenStack.startTopLevelScreen();
            }
        });
	}

	public void startZappingScreen() {
		startScreen(getScreenFactory().createZappingScreenIntent(this));
	}

	/**
	 * Same channel as now playing opens the program screen; a subscribed channel plays directly;
	 * otherwise its subscription screen opens. A null model does nothing.
	 */
	public void switchToRemindedChannel(ChannelModel channelModelFromRecordingReminder) {
		Log.trace(Logger.GL, channelModelFromRecordingReminder);

		throwIfNotGdxThread();

		if (channelModelFromRecordingReminder == null) {
			return;
		}

		GLIntent channelScreenIntent;
		if (getWatchingController().getCurrentContent().getChannelId() == channelModelFromRecordingReminder.id)
			channelScreenIntent = getScreenFactory().createProgramScreenIntent(null);
		else if (channelModelFromRecordingReminder.isSubscribed()) {
			watchingController.playChannel(channelModelFromRecordingReminder, true);
			return;
		} else {
			channelScreenIntent = getScreenFactory().createChannelSubscriptionScreenIntent(channelModelFromRecordingReminder);
		}
		startScreen(channelScreenIntent);
	}

	/**
	 * Logs before throwing, so a failing call also shows in the log.
	 */
	public void throwIfNotGdxThread() {
		if (Thread.currentThread() != gdxThread) {
			Log.e(Logger.GL, "Not gdx thread");
			throw new RuntimeException("Not gdx thread");
		}
	}

	public void updateNotificationsSettings() {
		// Both values come from SharedPrefs, so calling this again applies changed settings.
		notificationBar.setNotificationVisibleTimeout(SharedPrefs.getNotificationVisibilityTimeout());
		NotificationController.getInstance().setAllowedUINotificationsMask(SharedPrefs.getAllowedNotificationsMask());
	}

	public void updateSystemUiVisibility() {
		// Passes the combined isUiVisible result to the activity.
		context.setSystemUiVisible(isUiVisible());
	}

	/**
	 * Notified on every key down and touch down from the input processor.
	 */
	public interface UserActionListener {
		void onAction();
	}

	/**
	 * Layer ids for bringToFront and currentUiLayer; SOURCE retention means the annotation exists
	 * only at compile time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface UiLayer {
		int WATCHING = 0;
		int SCREENS = 1;
		int MENU = 2;
	}
}
