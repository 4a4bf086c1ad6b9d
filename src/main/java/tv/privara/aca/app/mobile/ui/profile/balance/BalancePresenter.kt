/*
 * Presenter for the balance dialog that loads AccountDetails from AccountDetailsCache, wrapped in
 * DefaultSingleTransformer, and delivers them to a BalanceDataHolder view.
 */
package tv.privara.aca.app.mobile.ui.profile.balance

import app.binding.util.DetailViewModel
import app.mvp.source.DefaultSingleTransformer
import tv.privara.aca.api.model.AccountDetails
import tv.privara.aca.domain.payment.AccountDetailsCache

class BalancePresenter(accountDetailsCache: AccountDetailsCache) :
        DetailViewModel<AccountDetails, BalanceDataHolder>(
            DefaultSingleTransformer(accountDetailsCache)
)
