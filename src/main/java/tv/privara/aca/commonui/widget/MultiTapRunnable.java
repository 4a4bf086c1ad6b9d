/*
 * Task that reports one step of a multi-tap sequence to the touch listener's callback.
 */
package tv.privara.aca.commonui.widget;

final class MultiTapRunnable implements Runnable {


    final DoubleTapTouchListener handler;

    final int tapIndex;

    final boolean forward;


    MultiTapRunnable(DoubleTapTouchListener handler, int tapIndex, boolean forward) {
        super();
        this.handler = handler;
        this.tapIndex = tapIndex;
        this.forward = forward;
    }

    @Override
    public final void run() {
        // The third argument is true when this tap's index has reached the detector's current tap
        // count, that is, when no later tap has arrived yet.
        handler.getCallback().invoke(tapIndex, forward, tapIndex >= handler.getDetector().getTapCount());
    }
}
