/*
 * Presenter for phone-code verification. It sends the typed code for confirmation, requests a new
 * code, and runs a resend countdown from a per-phone expiry time in ExpiringPreferences. The
 * callback classes write that expiry time and then call startCountdown again, which reads it back.
 * setPhone must be called before any request or countdown, since all of them key on phone.
 */
package tv.privara.aca.app.mobile.ui.verify;

import com.dramevan.NBNTV.R;

import app.mvp.view.Presenter;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.channels.ExpiringPreferences;

public class PhoneVerifyPresenter extends Presenter<VerificationView> {
    /**
     * Set by injection.
     */
    public RequestManager requestManager;

    /**
     * Runs the scheduled updates of the countdown display.
     */
    public DelayedTaskScheduler scheduler;


    /**
     * Keeps, per phone, the time until which no new code can be requested.
     */
    public ExpiringPreferences lockout;

    String phone; // set by setPhone()

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The delay is set before startCountdown so that it applies to the task scheduled there.
        scheduler.setDelay(1000L);
        startCountdown();
    }

    final void startCountdown() {
        if (getMvpView() != null) {
            // The lockout holds an expiry time in milliseconds for this phone. For example, if it
            // is 300000 ms ahead of now, the task counts down from 5:00 and resend stays disabled.
            // An expiry at or before now enables resend at once.
            long expires = lockout.getLong(phone);
            long now = System.currentTimeMillis();
            if (expires > now) {
                scheduler.schedule(new CountdownTask(this, expires - now));
                getMvpView().setResendAvailable(false);
                scheduler.postPending(true);
            } else {
                getMvpView().setResendAvailable(true);
            }
        }
    }

    public void confirmCode(String code) {
        // Only digits are sent. setLoading(true) is called before the request so the UI locks
        // until SendCodeCallback clears it.
        code = FormatUtils.digitsOnly(code);
        if (getMvpView() != null) {
            getMvpView().setLoading(true);
            RequestManager.confirmPhoneCode(FormatUtils.getString(R.string.mw_reg_appid), phone, code, new SendCodeCallback(this), this);
        }
    }

    public void resendCode() {
        if (getMvpView() != null) {
            // The resending flag is set here and cleared by ResendCodeCallback on both success and
            // error.
            getMvpView().setResending(true);
            RequestManager.requestPhoneCode(FormatUtils.getString(R.string.mw_reg_appid), phone, new ResendCodeCallback(this), this);
        }
    }

    public void setPhone(String phone) {
        // Keeps everything after the first character of the digits-only phone. A digits-only
        // result that is empty would make substring(1) throw.
        this.phone = FormatUtils.digitsOnly(phone).substring(1);
    }

    public boolean isValidCode(String code) {
        // A code is valid only when it is exactly five characters long. A null code would throw.
        return code.length() == 5;
    }

}
