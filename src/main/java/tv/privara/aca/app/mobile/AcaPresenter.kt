/*
 * Drives the main mobile screen: it binds the view, bottom navigation and fragment manager to the
 * navigation controller, opens player, VOD, channel, search and account screens, and runs the
 * startup task sequence. Construction wires the tab listener, the PIN request handler, the VOD
 * precheck callback and the VOD order results subscription. attachView must come before
 * view-dependent work: it binds navigation, hands the view to WeakActivityStartupTask items,
 * registers the network monitor and subscribes to startup banner events, and detach undoes these.
 * onResume rebuilds the startup tasks when connectivity changed and resumes the startup
 * controller, while onStop pauses it.
 */
package tv.privara.aca.app.mobile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dramevan.NBNTV.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.ui.fragments.FragmentFactory
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.app.mobile.startup.AccountDetailsMonitor
import tv.privara.aca.app.mobile.startup.BannerStartupTask
import tv.privara.aca.app.mobile.startup.MainStartupTask
import tv.privara.aca.app.mobile.startup.ManagedStartupTask
import tv.privara.aca.app.mobile.startup.NetworkStartupTask
import tv.privara.aca.app.mobile.startup.ProfileCheckTask
import tv.privara.aca.app.mobile.startup.ProfileSyncTask
import tv.privara.aca.app.mobile.startup.RateStartupTask
import tv.privara.aca.app.mobile.startup.ServiceGroupStartupTask
import tv.privara.aca.app.mobile.startup.StartupBannerController
import tv.privara.aca.app.mobile.startup.StartupController
import tv.privara.aca.app.mobile.startup.StartupTask
import tv.privara.aca.app.mobile.startup.VodDownloadStartupTask
import tv.privara.aca.app.mobile.startup.WeakActivityStartupTask
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerFragment
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment
import tv.privara.aca.common.Logger
import tv.privara.aca.common.VodPrefs
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.controller.AdultContentGuard
import tv.privara.aca.domain.controller.ComponentLocator
import tv.privara.aca.domain.controller.playback.HouseholdController
import tv.privara.aca.domain.controller.vod.VodOrderController
import tv.privara.aca.domain.controller.vod.VodOrderPrecheckControlller
import tv.privara.aca.domain.payment.AccountDetailsCache
import tv.privara.aca.domain.rate.RateStateMachine
import tv.privara.aca.domain.vod.VodCategoriesCache
import tv.privara.aca.player.aca.download.vod.VodDownloadController

class AcaPresenter(private val authController: HouseholdController,
                   val navigationController: NavigationController,
                   private val rateController: RateStateMachine,
                   internal val screenFactory: FragmentFactory,
                   sharedPrefs: VodPrefs,
                   private val vodDownloadController: VodDownloadController,
                   internal val vodServices: VodProvidersCache,
                   private val networkController: NetworkMonitor,
                   accountDetailsCache: AccountDetailsCache,
                   private val prContentCheckerController: AdultContentGuard,
                   private val vodOrderPrecheckController: VodOrderPrecheckControlller,
                   internal val vodOrderUseCase: VodOrderController,
                   private val startupBannerController: StartupBannerController,
                   private val vodCategoriesCache: VodCategoriesCache) {

    private val tag: String = AcaPresenter::class.java.simpleName

    private val startupController = StartupController()
    /**
     * The callback forwards the loading flag to the view and reports whether it was delivered:
     * true when a view is attached, false otherwise.
     */
    private val startupPresenter = AccountDetailsMonitor(accountDetailsCache,
            sharedPrefs,
            authController) { loading ->
        if (isAttachedView()) {
            acaView?.setLoading(loading)
            true
        } else {
            false
        }
    }

    private val startupItems = mutableListOf<StartupTask>()
    /**
     * Connectivity as last seen; onResume compares it with the current state to decide whether to
     * rebuild the startup tasks.
     */
    private var isOnline = networkController.isConnected

    var acaView: MainView? = null
    private var fragmentManager: FragmentManager? = null
    private var navigationView: BottomNavigationView? = null
    private var disposable: Disposable? = null
    private var vodResultsDisposable: Disposable? = null

    private var isTwoPane = false

    /**
     * Added to the household controller in onResume and removed in onStop, so username messages
     * reach the view only between those calls.
     */
    private val connectionListener = AuthStateListener(this)

    init {
        navigationController.setTabListener(StateListener(this))
        subscribeToPinRequests()
        subscribeToVodOrderPrecheck()
        subscribeToVodCategories()
    }

    fun detach() {
        // Both subscriptions are disposed here; attachView resubscribes to VOD results because
        // that disposable is then disposed.
        networkController.unregister()
        disposable?.dispose()
        vodResultsDisposable?.dispose()
        acaView = null
        navigationController.unbind()
        // Only the presenter's list is cleared, because rebuildStartupItems gives the startup
        // controller its own copy.
        clearStartupItems()
    }

    internal fun showFragment(tabId: Int, fragment: Fragment) {
        navigationController.openFragment(fragment)
    }

    /**
     * The empty state is turned off only when nothing is loaded; content is then hidden whenever
     * the rate prompt is showing.
     */
    fun onStateChanged(isLoaded: Boolean) {
        if (!isLoaded) {
            acaView?.setEmptyState(false)
        }
        updateAcaViewState()
    }

    private fun clearStartupItems() {
        if (startupItems.isNotEmpty()) {
            startupItems.clear()
        }
    }

    private fun notifyViewAttached() {
        if (acaView == null) {
            // The exception is only created, not thrown.
            RuntimeException("AcaView must be attached to AcaPresenter")
        }
        // Tasks get whatever view is set at that moment; this runs both when tasks are built and
        // on attach, so tasks built before attaching receive the view once it arrives.
        startupItems.asSequence()
                .filterIsInstance<WeakActivityStartupTask>()
                .forEach { it.setActivity(acaView) }
    }

    private fun buildStartupItems() {
        clearStartupItems()
        isTwoPane = !isOnlineNow()
        if (isOnlineNow()) {
            // The online list adds profile, service group, rate, download and network tasks around
            // the two banner tasks, and MainStartupTask gets true; offline keeps only the banners,
            // downloads and MainStartupTask with false.
            startupItems.add(BannerStartupTask(true))
            startupItems.add(ManagedStartupTask())
            startupItems.add(ProfileCheckTask())
            val serviceCache = ComponentLocator.getComponents().serviceCache
            startupItems.add(ServiceGroupStartupTask(serviceCache))
            startupItems.add(ProfileSyncTask())
            val rateManager = ComponentLocator.getComponents().rateManager
            startupItems.add(RateStartupTask(rateManager))
            startupItems.add(VodDownloadStartupTask(vodDownloadController))
            startupItems.add(BannerStartupTask(false))
            startupItems.add(MainStartupTask(this,
                    true,
                    startupBannerController,
                    vodCategoriesCache))
            startupItems.add(NetworkStartupTask())
        } else {
            startupItems.add(BannerStartupTask(true))
            startupItems.add(BannerStartupTask(false))
            startupItems.add(VodDownloadStartupTask(vodDownloadController))
            startupItems.add(MainStartupTask(this,
                    false,
                    startupBannerController,
                    vodCategoriesCache))
        }
        notifyViewAttached()
    }

    private fun subscribeToPinRequests() {
        // A PIN or order request is passed to the view with its callback; with no view attached,
        // nothing is shown and the callback is not passed on.
        prContentCheckerController.setRequestHandler { map, callback ->
            acaView?.showOrderResult(map, callback)
        }
    }

    private fun subscribeToVodCategories() {
        // Results are produced on the IO scheduler and delivered on the main thread; errors go to
        // PresenterErrorConsumer.
        vodResultsDisposable = vodOrderUseCase.results()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        VodEventConsumer(this),
                        PresenterErrorConsumer(this)
                )
    }

    private fun subscribeToVodOrderPrecheck() {
        vodOrderPrecheckController.externalCallback = VodOrderPrecheckListener(this)
    }

    private fun updateAcaViewState() {
        if (rateController.isShowing) {
            acaView?.hideContent()
        }
    }

    fun setTabResult(tabId: Int, result: Any?) {
        navigationController.setTabResult(tabId, result)
    }

    fun showProgram(programId: Long) {
        // This overload opens the player with channel id -1 and without fullscreen.
        val screen = screenFactory.newPlayerFragment(programId, -1, false)
        showFragment(R.id.tv_hub_item, screen)
    }

    fun showProgram(programId: Long, channelId: Long, playFullscreen: Boolean) {
        val screen = screenFactory.newPlayerFragment(programId, channelId, playFullscreen)
        showFragment(R.id.tv_hub_item, screen)
    }

    fun showChannel(channelId: Long, twoPane: Boolean) {
        val screen = screenFactory.newItemFragment(channelId, twoPane)
        showFragment(R.id.subscriptions_hub_item, screen)
    }

    fun attachView(view: MainView, navigationView: BottomNavigationView, fm: FragmentManager) {
        acaView = view
        fragmentManager = fm
        this.navigationView = navigationView

        navigationController.bind(navigationView, fm)
        notifyViewAttached()
        networkController.register()
        // Resubscribes only after a disposed subscription, as detach leaves it; while the
        // subscription from init is still live, no second one is created.
        if (vodResultsDisposable?.isDisposed == true) {
            subscribeToVodCategories()
        }
        // A new banner-event subscription is made on each attach and disposed in detach.
        disposable = startupBannerController.observeEvents()
                .subscribe(StartupConsumer(this))
    }

    fun showVodDetails(vodId: Long, isMovie: Boolean) {
        val screen = screenFactory.newPlaybackFragment(vodId, isMovie)
        showFragment(R.id.video_hub_item, screen)
    }

    fun showAccount() {
        val screen = PaymentFragment()
        showFragment(R.id.account_hub_item, screen)
    }

    fun loadVodProvider(providerId: Long, isMovie: Boolean) {
        // The callback stays registered on the provider cache until its first value, when it
        // removes itself.
        vodServices.addListener(VodProviderLoadCallback(this, providerId, isMovie))
    }

    fun showSettings() {
        setTabResult(R.id.settings_hub_item, R.string.settings_profile)
    }

    fun isAttachedView(): Boolean {
        // All three are set by attachView; detach clears only acaView, which is enough to make
        // this false afterwards.
        val attached = acaView != null && navigationView != null && fragmentManager != null
        if (!attached) {
            Logger.logError(Logger.CONTROLLER, "$tag: isAttachedView: The AcaView is not attached to AcaPresenter!")
        }
        return attached
    }

    fun isAttached(): Boolean = isTwoPane
    fun isOnlineNow(): Boolean = networkController.isConnected

    fun onPause() {
        acaView?.openTab(R.id.tv_hub_item)
        // Pausing switches to the TV tab and shows the startup banner.
        startupBannerController.show()
    }

    fun onStop() {
        startupController.pause()
        startupPresenter.stop()
        authController.removeListener(connectionListener)
    }

    fun onResume() {
        val onlineNow = isOnlineNow()
        // For example, if the app started offline and is online on resume, the online task list is
        // built and started; with no change, the running sequence just resumes.
        if (onlineNow != isOnline) {
            isOnline = onlineNow
            rebuildStartupItems()
        }
        startupController.resume()
        // The account monitor is told whether startup tasks are still running.
        startupPresenter.start(!startupController.isIdle)
        authController.addListener(connectionListener)
    }

    /**
     * Navigation stays hidden while the startup tasks run; MainStartupTask shows it at the end.
     */
    val isNavigationHidden: Boolean
        get() = !startupController.isIdle

    fun onPlayerPause() = playerFragments().forEach { it.pausePlayback() }

    fun stopPlayback() = playerFragments().forEach { it.stopPlayback() }

    /**
     * Player screens shown in the activity, also those nested one level in a screen's pane.
     */
    private fun playerFragments(): List<PlayerFragment<*>> = fragmentManager?.fragments.orEmpty()
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<PlayerFragment<*>>()

    /**
     * After the first-run tutorial the app starts on the TV tab.
     */
    fun onTutorialClosed() {
        navigationController.reset()
    }

    fun onLogout() {
        rateController.saveState()
    }

    fun rebuildStartupItems() {
        buildStartupItems()
        // A copy is passed so that a later clearStartupItems does not change the list the
        // controller is running.
        startupController.start(EmptyStartupListener(), ArrayList(startupItems))
    }
}
