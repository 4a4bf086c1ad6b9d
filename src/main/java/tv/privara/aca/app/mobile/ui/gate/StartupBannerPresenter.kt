/*
 * Presenter for a gated screen. It shows the no-auth view when no household exists and the content
 * view otherwise, and it rechecks this on attach, on resume and on refresh. As a household
 * callback, a success switches to content and errors are ignored.
 */
package tv.privara.aca.app.mobile.ui.gate

import app.mvp.view.Presenter
import javax.inject.Inject
import tv.privara.aca.api.model.Household
import tv.privara.aca.app.mobile.startup.StartupBannerController
import tv.privara.aca.domain.controller.playback.HouseholdController
import tv.privara.aca.domain.controller.playback.HouseholdController.HouseholdCallback
import tv.privara.aca.domain.controller.playback.HouseholdError

class StartupBannerPresenter internal constructor(private val startupBannerController: StartupBannerController) : Presenter<GatedView>(), HouseholdCallback {

    /**
     * This must be injected before the view attaches, because reading isLoggedIn on the
     * uninitialized property throws.
     */
    @Inject lateinit var authController: HouseholdController

    private val isLoggedIn get() = authController.hasHousehold()

    private var refreshing = false

    override fun onViewAttached() {
        // Any pending startup banner work is cancelled as soon as a view attaches.
        startupBannerController.cancel()
        updateBannerVisibility()
    }

    override fun onResume() {
        super.onResume()
        updateBannerVisibility()
    }

    private fun updateBannerVisibility() {
        if (!isLoggedIn)
            // mvpView is null-checked, so calls made while detached do nothing.
            mvpView?.showNoAuth()
        else
            mvpView?.showContent()
    }

    fun shouldReloadContent(): Boolean = refreshing

    /**
     * The flag is true only during this synchronous update, so shouldReloadContent returns true only
     * when called from inside it.
     */
    fun refresh() {
        refreshing = true
        updateBannerVisibility()
        refreshing = false
    }

    override fun onSuccess(household: Household) {
        mvpView?.showContent()
    }

    /**
     * Errors leave the current view unchanged.
     */
    override fun onError(authError: HouseholdError): Unit = Unit
}
