/*
 * Shows a paged slider of items whose side padding comes from a given page width and a 16:9 ratio,
 * and opens the playback screen when an item is clicked. Factory.create stores the parameters in
 * fields. initView checks them against the display width and calls the onDone callback instead of
 * sizing when they do not fit. The injected SliderPresenter becomes the presenter: it gets the
 * OPEN_WITH_DELAY flag when the view is created and the slider position before navigation.
 * Lifecycle callbacks toggle the view model's visibility and clear it when the view is destroyed.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.loader.BaseBindingFragment
import com.dramevan.NBNTV.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import tv.privara.aca.app.mobile.di.AppInjector
import tv.privara.aca.common.Logger
import tv.privara.aca.domain.controller.playback.HouseholdController

class SliderFragment : BaseBindingFragment<SliderPresenter>(), HasSupportFragmentInjector {
    companion object Factory {
        /**
         * A null argument leaves the field at its default: page width 0, which initView rejects,
         * or a no-op callback.
         */
        fun create(pendingPageWidth: Int?, onDone: (() -> Unit)?): SliderFragment {
            val result = SliderFragment()
            result.setParams(pendingPageWidth, onDone)
            return result
        }
    }

    private val aspectWidth = 16
    private val aspectHeight = 9

    private val tag = SliderFragment::class.java.simpleName

    @Inject
    internal lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var sliderPresenter: SliderPresenter
    @Inject
    internal lateinit var authController: HouseholdController

    private lateinit var sliderView: SliderView
    private var pageWidth: Int = 0
    private var onDone: () -> Unit = {}
    private fun setParams(pendingPageWidth: Int?, onDone: (() -> Unit)?) {
        pendingPageWidth?.let { pageWidth = pendingPageWidth }
        onDone?.let { this.onDone = onDone }
    }

    private fun goVodDetailsScreen(item: SliderItem) {
        // The position is stored before navigating so the presenter can restore it on its next
        // onViewAttached.
        presenter.setStartPosition(sliderView.getCurrentPosition())
        showFragment(screenFactory.newPlaybackFragment(item.contentId.toLong(), item.isMovie))
    }

    private fun initView(view: View) {
        activity?.windowManager?.let { windowManager ->
            sliderView = view.findViewById(R.id.slider_view)
            sliderView.setOnItemClickFunction { goVodDetailsScreen(it) }

            val screenWidth = Point().apply { windowManager.defaultDisplay.getSize(this) }.x
            // Free horizontal space left by a 16:9 page
            val healthPanelHeight = screenWidth - pageWidth / aspectHeight * aspectWidth
            // Integer division runs first. With a screen of 1080 and pageWidth 540, 540/9=60 and
            // 60*16=960, leaving 120, so each side gets 60 px of padding. A pageWidth of 720 gives
            // 1080-1280=-200, and the fragment finishes instead.
            if (healthPanelHeight in 0..screenWidth && pageWidth != 0) {
                val padding = healthPanelHeight / 2
                val pageMargin = resources.getDimensionPixelSize(R.dimen.slider_view_page_margin)
                sliderView.setPagePadding(padding, 0, padding, 0, false, pageMargin)
            } else {
                Logger.logError(Logger.CONTROLLER, "$tag: initView: Can't show sliderView, the view size in invalid")
                finishWithCallback()
            }
        } ?: run {
            Logger.logError(Logger.CONTROLLER, "$tag: initView: Can't show sliderView, the windowManager is null")
            finishWithCallback()
        }
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    override fun createView() = createPresenterFactory()

    override fun createPresenterFactory() = SliderViewModel(this)

    override fun isAvailable(injector: AppInjector) = true

    override fun getLayoutId() = R.layout.slider_view

    /**
     * Вызов коллбека, если он был задан
     */
    fun finishWithCallback() = onDone()

    /**
     * The key is ignored, and each call installs a fresh SliderViewModel bound to this fragment.
     */
    override fun attachPresenter(key: String?) {
        presenter = sliderPresenter
        view = createPresenterFactory()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, the order dagger-android prescribes for fragments.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getViewInstance<SliderViewModel>().items.clear()
        getViewInstance<SliderViewModel>().clearPendingCallbacks()
    }

    override fun onPause() {
        getViewInstance<SliderViewModel>().visible.set(false)
        super.onPause()
    }

    override fun onResume() {
        getViewInstance<SliderViewModel>().visible.set(true)
        // Finishing here does not stop the resume, because super.onResume still runs afterwards.
        if (!authController.hasHousehold()) {
            Logger.logError(Logger.CONTROLLER, "Can't show sliderView, the user is not authorized")
            finishWithCallback()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val withDelay = it.getBoolean("OPEN_WITH_DELAY")
            presenter.setOpenWithDelay(withDelay)
        }
        // Once the flag is removed, a later view creation reads false and does not reopen with
        // delay. A missing key also reads false.
        arguments?.remove("OPEN_WITH_DELAY")
        initView(view)
    }
}
