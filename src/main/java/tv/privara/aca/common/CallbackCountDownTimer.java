/*
 * Android CountDownTimer subclass that forwards onTick and onFinish to the stored callback.
 * CountDownTimerFactory.createTimer builds it, passing itself as owner and handing the duration
 * and interval in milliseconds straight to the CountDownTimer constructor.
 */
package tv.privara.aca.common;

import android.os.CountDownTimer;

/**
 * {@linkplain CountDownTimer} with {@linkplain CountDownTimerFactory.TickCallback} support.
 */
class CallbackCountDownTimer extends CountDownTimer {
    final CountDownTimerFactory owner;
    final CountDownTimerFactory.TickCallback callback;

    CallbackCountDownTimer(CountDownTimerFactory owner,
                           long millisInFuture,
                           long countDownInterval,
                           CountDownTimerFactory.TickCallback callback) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.callback = callback;
    }

    public void onFinish() {
        callback.onFinish();
    }

    public void onTick(long millisUntilFinished) {
        callback.onTick(millisUntilFinished);
    }
}
