package tv.privara.aca.app.mobile.startup

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import tv.privara.aca.common.VodPrefs
import tv.privara.aca.domain.controller.playback.HouseholdController
import java.util.concurrent.TimeUnit

class StartupBannerController(
    private val authController: HouseholdController,
    val sharedPrefs: VodPrefs
) {
    private var disposable: Disposable? = null
    val events: PublishProcessor<Event> = PublishProcessor.create()

    /**
     * Nothing happens unless due. A repeat call restarts the 3-second timer and does not add a
     * second one.
     */
    fun show() {
        if (isDue()) {
            disposable?.dispose()
            disposable = createDelayTimer().subscribe(BannerTimerTick(this), BannerTimerErrorHandler.instance)
        }
    }

    fun observeEvents(): Flowable<Event> = events

    fun cancel() {
        disposable?.dispose()
    }

    /**
     * At least a day has passed since last show and there is no household.
     */
    fun isDue(): Boolean {
        // Because the check is >=, a last show exactly 24 hours ago is already due.
        return (!authController.hasHousehold() &&
                System.currentTimeMillis() - sharedPrefs.startupBannerLastTime >= ONE_DAY_MILLIS)
    }

    private fun createDelayTimer(): Single<Long> = Single.timer(3, SHOW_STARTUP_TIME_UNIT)

    companion object {

        private val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
        private val SHOW_STARTUP_TIME_UNIT = TimeUnit.SECONDS
    }

    object Event
}
