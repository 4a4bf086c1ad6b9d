/*
 * Binds the balance screen for data binding: it turns the account balance into observable text and
 * exposes the household as an observable field. It implements BalanceView, so the presenter
 * registered under the balance presenter key pushes data into it, and it opens the payment form
 * when asked.
 */
package tv.privara.aca.app.mobile.ui.profile.balance;

import androidx.databinding.ObservableField;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.myprofile.BaseViewModel;
import tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment;
import tv.privara.aca.common.FormatUtils;

public class BalanceViewModel extends BaseViewModel<AccountDetails, BalancePresenter2>
        implements BalanceView {

    public final ObservableField<String> balanceText = new ObservableField<>();

    public ObservableField<Household> household = new ObservableField<>();

    public BalanceViewModel(BaseAcaFragment<?> fragment, ProfilePresenters presenters) {
        super(fragment, presenters, "balance_presenter_key");

        registerSelf();
    }

    public void openPayment() {
        fragment.showFragment(new PaymentFragment());
    }

    @Override
    public void showData(AccountDetails data) {
        // data must be non-null; the balance goes through FormatUtils.formatNumber and is followed
        // by a space and the R.string.rub resource text.
        balanceText.set(FormatUtils.formatNumber(data.getBalance()) + " " + FormatUtils.getString(R.string.rub));
    }

    @Override
    public void setHousehold(Household household) {
        this.household.set(household);
    }
}
