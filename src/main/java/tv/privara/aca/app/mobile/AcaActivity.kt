/*
 * Hosts the main mobile screen. It is injected by Dagger and inflates a layout with a bottom
 * navigation bar, content and top containers and a notification container. It then hands the
 * navigation bar and fragment manager to the presenter, which drives it back through the MainView
 * callbacks. Lifecycle methods forward state to the presenter and report Foreground, Background or
 * NotStarted to the notification controller. Launch and new intents are checked for deep links and
 * for notification extras, which are removed as they are consumed and acted on 250 ms later. An
 * InAppNotifier is registered for eight notification types in onCreate and removed for every type
 * in onDestroy.
 */
package tv.privara.aca.app.mobile

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dramevan.NBNTV.R
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasFragmentInjector
import javax.inject.Inject
import ltd.abtech.plombir.dto.TicketState
import app.databinding.layouts.App
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.api.util.error.WrappedError
import tv.privara.aca.app.mobile.ui.InAppNotifier
import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment
import tv.privara.aca.app.mobile.ui.news.NewsDetailDialog
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter
import tv.privara.aca.app.mobile.ui.profile.balance.BalanceDialog
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragment
import tv.privara.aca.app.mobile.ui.splash.SplashFragment
import tv.privara.aca.app.mobile.ui.tutorial.TutorialFragment
import tv.privara.aca.app.mobile.util.OkAlertDialogFragment
import tv.privara.aca.app.mobile.util.OrientationUtil
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.common.Logger
import tv.privara.aca.common.MainThreadDispatcher
import tv.privara.aca.common.VodPrefs
import tv.privara.aca.commonui.widget.CustomCompatTextView
import tv.privara.aca.commonui.widget.dialog.CustomAlertDialogBuilder
import tv.privara.aca.domain.AppComponent
import tv.privara.aca.domain.ContextConfigurator
import tv.privara.aca.domain.SettingsController
import tv.privara.aca.domain.controller.AdultContentGuard
import tv.privara.aca.domain.controller.ChannelTimingLogger
import tv.privara.aca.domain.controller.ComponentLocator
import tv.privara.aca.domain.controller.SettingsStore
import tv.privara.aca.domain.controller.notify.NotificationController
import tv.privara.aca.domain.controller.notify.model.Entity
import tv.privara.aca.domain.controller.notify.model.NotificationModel
import tv.privara.aca.domain.rate.RateStateMachine
import tv.privara.aca.domain.social.SocialNetworkManager
import app.ui.fragments.FragmentFactory

class AcaActivity : AppCompatActivity(), MainView, FragmentManager.OnBackStackChangedListener,
        PlayerPresenter.ScreenModeListener, InAppNotifier.Listener, TutorialFragment.TutorialListener, HasFragmentInjector,
        dagger.android.support.HasSupportFragmentInjector {

    /**
     * Fragments implementing this are offered back presses in onBackPressed; returning true means
     * the press was consumed, and the activity's default back handling is skipped.
     */
    interface BackPressHandler {

        fun onBackPressed(): Boolean
    }

    companion object {

        /**
         * Runs once when the class is loaded, before any instance inflates a layout, so vector
         * resources are usable through the compat loader everywhere in this screen.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Returned by supportFragmentInjector() so androidx fragments hosted here can inject
     * themselves.
     */
    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Returned by fragmentInjector() for platform android.app fragments.
     */
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<android.app.Fragment>

    /**
     * Attached in onCreate, re-attached in onResume if it has been detached, and detached in
     * onDestroy.
     */
    @Inject
    lateinit var acaPresenter: AcaPresenter

    @Inject
    lateinit var rateController: RateStateMachine

    @Inject
    lateinit var screenFactory: FragmentFactory

    /**
     * Set in onCreate from ComponentLocator; onActivityResult and onPause rely on it, so neither
     * may run before onCreate.
     */
    private lateinit var appComponent: AppComponent
    private lateinit var navigationView: BottomNavigationView
    /**
     * Start of a running empty-state measurement in epoch milliseconds; 0 means none is running.
     */
    private var progressStartTime: Long = 0
    /**
     * While true, pausePlayback, stopPlayback and onReminderSelected do nothing, which also
     * silences onLowFunds and onCredit.
     */
    private var suppressed = false
    /**
     * Null until onCreate; the safe calls make every use a no-op while it is unset.
     */
    private var notificationController: NotificationController? = null
    private var notifier: InAppNotifier? = null
    private var isFirstLaunch = true
    private lateinit var fragmentManager: FragmentManager

    /**
     * Read from the presenter on every access, so it reflects the presenter's current navigation
     * controller.
     */
    val currentModel: NavigationController
        get() = acaPresenter.navigationController

    fun getPresenter(): Any {
        return acaPresenter
    }

    /**
     * Looked up on each access; the !! throws if the view is absent, e.g. before setContentView.
     */
    private val fakeProgress: View
        get() = findViewById<View>(R.id.fake_progress)!!

    val isFakeProgressVisible: Boolean
        get() = fakeProgress.visibility == View.VISIBLE

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val snm: SocialNetworkManager = appComponent.getSocialNetworkManager()
        // Forwards every activity result to the social network UI helper so flows it started can
        // receive their result; request codes are not filtered here.
        snm.uiHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The most recently added fragments get the first chance to consume the back press.
        val fragments = fragmentManager.fragments
        // any stops at the first handler that returns true, so older fragments are not asked once
        // a newer one consumes the press.
        val backPress = fragments.reversed().any { fragment -> fragment is BackPressHandler && fragment.onBackPressed() }

        if (!backPress) {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        updateHomeButton()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.logVerbose(128)
        // Re-applies the app's context configuration whenever the configuration changes without
        // recreating the activity.
        ContextConfigurator.configure(this)
    }

    /**
     * The current activity is recorded and injection runs before super.onCreate, so fragments
     * restored inside super.onCreate can already be injected.
     */
    override fun onCreate(bundle: Bundle?) {
        (application as App).setCurrentActivity(this)
        AndroidInjection.inject(this)

        super.onCreate(bundle)

        // The flag is read before setFirstLaunch is called, so this instance keeps the value it
        // saw at start and passes it to the timing logger.
        isFirstLaunch = VodPrefs.isFirstLaunch()
        if (isFirstLaunch) {
            VodPrefs.setFirstLaunch()
        }
        ChannelTimingLogger.INSTANCE.activate(App.getInstance(), isFirstLaunch)

        // The cast throws if the locator returns anything other than an AppComponent.
        appComponent = ComponentLocator.getPushRegistrar() as AppComponent
        notificationController = appComponent.getNotificationController()

        // Orientation is locked before the layout is inflated.
        OrientationUtil.lockOrientation(this)
        setContentView(R.layout.relative_main_navigation_layout)

        fragmentManager = supportFragmentManager
        fragmentManager.addOnBackStackChangedListener(this)

        navigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!

        // The presenter must be attached before the startup items are rebuilt, because the rebuild
        // works through this view.
        acaPresenter.attachView(this, navigationView, fragmentManager)
        handleIntentLink(intent)

        // A fresh start rebuilds startup items, and pending notification extras are handled later
        // through openTab. A recreated activity handles them directly here.
        if (bundle == null) {
            acaPresenter.rebuildStartupItems()
        } else {
            handleNotificationIntent(intent)
        }

        CustomCompatTextView.applyFontRecursively(navigationView, "regular")

        // Registered last because it needs the inflated notification container and the component
        // set above.
        registerNotificationListeners()
    }

    override fun onDestroy() {
        super.onDestroy()

        notificationController?.setAppState(NotificationController.AppState.NotStarted)
        // The notifier holds this activity and its views, which the controller outlives.
        notifier?.let { notifier -> NotificationModel.Type.values().forEach { notificationController?.removeListener(it, notifier) } }

        // Ends the presenter's session before detaching it, so no presenter callback reaches the
        // destroyed activity.
        acaPresenter.onLogout()
        acaPresenter.detach()

        ChannelTimingLogger.INSTANCE.initialize(this)
    }

    /**
     * getIntent is not replaced here, so openTab still reads the intent the activity was started
     * with, while this intent is handled immediately.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntentLink(intent)
        handleNotificationIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar up arrow behaves exactly like a back press, including the BackPressHandler
        // fragments.
        if (item.itemId == android.R.id.home) {
            onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Marks settings inactive on every pause; nothing in this class sets it active again.
        appComponent.getSettingsStore().setActive(false)

        acaPresenter.onStop()
        acaPresenter.onLogout()

        // A finishing activity reports NotStarted rather than Background, the same state onDestroy
        // reports.
        val state = if (isFinishing) NotificationController.AppState.NotStarted else NotificationController.AppState.Background
        notificationController?.setAppState(state)
    }

    override fun onResume() {
        super.onResume()

        // Guards against attaching twice when onCreate has already attached the presenter.
        if (!acaPresenter.isAttachedView()) {
            acaPresenter.attachView(this, navigationView, fragmentManager)
        }

        acaPresenter.onResume()
        notificationController?.setAppState(NotificationController.AppState.Foreground)
    }

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate. The base context is first oriented and then configured, and the
        // configured context becomes this activity's base.
        val oriented = OrientationUtil.createOrientedContext(newBase)
        super.attachBaseContext(ContextConfigurator.configure(oriented))
    }

    /**
     * Measures how long the empty state lasts. For example, true at t=1000 and then false at
     * t=1600 logs a zap time started at 1000 and resets the start to 0. A second false logs
     * nothing, and a repeated true restarts the clock.
     */
    override fun setEmptyState(empty: Boolean) {

        if (empty) {
            progressStartTime = System.currentTimeMillis()
        } else if (progressStartTime != 0L) {
            ChannelTimingLogger.INSTANCE.logZapTime(progressStartTime)
            progressStartTime = 0L
        }

        fakeProgress.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun showResult(state: Int, data: Any?) {
        acaPresenter.setTabResult(state, data)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Refreshing shows the bottom navigation and not refreshing hides it.
        navigationView.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    override fun onScreenModeChanged(mode: PlayerPresenter.PlayerScreenMode) {

        // When the presenter keeps navigation hidden, the bar's visibility is left untouched.
        // Otherwise fullscreen hides it and any other mode shows it.
        if (!acaPresenter.isNavigationHidden) {
            navigationView.visibility = if (mode == PlayerPresenter.PlayerScreenMode.FULLSCREEN) View.GONE else View.VISIBLE
        }
    }

    fun pausePlayback() {

        if (!suppressed) {
            acaPresenter.onPlayerPause()
        }
    }

    override fun onReminderSelected(channelId: Long, programId: Long) {

        if (!suppressed) {
            acaPresenter.showProgram(channelId, programId, false)
        }
    }

    fun stopPlayback() {

        if (!suppressed) {
            acaPresenter.stopPlayback()
        }
    }

    /**
     * Both funds callbacks go through the suppressed check in the methods they delegate to.
     */
    override fun onLowFunds() = pausePlayback()

    override fun onCredit() = stopPlayback()

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return supportFragmentInjector
    }

    override fun fragmentInjector(): AndroidInjector<android.app.Fragment> {
        return fragmentInjector
    }

    override fun hideContent() {
        // Posts RateDialogRunnable to the main thread 2000 ms later, rather than running it during
        // the current call.
        MainThreadDispatcher.postDelayed(RateDialogRunnable(this), 2000)
    }

    override fun showErrorCode(error: ExceptionWithErrorCode) {
        val builder = CustomAlertDialogBuilder(this)
        builder.setTitle(R.string.pay_result_error_title)

        // For error code -3 the dialog shows the fixed no-money text with only an OK button. Any
        // other code shows the error's own message with Cancel and a pay button handled by
        // ShowBalanceOnClickListener.
        if (error.errorCode == -3) {
            builder.setMessage(R.string.pay_result_no_money_body)
            builder.setPositiveButton(R.string.ok, null)
        } else {
            builder.setMessage(error.displayMessage)
            builder.setPositiveButton(R.string.cancel, null)
            builder.setNegativeButton(R.string.pay_result_pay_btn, ShowBalanceOnClickListener(this, error))
        }

        builder.create().show()
    }

    override fun setDownloadMode(mode: DownloadFragment.Mode) {
        val ft = fragmentManager.beginTransaction()
        // Replaces whatever occupies the content area and then shows the no-internet alert every
        // time this is called.
        ft.replace(R.id.content, DownloadFragment.newInstance(mode), "DownloadFragment")
        ft.commit()

        OkAlertDialogFragment.show(fragmentManager, getString(R.string.downloading_no_internet_connection))
    }

    override fun openTab(state: Int) {
        acaPresenter.setTabResult(state, null)

        // Processes notification extras still left on the launch intent. Consumed extras are
        // removed, so repeated calls do not reopen the same target.
        handleNotificationIntent(intent)
    }

    fun setSuppressed(suppressed: Boolean) {
        this.suppressed = suppressed
    }

    override fun showCreditConfirm(ticketState: TicketState.WaitForCreditConfirm, okCb: () -> Unit, cancelCb: () -> Unit) {
        val builder = CustomAlertDialogBuilder(this, true)
        builder.setTitle(R.string.pay_result_credit_title)
        builder.setMessage(ticketState.message)
        // okCb and cancelCb are wrapped in two different listener classes, one per button.
        builder.setPositiveButton(R.string.ok, InvokeClickListener(okCb))
        builder.setNegativeButton(R.string.cancel, RunClickListener(cancelCb))

        val dialog = builder.create()
        dialog.show()
    }

    override fun showVodItem(vodItem: VODItemModel) {
        val builder = CustomAlertDialogBuilder(this, true)
        builder.setTitle(FormatUtils.getString(R.string.rent_success_title))
        builder.setMessage(FormatUtils.formatString(R.string.rent_success_message, vodItem.name))
        builder.setPositiveButton(R.string.ok, null)

        val dialog = builder.create()
        dialog.show()
    }

    override fun onNewsSelected(url: String?, entity: Entity?) {

        // Entity kinds are checked in a fixed order: channel, VOD item, channel or all-PVR
        // service, then VOD service. The first match wins and returns. A null entity, or one
        // matching none of them, falls through to showing the url.
        if (entity != null) {
            if (entity.isChannel) {
                acaPresenter.showProgram(entity.id)
                return
            }

            if (entity.isVod) {
                acaPresenter.showVodDetails(entity.id, entity.isMovie)
                return
            }

            if (entity.isChannelService || entity.isAllPVRService) {
                // Channel and provider screens get the tablet flag from resources, so they can
                // pick their layout.
                acaPresenter.showChannel(entity.id, resources.getBoolean(R.bool.isTablet))
                return
            }

            if (entity.isVodService) {
                acaPresenter.loadVodProvider(entity.id, resources.getBoolean(R.bool.isTablet))
                return
            }
        }

        showScreen(url)
    }

    override fun showError(t: Throwable) {
        try {
            val error = WrappedError(ExceptionWithErrorCode.forThrowable(t))

            val builder: CustomAlertDialogBuilder = CustomAlertDialogBuilder(this)
            builder.setTitle(error.title)
            builder.setMessage(error.message)
            builder.setPositiveButton(FormatUtils.getString(R.string.ok), null)
            builder.create().show()
        } catch (e: Exception) {
            Logger.logWarn(Logger.UI, e)
        }
    }

    override fun showPlaceholder() {

        val ft = fragmentManager.beginTransaction()
        // Added with the splash tag, so finishView can find and remove it later.
        ft.add(R.id.topContainer, SplashFragment(), SplashFragment.TAG)
        ft.commit()
    }

    override fun navigateBack() {

        val fragment = NoAuthFragment.newInstance(NoAuthFragment.Type.Banner)
        // The banner is shown with an empty tag, so it cannot be found later by a meaningful tag.
        fragment.show(this.fragmentManager, "")
    }

    override fun updateVodItem(vodItem: VODItemModel) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so these view methods
        // may be called from background threads.
        runOnUiThread(VodPayRunnable(this, vodItem))
    }

    override fun setLoading(loading: Boolean) {

        // The tag check prevents a second dialog while one tagged "blocked_user" is already in the
        // fragment manager.
        if (fragmentManager.findFragmentByTag("blocked_user") == null) {
            val fragment: BaseAcaFragment<*> = BalanceDialog.newInstance(loading)
            fragment.show(fragmentManager, "blocked_user")
        }
    }

    override fun showUserMessage(username: String, mobileAvailable: Boolean) {
        runOnUiThread(MigrateUserRunnable(this, username, mobileAvailable))
    }

    override fun showProvider(vodProvider: VodProvider) {
        runOnUiThread(VodProviderRunnable(this, vodProvider))
    }

    override fun finishView() {

        // Only the fragment found under the splash tag is removed; with no splash present this
        // does nothing.
        val fragment = fragmentManager.findFragmentByTag(SplashFragment.TAG)

        if (fragment != null) {
            val ft = fragmentManager.beginTransaction()
            ft.remove(fragment)
            ft.commit()
        }
    }

    override fun showContent() {
        runOnUiThread(ShowHomeRunnable(this))
    }

    override fun showOrderResult(iAdultContentCheck: SettingsStore, callback: AdultContentGuard.AdultContentCallback) {
        runOnUiThread(PinRequestRunnable(this, iAdultContentCheck, callback))
    }

    override fun clearItems() {
        val ft = fragmentManager.beginTransaction()
        // Replaces the top container with the tutorial; its close callback reaches
        // onTutorialClosed, which passes it to the presenter.
        ft.replace(R.id.topContainer, TutorialFragment(), TutorialFragment.TAG)
        ft.commit()
    }

    override fun onTutorialClosed() {
        acaPresenter.onTutorialClosed()
    }

    /**
     * The up arrow and home icon are shown only while the back stack is non-empty. Without an
     * action bar, i.e. before setupToolbar, nothing happens.
     */
    private fun updateHomeButton() {
        val backStackOpen = fragmentManager.backStackEntryCount > 0

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(backStackOpen)
        }

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(backStackOpen)
        }
    }

    private fun showScreen(link: String?) {
        val screen = NewsDetailDialog.newInstanceWithBody(link)
        // Passes a null tag, so these dialogs are not tracked by tag.
        screen.show(fragmentManager, null as String?)
    }

    private fun handleIntentLink(intent: Intent?) {

        intent?.apply {
            ChannelTimingLogger.INSTANCE.trackDeepLink(intent, this@AcaActivity)
        }
    }

    /**
     * Checks reminder, news, low funds and credit extras in that order, handles only the first
     * present and returns true for it. Each handled extra is removed, so the same intent is not
     * acted on twice. Actions are posted 250 ms later on the main thread.
     */
    private fun handleNotificationIntent(intent: Intent?): Boolean {

        intent?.apply {

            if (hasExtra("reminder_cid")) {
                val channelId = getLongExtra("reminder_cid", -1L)
                val programId = getLongExtra("reminder_pid", -1L)

                // A reminder whose channel id reads -1 still returns true but leaves its extras in
                // place. With reminder_cid=5 and no reminder_pid, programId becomes -1 and is
                // passed on as is.
                if (channelId != -1L) {
                    this.removeExtra("reminder_cid")
                    this.removeExtra("reminder_pid")

                    MainThreadDispatcher.postDelayed(OpenRecordingRunnable(channelId, programId, this@AcaActivity, intent), 250)
                }

                return true
            }

            if (hasExtra("news_message")
                    || hasExtra("news_entity")) {

                Logger.logDebug(Logger.CONTROLLER, "NEWS_MESSAGE intent received")

                val message = getStringExtra("news_message")
                val entity = getParcelableExtra<Entity>("news_entity")
                // Logs an error only when the message is missing. The entity may still be null
                // when passed on.
                Logger.logError(Logger.CONTROLLER, message == null, "NEWS_MESSAGE has no content")

                // Nothing is opened without a message, yet both news extras are removed either
                // way.
                if (message != null) {
                    MainThreadDispatcher.postDelayed(OpenEntityRunnable(message, entity, this@AcaActivity, intent), 250)
                }

                this.removeExtra("news_message")
                this.removeExtra("news_entity")

                return true
            }

            if (hasExtra("low_funds")) {
                MainThreadDispatcher.postDelayed(CloseScreenRunnable(this@AcaActivity, intent), 250)

                this.removeExtra("low_funds")
                // Both funds branches cancel the notification with id 1 after scheduling their
                // screen.
                App.getNotificationManager().cancel(1)
                return true
            }

            if (hasExtra("credit_available")) {
                MainThreadDispatcher.postDelayed(ShowScreenRunnable(this@AcaActivity, intent), 250)

                this.removeExtra("credit_available")
                App.getNotificationManager().cancel(1)
                return true
            }
        }

        return false
    }

    private fun registerNotificationListeners() {

        val configController: SettingsController = appComponent.getSettingsController()
        val sessionController = appComponent.getServiceCache()
        val notifier = InAppNotifier(configController, sessionController)
        this.notifier = notifier

        notifier.setListener(this)

        // The cast throws if the layout lacks the notification container.
        val container = findViewById<View>(R.id.notification_content) as ViewGroup
        notifier.setContainer(container)

        val controller = notificationController

        // Listeners are added only when a controller exists; onDestroy removes the notifier from
        // every type, including the eight added here.
        controller?.apply {
            addListener(NotificationModel.Type.News, notifier)
            addListener(NotificationModel.Type.UserChanges, notifier)
            addListener(NotificationModel.Type.ProgramReminder, notifier)
            addListener(NotificationModel.Type.VodSubscription, notifier)
            addListener(NotificationModel.Type.ChannelSubscription, notifier)
            addListener(NotificationModel.Type.PvrSubscription, notifier)
            addListener(NotificationModel.Type.LowFunds, notifier)
            addListener(NotificationModel.Type.CreditAvailable, notifier)
        }
    }

    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        // The title is hidden, and the home button is synced with the current back stack, since
        // onBackStackChanged fires only on later changes.
        actionBar?.setDisplayShowTitleEnabled(false)
        updateHomeButton()
    }
}
