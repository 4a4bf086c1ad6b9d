/*
 * Presents the VOD services list. The base loader gets filter sections from a
 * VodFilterSectionsSource built over the providers cache, and assets for each filter come from
 * VodAssetsLoader. Opening a section or item with an adult filter first goes through
 * handleAdultFilter, which can block the action or show a PIN dialog. The adult lock policy is
 * worked out again on attach and on resume, and is pushed to the view only when it changes.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist

import app.ui.loader.ObservableLoaderPresenter
import io.reactivex.Flowable
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment
import tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring.MainAssetsSection
import tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring.VodAssetsLoader
import tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring.VodFilterSectionsSource
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.controller.SettingsStore
import tv.privara.aca.domain.controller.playback.HouseholdController

class VodServicesListPresenter(
        val vodServicesCache: VodProvidersCache,
        private val mainAssetsSectionUsecase: VodAssetsLoader,
        private val iAdultContentCheck: SettingsStore,
        private val authController: HouseholdController
) : ObservableLoaderPresenter<List<VodFilter>, VodServicesListView>(
        VodFilterSectionsSource(vodServicesCache)
){
    var adultPolicy: AdultPolicy = AdultPolicy.LOCK
        /**
         * Every assignment is pushed to the view, so callers compare with the current value first
         * to avoid sending the same value again.
         */
        private set(value) {
            field = value
            mvpView?.showAdultPolicy(value)
        }

    private fun showItem(id: Long, isMovie: Boolean) {
        mvpView?.showItemState(id, isMovie)
    }

    private fun openCategories(sectionName: String, filter: VodFilter) {
        mvpView?.showCategories(
                VodServiceCategoriesDropDownFragment.Params(filter, sectionName)
        )
    }

    private fun showAdultCheck(callback: () -> Unit) {
        mvpView?.showPinDialog(iAdultContentCheck, PinCallbackAdapter(callback))
    }

    /**
     * Returns true when the action was handled here and the caller must stop. For example, an
     * adult filter with the setting not visible only hides progress. Visible and not first run
     * shows the PIN dialog. Visible and first run returns false, so the caller carries on. A
     * non-adult filter always returns false.
     */
    private fun handleAdultFilter(adultFilter: Boolean): Boolean {
        if(adultFilter && !iAdultContentCheck.isVisible) {
            showContent()
            return true
        }
        if(adultFilter && iAdultContentCheck.isVisible && !iAdultContentCheck.isFirstRun) {
            // The callback given to the PIN dialog only works out the policy again; it does not
            // open the section or item itself.
            showAdultCheck(::checkAdultPolicyAndRefreshViewIfNeed)
            return true
        }
        return false

    }

    private fun checkAdultPolicyAndRefreshViewIfNeed() {
        // Not visible gives LOCK, visible on first run gives UNLOCK, and visible after first run
        // gives LOCK.
        val policy = when {
            !iAdultContentCheck.isVisible -> AdultPolicy.LOCK
            iAdultContentCheck.isFirstRun -> AdultPolicy.UNLOCK
            else -> AdultPolicy.LOCK
        }
        if (policy != adultPolicy) adultPolicy = policy
    }

    private fun showContent() = mvpView?.hideProgress()

    fun loadServices(
            vodFilter: VodFilter,
            force: Boolean
    ): Flowable<MainAssetsSection> {
        return mainAssetsSectionUsecase.loadItems(vodFilter, force)
    }

    fun openSection(
            vodFilter: VodFilter,
            sectionName: String
    ) {
        val isAdult = vodFilter is VodFilter.Adult
        // A non-adult filter skips the check and opens the categories right away.
        if(isAdult && handleAdultFilter(isAdult)) return
        openCategories(sectionName, vodFilter)
    }

    fun openItem(
            vodFilter: VodFilter,
            vodShortItemModel: VODShortItemModel
    ) {
        val isAdult = vodFilter is VodFilter.Adult
        // A true result means the adult check took over, so the item state is not shown.
        if(isAdult && handleAdultFilter(isAdult)) return
        showItem(vodShortItemModel.id, vodShortItemModel.isMovie)
    }

    override fun onViewAttached() {
        // The policy is set before the base attach logic runs, so the view has it before any
        // loading begins.
        checkAdultPolicyAndRefreshViewIfNeed()
        super.onViewAttached()
    }

    override fun onResume() {
        checkAdultPolicyAndRefreshViewIfNeed()
        super.onResume()
    }

    /**
     * True only when the household controller reports a household.
     */
    fun isLoggedIn(): Boolean = authController.hasHousehold()

    enum class AdultPolicy {
        LOCK, UNLOCK
    }
}
