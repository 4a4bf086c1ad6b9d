package tv.privara.frontstagesdk.widget;

import android.content.Context;
import android.view.animation.Interpolator;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Scroller {
    /**
     * Durations in milliseconds once passed to startScroll(), which takes an int, so callers cast
     * them.
     */
    long DEFAULT_PAGER_SCROLL_DURATION         = 300;
    long DEFAULT_SCROLL_DURATION               = 300;
    long DEFAULT_CLOSURE_SCROLL_DURATION       = 300;
    long FULL_BIG_RANGE_SCROLL_DURATION        = 125;
    int THRESOLD_FLING_VELOCITY                = 700;


    /**
     * Scroller operation mode: smooth scroll by programmer command or fling scroll by user request. Mode
     * can be acquired by call of {@link Scroller#getMode()} method.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int SCROLL = 0; // used by {@link SimpleScroller#startScroll(int, int, int, int, int)}
        int FLING = 1;  // used by {@link SimpleScroller#fling(int, int, int, int, int, int, int, int)}
    }

    /**
     * Scrolling dispatcher possible states, not related to dispatchers modes {@link Mode}.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollState {
        /**
         * These values differ from ScrollGroup.ScrollState, where FINISHED is 3. Passing a
         * ScrollGroup FINISHED to Helper.toString() therefore yields "ACTIVE".
         */
        int IDLE = 0;       // no action to perform
        int FLING = 1;      // user does 'flinging'
        int PAN = 2;        // user does 'panning'
        /** Scrolling control point is active, e.g. {@link Scroller#startScroll(int, int, int, int, int)} method was
         * called, but scrolling operation is still in progress. */
        int ACTIVE = 3;
        /** Scrolling does the transition from active state to finished one, it is needed as an 'exit' to element */
        int FINISHED = 4;
    }


    public int getStartX();
    public int getStartY();
    public int getCurrX();
    public int getCurrY();
    public int getFinalX();
    public int getFinalY();

    public void startScroll(int startX, int startY, int dx, int dy, int duration);
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

    public boolean isFinished();
    public void forceFinished(boolean finished);
    public boolean computeScrollOffset();

    public void abortAnimation();
    public void setFriction(float friction);

    public @Mode int getMode();



	final class LinearInterpolator implements Interpolator, com.badlogic.gdx.scenes.scene2d.Interpolator {
        @Override
        public float getInterpolation(float input) {
            return input;
        }

        @Override
        public com.badlogic.gdx.scenes.scene2d.Interpolator copy() {
            return new LinearInterpolator();
        }

        @Override
        public void finished() {
            // nothing to do
        }
    }

    final class OvershootInterpolator implements Interpolator, com.badlogic.gdx.scenes.scene2d.Interpolator {
        private static final float TENSION = 2.0f;

        private final float tension;

        public OvershootInterpolator() {
            this(TENSION);
        }

        public OvershootInterpolator(float tension) {
            this.tension = tension;
        }

        /**
         * Runs from 0 at t=0 to 1 at t=1 and rises above 1 on the way: with tension 2, t=0.5 gives
         * 1.125.
         */
        @Override
        public float getInterpolation(float t) {
            // _o(t) = t * t * ((tension + 1) * t + tension)
            // _o_interpolate(t) = _o(t - 1) + 1
            t -= 1.0f;
            return t * t * ((tension + 1) * t + tension) + 1.0f;
        }

        @Override
        public com.badlogic.gdx.scenes.scene2d.Interpolator copy() {
            return new OvershootInterpolator(tension);
        }

        @Override
        public void finished() {
            // nothing to do
        }
    }

    final class SimpleScroller extends android.widget.Scroller implements Scroller {
        // nothing too fancy here, just as simple as we can to run
        private @Mode int mode;


        public SimpleScroller(Context context) {
            super(context);
        }

        public SimpleScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * Returns delta adjusted so that position + delta lands on the nearest multiple of align,
         * with ties going to the larger value. Example with align 25: position 0 and delta 37 give
         * 25, delta -37 gives -25. align must not be 0.
         */
        public static int getAlignedDelta(int position, int delta, int align) {
            final int fullNewPosition = position + delta;
            final int shift = fullNewPosition % align;

            if (shift == 0) {
                return delta;
            }

            // Java's % keeps the sign of the dividend, so a negative value steps one more align
            // down to reach the lower multiple: -37 with align 25 gives -50.
            final int abs2LessLimit = fullNewPosition < 0 ? fullNewPosition - align - shift : fullNewPosition - shift;
            final int abs2LargerLimit = abs2LessLimit + align;

            final int distToLeft = fullNewPosition - abs2LessLimit;
            final int distToRight = abs2LargerLimit - fullNewPosition;

            return (distToLeft < distToRight ? abs2LessLimit : abs2LargerLimit) - position;
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
            super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

            // mode starts as SCROLL (0), so after any fling it reads FLING until the next
            // startScroll().
            switch (getMode()) {
                case Mode.SCROLL :
                    mode = Mode.FLING;
                    break;
            }
        }

        @Override
        public @Mode int getMode() {
            return mode;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, duration);
            mode = Mode.SCROLL;
        }
    }

    final class Helper {
        private Helper() {
            // no instances
        }

        public static String toString(@ScrollState int state) {
            switch (state) {
                case ScrollState.ACTIVE: return "ACTIVE";
                case ScrollState.FINISHED: return "FINISHED";
                case ScrollState.FLING: return "FLING";
                case ScrollState.IDLE: return "IDLE";
                case ScrollState.PAN: return "PAN";
                default: return "???";
            }
        }
    }

}
