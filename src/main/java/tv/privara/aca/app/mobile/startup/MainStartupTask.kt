/*
 * Startup step that sets up the main screen when the activity is available and then reports
 * completion in every case. Logged-in users get the refresh indicator and background precaching of
 * VOD categories when config allows. Their start content is then chosen from the tutorial flag and
 * the household state. Logged-out users instead get refreshing off and offline download mode.
 */
package tv.privara.aca.app.mobile.startup

import app.databinding.layouts.App
import com.dramevan.NBNTV.R
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.app.mobile.AcaPresenter
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragment
import tv.privara.aca.common.Logger
import tv.privara.aca.common.VodPrefs
import tv.privara.aca.domain.controller.ComponentLocator
import tv.privara.aca.domain.vod.VodCategoriesCache

class MainStartupTask(
    private val presenter: AcaPresenter,
    private val loggedIn: Boolean,
    private val bannerController: StartupBannerController,
    private val vodCategoriesCache: VodCategoriesCache
) : WeakActivityStartupTask() {

    private fun precacheVodCategories() {
        if (App.getCommonConfig().isVodRentPrecacheEnabled) {
            Logger.logDebug(Logger.CONTROLLER, "VodRentable and VodDowloadable precaching started")
            // Both precaching streams run on the single scheduler as fire-and-forget work; results
            // and errors reach only the loggers, and the subscriptions are not kept.
            vodCategoriesCache.asCompletable(VodCategoriesCache.Param(VodFilter.Downloadable, true)).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(VodDownloadableLogger.instance, VodDownloadableErrorLogger.instance)
            vodCategoriesCache.asCompletable(VodCategoriesCache.Param(VodFilter.Rentable, true)).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(VodRentableLogger.instance, VodRentableErrorLogger.instance)
        } else Logger.logDebug(Logger.CONTROLLER, "VodRentable and VodDowloadable precaching disabled in config")
    }

    override fun execute(completionListener: StartupTask.TaskListener) {
        // When activity is null, all UI work is skipped but completion is still reported below.
        val startupView = activity
        if (startupView != null) {
            presenter.navigationController.clearBackStack()

            if (loggedIn) {
                startupView.setRefreshing(true)

                //First we fetch and cache VodRentable/VodDownloadable categories
                precacheVodCategories()

                //Indicate what content to start with
                if (VodPrefs.isTutorialShown()) {
                    val authController = ComponentLocator.getHouseholdController()
                    val household = authController.household
                    if (household != null) {
                        // An active household opens the account hub; an inactive one shows the
                        // settings result with the profile string.
                        if (household.isHouseholdActive) startupView.openTab(R.id.account_hub_item) else startupView.showResult(R.id.settings_hub_item,R.string.settings_profile)
                    } else {
                        // Without a household the TV hub opens, and the banner controller decides
                        // itself whether a banner is due.
                        startupView.openTab(R.id.tv_hub_item)
                        bannerController.show()
                    }
                } else {
                    // First launch: setting the flag now sends the next startup into the branch
                    // above, and this launch only clears the view's items.
                    VodPrefs.setTutorialShown()
                    startupView.clearItems()
                }
            } else {
                startupView.setRefreshing(false)
                startupView.setDownloadMode(DownloadFragment.Mode.OFFLINE)
            }
        }

        // Reported in every case, including when there is no activity.
        completionListener.onCompleted()
    }
}
