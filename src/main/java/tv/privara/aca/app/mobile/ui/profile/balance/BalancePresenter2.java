/*
 * Loads the current account details for the balance screen and hands the household to the view.
 * The detail base class receives the account cache wrapped in a DefaultSingleTransformer, and each
 * attach asks that same cache for fresh data.
 */
package tv.privara.aca.app.mobile.ui.profile.balance;

import app.binding.util.DetailViewModel;
import app.mvp.source.DefaultSingleTransformer;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.payment.AccountDetailsCache;

public class BalancePresenter2 extends DetailViewModel<AccountDetails, BalanceView>  {
    private AccountDetailsCache accountRepository;
    private HouseholdController householdController;

    public BalancePresenter2(AccountDetailsCache accountRepository,
                             HouseholdController householdController) {
        super(new DefaultSingleTransformer<>(accountRepository));

        this.accountRepository = accountRepository;
        this.householdController = householdController;
    }

    @Override
    protected void onViewAttached() {
        // The refresh request and the household are both issued before super.onViewAttached, so
        // the base class attach logic runs only after the view already holds the household.
        accountRepository.requestCurrent();
        getMvpView().setHousehold(householdController.getHousehold());
        super.onViewAttached();
    }
}
