/*
 * Slider view that inflates a ViewPager, a row of dot indicators and a progress bar, and shows a
 * looping set of pages from an adapter that a subclass supplies through getCustomAdapter.
 * onFinishInflate attaches that adapter. setItems then loads at most 25 pages and jumps to a
 * virtual page deep in the adapter's range. onPageSelected turns each virtual position into a real
 * index to move the selected dot. Rotation works through delayed messages on a main-looper Handler
 * whose callback is built with this view. The companion exposes the private paging and scheduling
 * helpers to code outside the class.
 */
package tv.privara.aca.commonui.widget.slider

import com.dramevan.NBNTV.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager
import app.resources2.DrawableIds
import app.resources2.ViewIds
import java.util.concurrent.TimeUnit

/*
 * Auto-rotating slider backed by a looping ViewPager, with one dot indicator per real item.
 */
open class SliderView2<SliderPage> : FrameLayout, ViewPager.OnPageChangeListener, SliderExtensions<SliderPage> {

    companion object {
        /**
         * Exposes the message code used to post and remove rotation messages, so that code outside
         * the class can match them.
         */
        @JvmStatic fun <SliderPage> getRotateMessageId(view: SliderView2<SliderPage>) = view.rotateMessageId

        @JvmStatic fun <SliderPage> SliderView2<SliderPage>.setCurrentPageOf(position: Int, smoothScroll: Boolean) {
            setCurrentPage(position, smoothScroll)
        }

        @JvmStatic fun <SliderPage> SliderView2<SliderPage>.getNextPageOf() = getNextVirtualPagePosition()

        @JvmStatic fun <SliderPage> SliderView2<SliderPage>.scheduleRotationOf() = scheduleRotation()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Number of real items shown, capped at maxDotCount by setItems.
     */
    private var itemCount: Int = 0
    /**
     * Position in the adapter's enlarged virtual range, not the real item index.
     */
    private var virtualPosition: Int = 0

    // track the real position
    private var currentPosition: Int = 0
    /**
     * Real index selected before the last page change, kept so that its dot can be set back to
     * unselected.
     */
    private var previousPosition: Int = 0

    /**
     * Set by startRotation and cleared by stopRotation; while it is true, rotateToNextPage returns
     * at once.
     */
    private var rotationActive = false
    private var pagerAdapter: SliderPagerAdapter<SliderPage>? = null
    private var rotationDelay: Long = TimeUnit.SECONDS.toMillis(5)

    private val rotateMessageId = 1

    /**
     * With 4 items the pager starts at page 40, which maps to real index 0 (40 % 4) and leaves 40
     * pages to swipe back through.
     */
    private val loopMultiplier: Int = 10 // starting virtual page = itemCount * loopMultiplier
    private val maxDotCount: Int = 25 // Maximum amount of visible dots.

    private var indicatorScale: Float = 1F
    /**
     * Indexed by real item position; all 25 slots are filled once in init.
     */
    private val dotIndicators: Array<AppCompatImageView?> = Array(maxDotCount) { null }
    private lateinit var viewPager: ViewPager
    private lateinit var dotsContainer: LinearLayoutCompat
    private lateinit var progressBar: ProgressBar

    private val handler = Handler(Looper.getMainLooper(), SliderMessageHandler(this))

    /**
     * Resources.getDrawable(int) is the only option below API 21; the non-null assertion throws if
     * the drawable cannot be loaded.
     */
    private val selectedDrawable: Drawable =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) context.getDrawable(DrawableIds.slider_view_selected_shape)!!
            else resources.getDrawable(DrawableIds.slider_view_selected_shape)

    private val unselectedDrawable: Drawable =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) context.getDrawable(DrawableIds.slider_view_unselected_shape)!!
            else resources.getDrawable(DrawableIds.slider_view_unselected_shape)

    init {
        // The layout is inflated into this FrameLayout, and each findViewById below throws if its
        // id is missing.
        View.inflate(context, R.layout.base_slider_view, this)
        viewPager = findViewById<ViewPager>(ViewIds.slider_view_pager)!!
        dotsContainer = findViewById<LinearLayoutCompat>(ViewIds.slider_dots_indicators)!!
        progressBar = findViewById<ProgressBar>(ViewIds.progress_bar)!!

        for (index in 0 until maxDotCount) {
            // Each indicator is inflated without a parent, added to the dots row and hidden until
            // updateDotVisibility shows the first itemCount dots.
            LayoutInflater.from(context).inflate(R.layout.slider_dot_indicator_view, null).run {
                dotsContainer.addView(this)
                dotIndicators[index] = findViewById(ViewIds.dot_indicator)
                dotIndicators[index]?.visibility = View.GONE
            }
        }
    }

    open fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            dotsContainer.visibility = View.INVISIBLE
            viewPager.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
        }
        else {
            progressBar.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
            dotsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Empty input is ignored and leaves the current pages in place. If there is no adapter or
     * addItems returns false, no position or dot state changes, though the loading state is still
     * toggled.
     */
    open fun setItems(items: Collection<SliderPage>) {
        if (items.isEmpty()) return
        setLoading(true)
        stopRotation()

        (if (items.size > maxDotCount) items.take(maxDotCount) else items).takeIf {
            getPagerAdapter()?.addItems(it) == true
        }?.run {
            itemCount = size
            // This must run before resetRealPosition, because it clears the old selected dot by
            // using the old index.
            dotIndicators[currentPosition]?.background = unselectedDrawable
            resetRealPosition()
            resetVirtualPosition()
            resetPreviousPosition()
            updateDotVisibility()
            updateDotBackgrounds()
            // With 3 items this jumps without animation to page 30, which maps to real index 0.
            setCurrentPage(itemCount * loopMultiplier, false)
            // The position is read back from the pager rather than assumed, so it matches whatever
            // page the pager actually settled on.
            virtualPosition = viewPager.currentItem
        }

        setLoading(false)
    }

    open fun setOnItemClickFunction(onItemClickListener: (SliderPage) -> Unit) {
        // The base getCustomAdapter returns null, so this does nothing unless a subclass overrides
        // it.
        getCustomAdapter()?.setOnItemClickListener(onItemClickListener)
    }

    open fun getItems(): Collection<SliderPage> {
        return getPagerAdapter()?.getItems() ?: emptyList()
    }

    open fun getCurrentPosition() = currentPosition

    /**
     * Acts only when the adapter actually held items; the selected dot is cleared after the dots
     * are hidden but before currentPosition is reset to 0.
     */
    open fun clear() {
        if (getPagerAdapter()?.clearItems() == true) {
            setLoading(true)
            stopRotation()
            itemCount = 0
            updateDotVisibility()
            dotIndicators[currentPosition]?.background = unselectedDrawable
            resetRealPosition()
            resetVirtualPosition()
            resetPreviousPosition()
            setLoading(false)
        }
    }

    open fun stopRotation() {
        handler.removeMessages(rotateMessageId)
        rotationActive = false
    }

    open fun setPagePadding(left: Int, top: Int, right: Int, bottom: Int, clipToPadding: Boolean, marginPixels: Int) {
        viewPager.setPadding(left, top, right, bottom)
        viewPager.clipToPadding = clipToPadding
        viewPager.pageMargin = marginPixels
    }

    open fun setRotationDelay(delay: Long) {
        this.rotationDelay = delay
    }

    /**
     * Common Methods of ViewPager.OnPageChangeListener
     */

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the old real index so that updateDotBackgrounds can unselect its dot; without an
     * adapter the real index becomes 0.
     */
    override fun onPageSelected(position: Int) {
        virtualPosition = position
        previousPosition = currentPosition
        currentPosition = getPagerAdapter()?.getRealPosition(position) ?: 0
        updateDotBackgrounds()
    }

    /**
     * When itemPosition is in 1..itemCount, the pager jumps forward that many virtual pages
     * without animation; with 3 items, virtual page 30 plus 2 gives 32, real index 2. A null or
     * out-of-range value skips the jump, and rotation starts in either case.
     */
    override fun rotateToNextPage(itemPosition: Int?) {
        if (rotationActive) return
        if (itemCount < 0) return
        if (itemCount > 0 && itemPosition in 1..itemCount) setCurrentPage(virtualPosition + itemPosition!!, false)
        startRotation()
    }

    /**
     * A null adapter is ignored; otherwise the adapter is stored, attached to the pager and this
     * view is registered for page changes.
     */
    protected open fun setUpCustomAdapter(newAdapter: SliderPagerAdapter<SliderPage>?) {
        newAdapter?.let {
            setPagerAdapter(it)
            viewPager.adapter = it
            viewPager.setOnPageChangeListener(this)
        }
    }

    open protected fun getCustomAdapter(): SliderPagerAdapter<SliderPage>? = null
    open protected fun setPagerAdapter(pagerAdapter: SliderPagerAdapter<SliderPage>?) {
        this.pagerAdapter = pagerAdapter
    }

    protected open fun getPagerAdapter(): SliderPagerAdapter<SliderPage>? = pagerAdapter

    /**
     * Stopping first removes any pending message, so that only one rotation message is queued at a
     * time.
     */
    private fun startRotation() {
        stopRotation()
        scheduleRotation()
        rotationActive = true
    }

    private fun scheduleRotation() {
        handler.sendEmptyMessageDelayed(rotateMessageId, rotationDelay)
    }

    private fun setCurrentPage(position: Int, smoothScroll: Boolean) {
        this.viewPager.setCurrentItem(position, smoothScroll)
    }

    private fun resetRealPosition() {
        currentPosition = 0
    }

    private fun resetVirtualPosition() {
        virtualPosition = 0
    }

    private fun resetPreviousPosition() {
        previousPosition = 0
    }

    /**
     * Wraps from the last virtual page back to 0; with 600 virtual pages, 599 gives 0. Returns -1
     * when there is no adapter.
     */
    private fun getNextVirtualPagePosition(): Int {
        return getPagerAdapter()?.let {
            if (virtualPosition == it.count - 1) 0 else virtualPosition + 1
        } ?: -1
    }

    /**
     * Hides every dot, then shows the first itemCount.
     */
    private fun updateDotVisibility() {
        repeat(maxDotCount) {
            dotIndicators[it]?.visibility = GONE
        }

        repeat(itemCount) {
            dotIndicators[it]?.visibility = VISIBLE
        }
    }

    /**
     * Recolors only when both positions are non-negative and no greater than the dot count. The
     * previous dot is unselected first, so when the two indices are equal that dot still ends up
     * selected.
     */
    private fun updateDotBackgrounds() {
        val count = dotIndicators.size

        if (count >= previousPosition && previousPosition >= 0 && count >= currentPosition && currentPosition >= 0) {
            dotIndicators[previousPosition]?.background = unselectedDrawable
            dotIndicators[currentPosition]?.background = selectedDrawable
        }
    }

    /**
     * Detaching clears the items and stops rotation, so a view that is attached again needs
     * setItems called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clear()
    }

    /**
     * The adapter is attached only once the inflated children exist, and the progress bar shows
     * until setItems finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setUpCustomAdapter(getCustomAdapter())
        setLoading(true)
    }

}
