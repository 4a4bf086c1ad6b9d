/*
 * Root view for the player controls. It shows the controls on a tap and hides them again on a
 * second tap or after five seconds without touches. While hidden it draws nothing but still
 * intercepts every touch. On Lollipop and newer it turns the system window insets into padding,
 * and on KitKat it sizes itself to the full display when in full screen mode. A shared pending
 * task drives the delayed hide, and scheduleHide and setHidden both restart or cancel it.
 */
package tv.privara.aca.commonui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import tv.privara.aca.common.CommonUtils;

/**
 * Player controls root view implementation.
 * Supports auto hide after a delay, "system UI" insets, multi-tap control and hidden state listener.
 */
public class PlayerControlsLayout extends RelativeLayout {

    /**
     * Window insets are handled only from API 21 on, and this flag also chooses the KitKat
     * measuring path in onMeasure.
     */
    private static boolean insetsSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Static, so every instance shares the insets from the most recent onApplyWindowInsets call.
     */
    static Rect systemInsets = new Rect();

    private Runnable hideRunnable = new HideControlsRunnable(this);
    private MultiTapListener multiTapListener;
    private HiddenStateListener hiddenListener;
    /**
     * Controls start hidden. wasVisible holds the value hidden had when the last tap count of zero
     * arrived.
     */
    private boolean wasVisible, hidden = true;
    boolean fullScreen = false;
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public interface MultiTapListener {
        void onMultiTap(int tapCount, boolean isLastTapComplete, boolean isLastTapUp);
    }

    public interface HiddenStateListener {
        void onHiddenChanged(boolean hidden);
    }

    public PlayerControlsLayout(Context context) {
        super(context);
        initialize();
    }

    public PlayerControlsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PlayerControlsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayerControlsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        setFitsSystemWindows(insetsSupported);

        // Disable default sound effect for click actions
        setSoundEffectsEnabled(false);

        // Tap gesture detector
        new TapGestureDetector(this, (tapCount, isLastTapComplete, isLastTapUp) -> {
            // Tap count 0 records whether the controls were hidden and shows them if so. Tap count
            // 1 hides them only if they were already showing before this tap, so a single tap
            // toggles them.
            if (tapCount == 0) {
                if (wasVisible = hidden) setHidden(false);
            } else if (tapCount == 1) {
                if (isLastTapUp && !wasVisible) setHidden(true);
            } else if (tapCount > 1) {
                // Counts of two or more go to the multi-tap listener, which must be set before
                // such taps happen.
                multiTapListener.onMultiTap(tapCount, isLastTapComplete, isLastTapUp);
            }

            return null;
        });
    }

    /**
     * Removing the pending hide before posting it means repeated calls restart a single 5000 ms
     * countdown instead of stacking several.
     */
    private void scheduleHide() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5000);
    }

    /**
     * The listener hears only real changes, but postInvalidate runs every time so the draw
     * overrides pick up the new state.
     */
    final void applyHidden(boolean val) {
        boolean hiddenChanged = val != hidden;
        hidden = val;

        if (hiddenListener != null && hiddenChanged)
            hiddenListener.onHiddenChanged(val);

        postInvalidate();
    }

    /**
     * Showing the controls starts the auto-hide countdown, and hiding them cancels it. The result
     * is worked out before applyHidden updates the field, so it tells whether the state changed.
     */
    public boolean setHidden(boolean val) {
        boolean valueChanged = val != hidden;

        if (val) removeCallbacks(hideRunnable);
        else scheduleHide();

        applyHidden(val);
        return valueChanged;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (insetsSupported) {
            systemInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());

            // The padding is recomputed from the fresh insets for the current mode, and consuming
            // the insets keeps them from reaching the children.
            setIsFullScreen(fullScreen);
            return insets.consumeSystemWindowInsets();
        } else return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the pending hide stops it from running after detach. The hidden-state
        // listener is dropped along with it.
        removeCallbacks(hideRunnable);

        hiddenListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (changedView == this && visibility == VISIBLE) {
            // Making the layout itself visible starts the countdown, so the controls do not stay
            // on screen forever.
            scheduleHide();
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All three draw paths are skipped while hidden, so the view is invisible yet still laid
        // out and able to receive touches.
        if (!hidden) super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hidden) super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hidden) super.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch restarts the five-second countdown. While hidden, all events are intercepted
        // so child controls cannot be pressed.
        scheduleHide();
        return hidden || super.onInterceptTouchEvent(event);
    }

    /**
     * Calculates size of this view.
     * On KitKat, where system window insets aren't applied, a full screen layout takes the whole display size.
     * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This branch applies only on API 19 and 20. It requires the context to be an Activity,
        // and it forces exact display-sized specs before the children are measured.
        if (!insetsSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && fullScreen) {
            Activity a = (Activity) getContext();
            a.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            setMeasuredDimension(width, height);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the full screen mode and, where insets are supported, applies the system window insets as padding.
     * */
    public void setIsFullScreen(boolean val) {
        // Below Lollipop only the flag is stored, and onMeasure reads it.
        fullScreen = val;

        if (insetsSupported) {
            if (val) {
                // For example, insets of (0, 63, 0, 126) and a margin m give padding (m, 63, m,
                // 126). Outside full screen, only the horizontal margin remains.
                setPadding(systemInsets.left + CommonUtils.getDefaultComponentsMargin(), systemInsets.top,
                        systemInsets.right + CommonUtils.getDefaultComponentsMargin(), systemInsets.bottom);
            } else {
                setPadding(CommonUtils.getDefaultComponentsMargin(), 0, CommonUtils.getDefaultComponentsMargin(), 0);
            }
        }
    }

    public void setMultiTapListener(MultiTapListener l) {
        multiTapListener = l;
    }

    public void setOnHiddenListener(HiddenStateListener l) {
        hiddenListener = l;
    }

}
