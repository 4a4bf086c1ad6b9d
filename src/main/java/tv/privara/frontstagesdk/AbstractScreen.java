/*
 * Base class for a screen: a scene2d group sized to its GLListener that stacks a background
 * rectangle, a content group and an action-bar group, and reroutes addActor, getActors,
 * removeActor and clear to the content group. Layout passes are posted to the GDX thread and
 * measure only when width exceeds height. When closeAllScreensAfterTimeout is set, onShowView
 * starts a delayed task that brings the watching layer to front. That task is started again on
 * each user action and stopped by onHideView or a shown input method. Showing an input method
 * slides the content up and fades the action bar; hiding reverses it.
 */
package tv.privara.frontstagesdk;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.LinkedList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;

import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxDelayedTask;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.SimpleObjectCounter;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.ScreenButtonsBar;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;

public class AbstractScreen extends Group 
        implements MultiTouchGestureDetector.OnMultitouchListener, MessageHandler,
                   RequestResultReceiver, InputManager.InputMethodStateListener{
    /**
     * Margin added in calcInputMethodHeight so the field, together with its cursor and line
     * decorators, clears the input method.
     */
    public static final int INPUT_METHOD_OFFSET_MARGIN =
            EditTextActor.CURSOR_DECORATOR_HEIGHT + EditTextActor.LINE_DECORATOR_HEGIHT;
    /**
     * Result codes stored via setResultCode; resultCode starts at 0, which equals RESULT_CANCELED
     * until a subclass sets something else.
     */
    public final static int RESULT_CANCELED = 0;
    public final static int RESULT_OK       = -1;

    /**
     * Initial requestCode value, kept until setRequestCode is called.
     */
    static final int NO_RERQUEST_RESULT = -1;

    /**
     * Default delay of 30000 ms, used when a constructor gets none or a value of zero or below.
     */
    private static final long CLOSE_ALL_SCREENS_TIMEOUT_MS = 30 * 1000L;
    protected final static MutIntegral.Long T1 = new MutIntegral.Long();
    /**
     * Both counters exist only in debug mode; otherwise they stay null, the add methods do nothing
     * and the live-count getters return -1.
     */
    private final static SimpleObjectCounter<AbstractScreen> SCREEN_COUNTER;
    private static SimpleObjectCounter<AbstractScreen> BITMAP_SCREEN_COUNTER;

    static {
        if (TheApplication.getPolicies().isDebugMode()) {
            BITMAP_SCREEN_COUNTER = new SimpleObjectCounter<AbstractScreen>();
            SCREEN_COUNTER = new SimpleObjectCounter<AbstractScreen>();
        } else {
            BITMAP_SCREEN_COUNTER = null;
            SCREEN_COUNTER = null;
        }
    }

    /**
     * Marker type for per-screen configuration, taken from the intent in updateIntent and read
     * back through getScreenConfiguration.
     */
    public static interface ScreenConfigurator {}

    /**
     * One task instance serves every start and stop, so closeAllScreens and cancelCloseAllScreens
     * always act on the same timer.
     */
    final private CloseAllScreensTask closeAllScreensTask;
    private final long  closeAllScreensTimeoutMs;
    private final boolean closeAllScreensAfterTimeout;

    private final RectangleShape mMainBackground;
    protected final GLListener  mListener;
    protected Stage mStage;
    private final com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup mScreenGroup;
    private final com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup mActionBarGroup;
    private final ScreenButtonsBar mActionBar;
    /**
     * Actors offered key events before the group's own handling; filled by addKeyable and pruned
     * by removeActor and clear.
     */
    private final List<Actor> mKeyableActors = new LinkedList<Actor>();
    /**
     * Created lazily by getResultReceiver and destroyed by clearResultReceiver, which onDestroy
     * calls.
     */
    private GdxRequestResultReceiver requestResultReceiver;
    private GLIntent mIntent;
    private ScreenConfigurator mScreenConfiguration;
    private boolean isCreated;
    /**
     * Offset applied for the current input method; a nonzero value means the content group was
     * moved up and has to be moved back when the input method hides.
     */
    private int mInputMethodHeight;
    int requestCode = NO_RERQUEST_RESULT;
    protected int resultCode;

    protected static void addToBitmapScreenCounter(final AbstractScreen screen) {
        if (null != BITMAP_SCREEN_COUNTER)
            BITMAP_SCREEN_COUNTER.addObject(screen);
    }

    protected static void addToScreenCounter(final AbstractScreen screen) {
        if (null != SCREEN_COUNTER) {
            SCREEN_COUNTER.addObject(screen);
        }
    }

    public static int getBitmapLiveCount() {
        return (null != BITMAP_SCREEN_COUNTER) ? BITMAP_SCREEN_COUNTER.getLiveCount() : -1;
    }

    public static int getLiveCount() {
        return (null != SCREEN_COUNTER) ? SCREEN_COUNTER.getLiveCount() : -1;
    }

    /**
     * Defaults to closing all screens after the 30000 ms timeout.
     */
    public AbstractScreen(final GLListener listener) {
        this(listener, true);
    }

    public AbstractScreen(final GLListener listener, final boolean closeAllScreensAfterTimeout) {
        this(listener, closeAllScreensAfterTimeout, CLOSE_ALL_SCREENS_TIMEOUT_MS);
    }
    public AbstractScreen(final GLListener listener,
                          final boolean closeAllScreensAfterTimeout,
                          final long closeAllScreensTimeoutMs) {
        super(null);
        Log.trace(Logger.GL, this);
        // A timeout of zero or less falls back to the default, so 0 becomes 30000 ms. This must be
        // assigned before the task is built, because the task's constructor reads it.
        this.closeAllScreensTimeoutMs = 0L >= closeAllScreensTimeoutMs
            ? CLOSE_ALL_SCREENS_TIMEOUT_MS : closeAllScreensTimeoutMs;
        closeAllScreensTask = new CloseAllScreensTask();
        this.closeAllScreensAfterTimeout = closeAllScreensAfterTimeout;

        // Transform is turned off, and the screen opts into the layout process so that the content
        // group's requestLayout is honoured.
        transform = false;
        setShouldBeInLayoutProcess(true);
        mListener = listener;
        mStage = listener.getStage();
        mMainBackground = new RectangleShape(null);
        mMainBackground.setColor(R.color.screen_background);
        mMainBackground.touchable = false;
        mMainBackground.setPosition(0, 0);
        // getWidth and getHeight already return the listener's size here, because they are
        // overridden to delegate to it.
        mMainBackground.setSize(getWidth(), getHeight());

        // The content group runs its own measure and layout first and then forwards to this
        // screen's onMeasure and onLayout hooks, where subclasses arrange their content.
        mScreenGroup = new com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup("screen_group") {
            @SuppressLint("WrongCall")
            @Override
            public void onLayout(final int width, final int height) {
                super.onLayout(width, height);
                AbstractScreen.this.onLayout(width, height);
            }

            @Override
            public void onMeasure(final int desiredSizeW, final int desiredSizeH) {
                super.onMeasure(desiredSizeW, desiredSizeH);
                AbstractScreen.this.onMeasure(desiredSizeW, desiredSizeH);
            }

            @Override
            public void requestLayout() {
                // A measure-and-layout pass is queued on the GDX thread only while the screen
                // takes part in layout; otherwise the request is dropped.
                if (AbstractScreen.this.isShouldBeInLayoutProcess()) {
                    super.requestLayout();
                    com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            internalMeasureLayoutActor(mScreenGroup);
                        }
                    });
                }
            }
        };
        mScreenGroup.setDesiredSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mScreenGroup.setLayoutWithGravity(true);

        // The action-bar group always queues a pass, without the layout-process check the content
        // group applies.
        mActionBarGroup = new com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup("action_bar_group") {
            {
                setLayoutWithGravity(true);
            }

            @Override
            public void requestLayout() {
                super.requestLayout();
                com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        internalMeasureLayoutActor(mActionBarGroup);
                    }
                });
            }
        };
        mActionBar = ScreenButtonsBar.inside(this).addInto(mActionBarGroup);
        // super.addActor is needed because addActor is overridden to target the content group.
        // This order draws the background lowest and the action bar on top.
        super.addActor(mMainBackground);
        super.addActor(mScreenGroup);
        super.addActor(mActionBarGroup);

        // Sizing comes last, once all three children exist.
        setSize(listener.getWidth(), listener.getHeight());
    }

    /**
     * Measures and lays out the actor at the listener's full size. When width does not exceed
     * height, it logs an error and skips the pass: 1080x1920 is declined, while 1920x1080
     * proceeds.
     */
    private void internalMeasureLayoutActor(Actor actor) {
        GLListener listener = getGlListener();
        int width = listener.getWidth();
        int height = listener.getHeight();
        Log.eIf(Logger.GL,
                width <= height, "layouting in portrait mode, declined");
        if (width > height) {
            // exact-size measure specs
            actor.measure(
                    Actor.MeasureSpec.makeMeasureSpec(width, 1073741824),
                    Actor.MeasureSpec.makeMeasureSpec(height, 1073741824));
            actor.layoutingMeasured();
        }
    }
    
    /**
     * Undoes onInputMethodStateChanged at once, without animation: full action-bar opacity and
     * touch, content back at y 0, pending slide or fade actions dropped and the offset cleared.
     */
    private void resetInputMethodOffset() {
        this.mActionBarGroup.color.a = 1;
        this.mActionBarGroup.clearActions();
        this.mActionBarGroup.touchable = true;
        this.mScreenGroup.setPosition(this.mScreenGroup.getLeft(), 0);
        this.mScreenGroup.clearActions();
        this.mInputMethodHeight = 0;
    }

    public void subscribe(int msgid) {
        MessageSubscriptionManager.getInstance().subscribe(this, msgid);
    }

    protected static void unsubscribeAll(MessageHandler handler) {
        MessageSubscriptionManager.getInstance().unsubscribe(handler);
    }

    public void subscribe(int... msgid) {
        MessageSubscriptionManager.getInstance().subscribe(this, msgid);
    }
    
    /**
     * Keyable actors are tried in insertion order and the first that handles the key ends the
     * search; the group's own handling runs only if none does.
     */
    @Override
    public boolean keyDown(int keycode, int repeatCount) {
        for (Actor keyable : mKeyableActors) 
            if (GdxHelper.keyDown(keyable, keycode, repeatCount))
                return true;
        return super.keyDown(keycode, repeatCount);
    }
    
    @Override
    public boolean keyUp(int keycode) {
        for (Actor keyable : mKeyableActors) 
            if (GdxHelper.keyUp(keyable, keycode))
                return true;
        return super.keyUp(keycode);
    }
    
    public final boolean isCreated()    { return this.isCreated; }
    public GLListener getGlListener()   { return this.mListener; }
    public WatchingController getWatchingController() {return mListener.getWatchingController();}
    public CurrentContent getCurrentContent()   { return mListener.getCurrentContent(); }

    /**
     * A screen whose alpha has reached 0 counts as invisible even while its visible flag is set.
     */
    @Override
    public final boolean isVisible() {
        return visible && color.a > 0;
    }

    /**
     * Size always mirrors the listener, not this group's own fields.
     */
    public int getWidth()   { return mListener.getWidth(); }
    public int getHeight()  { return mListener.getHeight(); }
    @Override
    public boolean onTwoFingersAction(final int actionType) { return false; }

    protected void onScreenResult(final int requestCode, final int resultCode) {}

    /**
     * Stores the intent and its configurator before marking the screen created.
     */
    public void onCreate(GLIntent intent) {
        Log.trace(Logger.GL, this);
        updateIntent(intent);
        this.isCreated = true;
    }

    /**
     * Builds the receiver around this screen on first use, and again after clearResultReceiver has
     * dropped the old one.
     */
    protected final RequestResultReceiver getResultReceiver() {
        if (null == this.requestResultReceiver) {
            this.requestResultReceiver = new GdxRequestResultReceiver(this);
        }
        return this.requestResultReceiver;
    }

    protected final com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup getScreenGroup() { return this.mScreenGroup; }

    public void addKeyable(Actor actor) {
        mKeyableActors.add(actor);
    }

    @Override
    public void removeActor(Actor actor) {
        // Removes the actor from both the keyable list and the content group.
        mKeyableActors.remove(actor);
        mScreenGroup.removeActor(actor);
    }

    public final int getActionBarHeight() {
        return ScreenButtonsBar.HEIGHT;
    }

    /**
     * Этот метод используется для того чтобы контент, дабавляемый через addActor,
     * отправился в контейнер экрана, а не на сцену
     */
    @Override
    public void addActor(Actor actor) {
        mScreenGroup.addActor(actor);
    }

    @Override
    public List<Actor> getActors() {
        return this.mScreenGroup.getActors();
    }

    @Override
    public void clear() {
        mKeyableActors.clear();
        this.mScreenGroup.clear();
    }

    protected final boolean isCurrentScreen() {
        return mListener.isCurrentScreen(this);
    }

    public boolean isQuickChannelInputAllowed() {
        return true;
    }

    protected void setBackgroundColorResId(int colorResId) {
        // A resource id of zero or below hides the background instead of colouring it.
        if (colorResId <= 0) {
            Log.w(Logger.GL, "Undefinded color resource, background hidden");
            mMainBackground.visible = false;
        } else {
            mMainBackground.color.set(MiscHelper.colorFrom(colorResId));
        }
    }

    protected void setHubButton(boolean set) {
        setHubButton(set, null);
    }

    protected void setHubButton(boolean set, Actor.ActorClickListener hoverListener) {
        // On set-top boxes and TVs the hub button is switched off and the hover listener dropped,
        // whatever set says.
        if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            mActionBar.setHubButton(false, null);
        } else {
            mActionBar.setHubButton(set, hoverListener);
        }
    }

    protected void setQuickChannelButton(boolean set) {
        if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            mActionBar.setQuickChannelButton(false, null);
        } else {
            mActionBar.setQuickChannelButton(set, null);
        }
    }

    protected void setQuickChannelButton(boolean set, com.badlogic.gdx.scenes.scene2d.utils.ClickHandler hoverListener) {
        // On set-top boxes and TVs the button is still forced off, but unlike the hub button the
        // hover listener is passed through.
        if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            mActionBar.setQuickChannelButton(false, hoverListener);
        } else {
            mActionBar.setQuickChannelButton(set, hoverListener);
        }
    }
    

    protected void showTime(boolean set) {
        mActionBar.showTime(set);
    }

    /**
     * When the input method is shown for an Actor input, the offset from calcInputMethodHeight,
     * clamped to at least 0, slides the content group up by that amount over 0.3 s. The action bar
     * fades out and stops taking touches, and the close timer is stopped when enabled. On hide,
     * the content slides back to 0 only if an offset was applied, and the bar fades in and regains
     * touch when the fade ends; the close timer then starts again.
     */
    @Override
    public final void onInputMethodStateChanged(Inputable input, boolean shown, int inputMethodHeight) {
        if (shown) {
            if (input instanceof Actor) {
                int h = Math.max(0, calcInputMethodHeight(input.getInputActor(), inputMethodHeight));
                mInputMethodHeight = h;
                if (h != 0) {
                    mScreenGroup.action(MoveTo.$(0, mScreenGroup.y + h, 0.3f));
                    this.mActionBarGroup.touchable = false;
                    this.mActionBarGroup.action(com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(0.3f));
                }
            }
            if (closeAllScreensAfterTimeout) cancelCloseAllScreens();
        } else if (mInputMethodHeight != 0) {
            mScreenGroup.action(MoveTo.$(0, 0, 0.3f));
            mActionBarGroup.action(com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(0.3f).setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    mActionBarGroup.touchable = true;
                }
            }));
            mInputMethodHeight = 0;
            if (closeAllScreensAfterTimeout) closeAllScreens();
        }
    }

    /**
     * Returns how far the input has to rise so its screen y sits the margin above the input
     * method's top. With margin M, an input at y 100 and an input method 300 tall, 100 - M < 300,
     * so the offset is 300 - 100 + M. An input at y 500 with M under 200 gives 0.
     */
    protected int calcInputMethodHeight(Actor input, int inputMethodHeight) {
        int offset = 0;
        float inputActorY = input.localPositionToScreenPosition().y;
        if (inputActorY - INPUT_METHOD_OFFSET_MARGIN < inputMethodHeight) {
            offset = inputMethodHeight - (int) inputActorY + INPUT_METHOD_OFFSET_MARGIN;
        }
        return offset;
    }

    public boolean isAlertsHideableDuringReopening() { return true; }

    public boolean isKeyboardHideableAfterTouchDown(final float x, final float y, final int pointer) { return true; }

    /**
     * Pausing drops any input-method offset instantly.
     */
    public void onPause()   { resetInputMethodOffset(); }
    public void onResume()  {}
    /**
     * The close timer starts at once and again after each user action the listener reports;
     * onHideView removes that listener and stops the timer.
     */
    public void onShowView() {
        mActionBar.onShowView();
        if (closeAllScreensAfterTimeout) {
            closeAllScreens();
            mListener.addUserActionListener(new GLListener.UserActionListener() {
                @Override
                public void onAction() {
                    closeAllScreens();
                }
            });
        }
    }

    public void onHideView() {
        resetInputMethodOffset();
        mActionBar.onHideView();
        if (closeAllScreensAfterTimeout) {
            cancelCloseAllScreens();
            mListener.removeUserActionListener();
        }
    }
    /**
     * Releases the result receiver before clearing the created flag; a later getResultReceiver
     * call would build a fresh one.
     */
    public void onDestroy() {
        Log.trace(Logger.GL, this);
        clearResultReceiver();
        this.isCreated = false;
    }

    protected void startScreen(GLIntent intent) {
        mListener.startScreen(intent);
    }

    /**
     * Asks the listener to close this screen; if the listener is null, the case is only logged.
     */
    public void close() {
        Log.sv(Logger.GL, this);
        Log.wIf(Logger.GL, mListener == null);
        if (null != mListener) {
            mListener.closeScreen(this);
        }
        Log.ev(Logger.GL, this);
    }

    public void onNewIntent(GLIntent intent) {
        Log.trace(Logger.GL, this);
        updateIntent(intent);
    }

    @Override
    public void onRequestFinished(BaseRequest<?> baseReq,
                                  String requestId,
                                  Object result,
                                  long arg1,
                                  int arg2) {
    }
    
    @Override
    public void onRequestError(BaseRequest<?> baseReq,
                               String requestId,
                               ExceptionWithErrorCode error,
                               long arg1,
                               int arg2) {
        Log.trace(Logger.GL, baseReq, error);
    }

    /**
     * The field is nulled before the old receiver is destroyed, so getResultReceiver cannot hand
     * out the receiver being torn down.
     */
    protected void clearResultReceiver() {
        DetachableRequestResultReceiver prev = this.requestResultReceiver;
        this.requestResultReceiver = null;
        if (null != prev) {
            prev.destroy();
        }
    }

    public boolean onBackPressed() { return false; }

    @Override
    public String toString()  {
        return Log.printRef(this);
    }

    /**
     * Each frame refreshes the action bar's clock after the child actions have run.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        mActionBar.updateTime();
    }

    public int getRequestCode() { return this.requestCode; }
    public int getResultCode()  { return this.resultCode; }

    void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    protected void setResultCode(int result) {
        this.resultCode = result;
    }

    protected ScreenConfigurator getScreenConfiguration() {
        return this.mScreenConfiguration;
    }

    protected GLIntent getIntent() {
        return this.mIntent;
    }

    /**
     * The configurator is replaced only when an intent is given, so a null intent clears mIntent
     * but keeps the old configuration.
     */
    private void updateIntent(GLIntent intent) {
        mIntent = intent;
        if (null != intent) {
            mScreenConfiguration = intent.getScreenConfigurator();
        }
    }

    public boolean canBePushedOnStack()           { return true; }

    protected boolean additionalKeyboardOverlappingCondition(int inputMethodHeight) {
        return false;
    }

    @Override
    public void onMeasure(final int width, final int height) {}
    @Override
    public void onLayout(final int width, final int height)           {}

    @Override
    public void handleMessage(Message msg) {}

    /**
     * Runs the passes directly instead of posting them: the content group only while the screen
     * takes part in layout, the action-bar group always.
     */
    final void requestScreenLayout() {
        if (this.isShouldBeInLayoutProcess()) {
            this.internalMeasureLayoutActor(mScreenGroup);
        }
        internalMeasureLayoutActor(mActionBarGroup);
    }

    protected final void setLayoutWithGravity(final boolean newVal) {
        mScreenGroup.setLayoutWithGravity(newVal);
    }

    /**
     * On expiry it calls bringToFront(UiLayer.WATCHING, true). start logs the delay through the shared static
     * holder T1.
     */
    private final class CloseAllScreensTask extends GdxDelayedTask {
        /**
         * The delay is read from the outer field once, at construction, so it stays fixed for this
         * screen.
         */
        CloseAllScreensTask() {
            super(closeAllScreensTimeoutMs);
        }
        @Override
        public void run() {
            super.run();
            Log.trace(Logger.GL);
            mListener.bringToFront(GLListener.UiLayer.WATCHING, true);
        }
        @Override
        public void start() {
            super.start();
            Log.trace(Logger.GL,
                    "after:", T1.set(getDelyaMs()), "ms"
            );
        }
    }

    /**
     * Stops the pending close task; called when an input method is shown and when the view is
     * hidden.
     */
    protected void cancelCloseAllScreens() {
        this.closeAllScreensTask.stop();
    }

    /**
     * Starts the close task with this screen's timeout; called on show, after user actions and
     * after an input method hides.
     */
    protected void closeAllScreens() {
        this.closeAllScreensTask.start();
    }

    /**
     * Drops every message subscription of this screen through the shared subscription manager.
     */
    public final void unsubscribeAll() {
        unsubscribeAll(this);
    }

    public void unsubscribe(int mesId) {
        MessageSubscriptionManager.getInstance().unsubscribe(this, mesId);
    }

    public void unsubscribe(int... mesIds) {
        MessageSubscriptionManager.getInstance().unsubscribe(this, mesIds);
    }
}
