/*
 * Shows the VOD sections list in a RecyclerView, with a slider that can sit above it. On attach,
 * the fragment is injected and given its presenter. On create, it builds a
 * VodServicesListViewModel, which the presenter drives through calls such as showSections,
 * showCategories, loadSection and refreshSections. onViewCreated must bind the views before
 * showSlider runs. The slider's close callback leads to hideSlider, which restores the opaque
 * toolbar. Per-filter scroll positions are kept in savedSectionPositions, so they outlive the view
 * and can be handed to the next adapter.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ServiceListBinding
import app.ui.loader.BaseBindingFragment
import androidx.core.content.ContextCompat
import com.dramevan.NBNTV.R
import javax.inject.Inject
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.app.mobile.Scrollable
import tv.privara.aca.app.mobile.di.AppInjector
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment
import tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring.VodSectionsAdapter
import tv.privara.aca.app.mobile.ui.vod.slider.SliderFragment
import tv.privara.aca.commonui.widget.CustomToolbar
import tv.privara.aca.domain.controller.ChannelTimingLogger

class VodServicesListFragment: BaseBindingFragment<VodServicesListPresenter>(), Scrollable {

    companion object {
        /**
         * These sizing constants are read only by showSlider: heightRatio for landscape and square
         * screens, and the 16:9 aspect for portrait screens.
         */
        private var heightRatio = 0.33
        private var aspectWidth = 16
        private var aspectHeight = 9
    }

    @Inject lateinit var vodServicesListPresenter: VodServicesListPresenter
    private var sliderFragment: Fragment? = null
    private var sliderContainer: View? = null
    private var toolbar: CustomToolbar? = null
    /**
     * Holds one scroll position per VodFilter section. It lives on the fragment, so it survives
     * onDestroyView.
     */
    private var savedSectionPositions: HashMap<VodFilter, Int> = HashMap()

    /**
     * Uses a transparent toolbar with no title while the slider is visible, and the colored
     * toolbar with the video title otherwise. It does nothing without a context. It needs
     * bindViews to have run first, or toolbar!! throws.
     */
    private fun applyToolbarStyle(transparent: Boolean) {
        context ?: return
        if(transparent){
            toolbar!!.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
            toolbar!!.clearTitle()
        }
        else{
            toolbar!!.setBackgroundColor(ContextCompat.getColor(context!!, R.color.toolbar_color))
            toolbar!!.setCustomTitle(resources.getString(R.string.hubmenu_video))
        }
    }

    private fun bindViews(view: View) {
        sliderContainer = view.findViewById(R.id.slider_container)
        toolbar = view.findViewById(R.id.toolbar)
    }

    private fun showSliderFragment(fragment: Fragment) {
        // A fragment already in childFragmentManager.fragments has its arguments replaced by a bundle
        // holding only OPEN_WITH_DELAY. Only the other branch records the fragment in
        // sliderFragment.
        if(childFragmentManager.fragments.contains(fragment)) {
            val arguments = Bundle()
            arguments.putBoolean("OPEN_WITH_DELAY", true)
            fragment.arguments = arguments

            with(childFragmentManager.beginTransaction()) {
                show(fragment!!)
                commit()
            }
        }
        else {
            with(childFragmentManager.beginTransaction()) {
                add(R.id.slider_container, fragment)
                commit()
            }
            sliderFragment = fragment
        }
    }

    /**
     * Called by the slider's close callback. It removes any slider fragment, collapses the
     * container, restores the opaque toolbar and clears the sliderVisible flag.
     */
    private fun hideSlider() {
        sliderFragment?.let {
            with(childFragmentManager.beginTransaction()) {
                remove(it)
                commit()
            }
            sliderFragment = null
        }
        childFragmentManager.fragments.clear()
        sliderContainer!!.visibility = View.GONE
        applyToolbarStyle(false)
        getViewInstance<VodServicesListViewModel>().sliderVisible.set(false)
    }

    /**
     * Shows the slider only for a logged-in user with an attached activity, and sizes it from the
     * display.
     */
    private fun showSlider() {
        val activity = activity
        if (!presenter.isLoggedIn() || activity == null) return

        val display = Point()
        val windowManager = activity.windowManager ?: return
        windowManager.defaultDisplay.getSize(display)

        val width = display.x
        val height = display.y
        var sliderHeight = 0

        // For example, landscape 1920x1080 gives 1080*0.33 = 356.4, truncated to 356. Portrait
        // 1080x1920 gives (1080/16)*9, where integer division makes 67*9 = 603.
        if(width > height) sliderHeight = (height * heightRatio).toInt()
        if(height > width) sliderHeight = (width / aspectWidth) * aspectHeight
        if(height == width) sliderHeight = (height * heightRatio).toInt()

        with(sliderContainer!!) {
            layoutParams.height = sliderHeight
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            visibility = View.VISIBLE
        }

        // Reuses the slider fragment kept from an earlier add. Otherwise it creates one whose
        // close callback hides the slider.
        val fragment = sliderFragment ?: SliderFragment.create(sliderHeight) {
            hideSlider()
        }

        showSliderFragment(fragment!!)
        getViewInstance<VodServicesListViewModel>().sliderVisible.set(true)
        applyToolbarStyle(true)
    }

    /**
     * Opens the playback screen for the given id through screenFactory.
     */
    fun loadSection(id: Long, refresh: Boolean) {
        showFragment(screenFactory.newPlaybackFragment(id, refresh))
    }

    /**
     * Builds a new adapter on each call. The adapter loads a section's services through
     * presenter.loadServices and reports clicks through VodServicesListSectionListener. The saved
     * scroll positions are handed to it.
     */
    fun showSections(intents: List<VodFilter>) = with(getBinding<ServiceListBinding>()) {
        sections.adapter = VodSectionsAdapter(
            context!!,
            presenter,
            intents,
            presenter.vodServicesCache,
            { filter, refresh -> presenter.loadServices(filter, refresh) },
            VodServicesListSectionListener(this@VodServicesListFragment)
        ).apply { scrollPositions = savedSectionPositions }
    }

    fun showCategories(params: VodServiceCategoriesDropDownFragment.Params) {
        showFragment(screenFactory.newCategoriesDropDownFragment(params))
    }

    fun scrollToEnd() = with(getBinding<ServiceListBinding>()) {
        val adapter = sections.adapter
        // Only scrolls when an adapter is set and adapter.itemCount is positive.
        if (adapter != null && adapter.itemCount > 0) {
            sections.smoothScrollToPosition(adapter.itemCount)
        }
    }

    /**
     * Assumes the adapter was set by showSections. Any other adapter type fails the cast.
     */
    fun refreshSections() = with(getBinding<ServiceListBinding>()) {
        val adapter = sections.adapter
        if (adapter != null) {
            (adapter as VodSectionsAdapter).refresh()
        }
    }

    override fun getLayoutId() = R.layout.vod_fragment

    /**
     * Jumps to the first section without animation.
     */
    override fun scrollToTop() {
        getBinding<ServiceListBinding>().sections.scrollToPosition(0)
    }

    // region MvpFragment abstract methods realization

    override fun attachPresenter(tag: String?) {}

    override fun createView() = createPresenterFactory()

    /**
     * Each call returns a new VodServicesListViewModel, and createView returns the same kind of
     * new instance.
     */
    override fun createPresenterFactory() = VodServicesListViewModel(this)

    // endregion

    // region Lifecycle

    override fun onAttach(context: Context) {
        // setPresenter reads the lateinit vodServicesListPresenter, which throws if it is still
        // unset at that point.
        dagger.android.support.AndroidSupportInjection.inject(this)
        setPresenter(vodServicesListPresenter)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Installs the view model as the view that the presenter reports to.
        view = createPresenterFactory()
        ChannelTimingLogger.INSTANCE.trackScreen("VIDEO")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding comes first because showSlider and applyToolbarStyle use sliderContainer and
        // toolbar.
        bindViews(view)
        showSlider()
        getBinding<ServiceListBinding>().sections.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val rv = getBinding<ServiceListBinding>().sections
        // Keeps the previous positions when showSections never set a VodSectionsAdapter. The
        // positions are handed to the next adapter built by showSections.
        savedSectionPositions = (rv.adapter as? VodSectionsAdapter)?.scrollPositions ?: savedSectionPositions
    }

    // endregion

    override fun isAvailable(component: AppInjector) = true
}
