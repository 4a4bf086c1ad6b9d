/*
 * Presenter for phone login. It validates raw input length, reduces the entered text to digits and
 * sends a household registration request, with LoginCallback handling the reply. Attaching a view
 * cancels the startup banner controller.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

import app.mvp.view.Presenter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.startup.StartupBannerController;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.channels.ExpiringPreferences;

public class PhonePresenter extends Presenter<PhoneAuthView> {
    private RequestManager reqMan;
    /**
     * Package-visible because LoginCallback reads and writes it.
     */
    ExpiringPreferences accountStore;

    private StartupBannerController startupInitializer;

    public PhonePresenter(RequestManager reqMan, ExpiringPreferences accountStore, StartupBannerController startupInitializer) {
        this.reqMan = reqMan;
        this.accountStore = accountStore;
        this.startupInitializer = startupInitializer;
    }

    public boolean isValidPhone(String raw) {
        // the raw phone input must be exactly 10 characters long
        return raw.length() == 10;
    }

    public void submitPhone(String rawPhone) {
        // Drops the first digit after stripping formatting: for example "+1 (234) 567-8901" gives
        // digits "12345678901" and then "2345678901".
        String phone = FormatUtils.digitsOnly(rawPhone).substring(1);
        // Without an attached view nothing is sent, so no request runs without a screen to report
        // to.
        if (getMvpView() != null) {
            getMvpView().setLoading(true);
            reqMan.registerHousehold(
                    phone,
                    FormatUtils.getString(R.string.mw_reg_userid_type),
                    FormatUtils.getString(R.string.mw_reg_appid), null, new LoginCallback(this, phone, rawPhone), this);
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Every view attach cancels the startup banner controller.
        startupInitializer.cancel();
    }
}
