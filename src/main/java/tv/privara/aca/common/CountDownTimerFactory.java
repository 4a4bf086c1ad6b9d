/*
 * Creates CountDownTimer instances whose ticks and finish go to a TickCallback; the returned timer
 * still needs start to run.
 */
package tv.privara.aca.common;

import android.os.CountDownTimer;

public class CountDownTimerFactory {
    public CountDownTimer createTimer(long millisInFuture,
                                      long countDownInterval,
                                      TickCallback callback) {
        return new CallbackCountDownTimer(this, millisInFuture, countDownInterval, callback);
    }

    public interface TickCallback {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
