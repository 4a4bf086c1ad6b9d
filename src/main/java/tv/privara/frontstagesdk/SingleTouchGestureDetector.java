package tv.privara.frontstagesdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

/**
 * Turns touches of pointer 0 into tap, long-press, pan and fling callbacks. A second pointer marks
 * the gesture as pinching and suppresses them until the next first touch.
 */
public class SingleTouchGestureDetector extends InputAdapter {

    /**
     * Durations are in seconds and converted to nanoseconds in the constructor, for example 0.25 s
     * becomes 250,000,000 ns.
     */
    public static final float LONG_PRESS_DURATION = 1.5f;
    public static final float MAX_FLING_DELAY = 1.0f;
    public static final float TAP_COUNT_INTERVAL = 0.25f;
    /**
     * Read once when the class loads, so the view configuration from TheApplication must be
     * available by then.
     */
    public static final int TAP_SQUARE_SIZE = TheApplication.getAndroidViewConfiguration().getScaledTouchSlop();
    private final long tapCountInterval;
    private final long longPressDuration;
    private final GestureListener listener;
    private final VelocityTracker tracker = new VelocityTracker();
    private long maxFlingDelay;
    private int tapSquareCenterX;
    private int tapSquareCenterY;
    private int tapCount;
    private long gestureStartTime;
    private long lastTapTime;
    private final int tapSquareSize;
    private boolean inTapSquare;
    private boolean pinching;
    private boolean panning;
    private boolean longPressFired;

    /**
     * Keeps the last 10 movement samples in a ring buffer. Timestamps must be in nanoseconds,
     * because the mean interval is divided by 1e9.
     */
    static class VelocityTracker {
        int lastX, lastY;
        int deltaX, deltaY;
        int sampleSize = 10;
        int numSamples;
        float[] meanX = new float[sampleSize];
        float[] meanY = new float[sampleSize];
        long[] meanTime = new long[sampleSize];
        long lastTime;

        public void start(int x, int y, long timeStamp) {
            lastX = x;
            lastY = y;
            deltaX = 0;
            deltaY = 0;
            numSamples = 0;
            for (int i = 0; i < sampleSize; i++) {
                meanX[i] = 0;
                meanY[i] = 0;
                meanTime[i] = 0;
            }
            lastTime = timeStamp;
        }

        public void update(int x, int y, long timeStamp) {
            deltaX = x - lastX;
            deltaY = y - lastY;
            lastX = x;
            lastY = y;
            long delta = (timeStamp - lastTime);
            lastTime = timeStamp;
            // Slots are reused cyclically; the 13th sample (numSamples 12) overwrites slot 2.
            int index = numSamples % sampleSize;
            meanX[index] = deltaX;
            meanY[index] = deltaY;
            meanTime[index] = delta;
            numSamples++;
        }

        /**
         * Mean pixel delta per mean interval in seconds. For example, moves of 20 px every 16 ms
         * give 20 / 0.016 = 1250 px/s. A zero mean interval gives 0.
         */
        public float getVelocityX() {
            float meanX = getAverage(this.meanX, numSamples);
            float meanTime = getAverage(this.meanTime, numSamples) / 1000000000.0f;
            if (meanTime == 0) {
                return 0;
            }
            return meanX / meanTime;
        }

        public float getVelocityY() {
            float meanY = getAverage(this.meanY, numSamples);
            float meanTime = getAverage(this.meanTime, numSamples) / 1000000000.0f;
            if (meanTime == 0) {
                return 0;
            }
            return meanY / meanTime;
        }

        private float getAverage(float[] values, int numSamples) {
            // Averages only the filled slots until the buffer holds 10 samples.
            numSamples = Math.min(sampleSize, numSamples);
            float sum = 0;
            for (int i = 0; i < numSamples; i++) {
                sum += values[i];
            }
            return sum / numSamples;
        }

        private long getAverage(long[] values, int numSamples) {
            numSamples = Math.min(sampleSize, numSamples);
            long sum = 0;
            for (int i = 0; i < numSamples; i++) {
                sum += values[i];
            }
            if (numSamples == 0) {
                return 0;
            }
            return sum / numSamples;
        }

        private float getSum(float[] values, int numSamples) {
            numSamples = Math.min(sampleSize, numSamples);
            float sum = 0;
            for (int i = 0; i < numSamples; i++) {
                sum += values[i];
            }
            if (numSamples == 0) {
                return 0;
            }
            return sum;
        }
    }

    public static interface GestureListener {
        /**
         * Called when a finger hits the screen. A call to this method will also be accompanied
         * by the location of the initial touch of a gesture.
         *
         * @param x       The x-coordinate
         * @param y       The y-coordinate
         * @param pointer The pointer index
         * @return whether the event was used.
         */
        boolean touchDown(int x, int y, int pointer);

        /**
         * Called when the finger was dragged across the screen.
         *
         * @param lastX  The x-coordinate of the last event
         * @param lastY  The y-coordinate of the last event
         * @param deltaX The x difference of the last event to the current event
         * @param deltaY The y difference of the last event to the current event
         * @return whether the event was used.
         */
        boolean pan(int lastX, int lastY, int deltaX, int deltaY);

        /**
         * Called when the user long presses the screen.
         *
         * @param x The x-coordinate
         * @param y The y-coordinate
         * @return whether the event was used.
         */
        boolean longPress(int x, int y);

        /**
         * Called when the fingers have been lifted off the screen after a pan.
         *
         * @param velocityX Velocity in x-axis
         * @param velocityY Velocity in y-axis
         * @return whether the event was used.
         */
        boolean fling(float velocityX, float velocityY);

        /**
         * Called when the user performs a tap, two taps, three taps, etc.
         *
         * @param x        The x-coordinate
         * @param y        The y-coordinate
         * @param tapCount The number of taps (= 1, 2, 3, ...)
         * @return whether the event was used.
         */
        boolean tap(int x, int y, int tapCount);
    }

    public SingleTouchGestureDetector(GestureListener listener) {
        this(TAP_SQUARE_SIZE, TAP_COUNT_INTERVAL, LONG_PRESS_DURATION, MAX_FLING_DELAY, listener);
    }

    /**
     * The duration arguments are in seconds.
     */
    public SingleTouchGestureDetector(final int tapSquareSize, float tapCountInterval,
                                      float longPressDuration, float maxFlingDuration, GestureListener listener) {
        this.tapSquareSize = tapSquareSize;
        this.tapCountInterval = (long) (tapCountInterval * 1000000000);
        this.longPressDuration = (long) (longPressDuration * 1000000000);
        this.maxFlingDelay = (long) (maxFlingDuration * 1000000000);
        this.listener = listener;
    }

    public boolean isPanning() {
        return panning;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // ignore if we have more than two pointers
        if (pointer > 1) {
            return false;
        }

        if (pointer == 0) {
            gestureStartTime = Gdx.input.getCurrentEventTime();
            // Every first-finger touch restarts velocity tracking and the long-press timer.
            tracker.start(x, y, gestureStartTime);
            if (!Gdx.input.isTouched(1)) {
                inTapSquare = true;
                pinching = false;
                longPressFired = false;
                tapSquareCenterX = x;
                tapSquareCenterY = y;
            } else {
                // Otherwise the gesture starts as a pinch, so no tap, long press or fling is
                // reported.
                inTapSquare = false;
                pinching = true;
            }
        } else {
            inTapSquare = false;
            pinching = true;
        }

        return this.listener.touchDown(x, y, pointer);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        // ignore if we have more than two pointers
        if (pointer > 1) {
            return false;
        }

        // if we were scrolling and have a second pointer, ignore
        // it so as to not mess with VelocityTracker
        if (pinching) {
            return false;
        }

        tracker.update(x, y, Gdx.input.getCurrentEventTime());
        if (inTapSquare) {
            // The tap area is a square, not a circle. With a size of 16, moving 16 px on either
            // axis ends the tap for this gesture.
            if (Math.abs(x - tapSquareCenterX) >= tapSquareSize || Math.abs(y - tapSquareCenterY) >= tapSquareSize) {
                inTapSquare = false;
            }
        }

        // Once out of the tap area, every later drag is a pan until the next first-finger touch.
        if (!inTapSquare) {
            inTapSquare = false;
            panning = true;
            return listener.pan(tracker.lastX, tracker.lastY, tracker.deltaX, tracker.deltaY);
        } else if (!longPressFired && Gdx.input.getCurrentEventTime() - gestureStartTime > longPressDuration) {
            longPressFired = true;
            return listener.longPress(x, y);
        }

        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // ignore if we have more than two pointers
        if (pointer > 1) {
            return false;
        }

        // Cleared on every lift, so isPanning() reports true only during an active drag.
        panning = false;
        if (inTapSquare & !longPressFired) {
            // handle taps
            if (System.nanoTime() - lastTapTime > tapCountInterval) {
                tapCount = 0;
            }
            // Covers a press held past the long-press duration with no drag events in between, so
            // the timer was never checked.
            if (Gdx.input.getCurrentEventTime() - gestureStartTime > longPressDuration) {
                longPressFired = true;
                return listener.longPress(x, y);
            }
            // Only presses shorter than tapCountInterval count as taps. With the defaults, a press
            // between 0.25 s and 1.5 s reports nothing.
            if (Gdx.input.getCurrentEventTime() - gestureStartTime < tapCountInterval) {
                tapCount++;
                lastTapTime = System.nanoTime();
                // Reports the touch-down point rather than the lift point, so slight movement
                // within the square does not shift the tap.
                return listener.tap(tapSquareCenterX, tapSquareCenterY, tapCount);
            }
        } else if (pinching) {
            // handle pinch end
            pinching = false;
        } else if (!inTapSquare) {
            // handle fling
            long time = Gdx.input.getCurrentEventTime();
            // A fling is reported only if the last drag sample is within maxFlingDelay. The lift
            // point is added as a final sample before the velocity is computed.
            if (time - tracker.lastTime < maxFlingDelay) {
                tracker.update(x, y, time);
                return listener.fling(tracker.getVelocityX(), tracker.getVelocityY());
            }
        }

        return false;
    }
}
