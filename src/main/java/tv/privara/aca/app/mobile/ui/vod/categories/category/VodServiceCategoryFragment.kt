/*
 * Displays one VOD category as a grid of items, configured by a Params object stored as a
 * serializable fragment argument. On injection it passes the Params to its presenter; loaded lists
 * arrive in showItems and go to a VodItemsAdapter, whose click opens a playback fragment. A scroll
 * listener reports how far through the list the last visible item is, so the presenter can ask for
 * more. The grid's layout state is saved when the view is destroyed and restored once a reload
 * brings back the same number of items.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.loader.BaseBindingFragment
import app.ui.loader.LoaderView
import app.mvp.view.MvpView
import com.dramevan.NBNTV.R
import java.io.Serializable
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.model.VodYears
import tv.privara.aca.app.mobile.di.AppInjector
import tv.privara.aca.common.CommonUtils

class VodServiceCategoryFragment : BaseBindingFragment<VodServiceCategoryPresenter>() {
    /**
     * Must be Serializable because newInstance stores it in the arguments bundle under the
     * "Params" key, which isAvailable and getTitle read back.
     */
    data class Params(val vodFilter: VodFilter, val ids: Collection<Int>, val country: VodCountry, val vodYears: VodYears) : Serializable

    private lateinit var recyclerView : RecyclerView
    /**
     * Item count after the previous showItems, compared with the next count to detect a reload of
     * the same size.
     */
    private var lastItemCount = 0
    private var layoutState: Parcelable? = null

    companion object {

        fun newInstance(params: Params): VodServiceCategoryFragment {
            val fragment = VodServiceCategoryFragment()
            val bundle = Bundle()
            bundle.putSerializable("Params", params)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createView(): MvpView = createPresenterFactory()

    override fun createPresenterFactory(): LoaderView<List<VODShortItemModel>> = VodCategoryViewCallback(this)

    override fun isAvailable(appInjector: AppInjector): Boolean {
        appInjector.injectVodServiceCategoryFragment(this)

        (arguments?.getSerializable("Params") as? Params)?.let {
            presenter.applyFilter(it.vodFilter, it.ids, it.country, it.vodYears)
        }
        return true
    }

    fun showItems(items: List<VODShortItemModel>?) {
        if (items != null) {
            // Requires onViewCreated to have run, since recyclerView is lateinit and the adapter
            // is attached there.
            val adapter = recyclerView.adapter as VodItemsAdapter
            adapter.setItems(items)
            val isEqual = adapter.itemCount == lastItemCount
            lastItemCount = adapter.itemCount

            // Restore the saved scroll position only when the reloaded data has the same size
            if (isEqual) {
                if (layoutState != null) {
                    recyclerView.layoutManager?.onRestoreInstanceState(layoutState)
                    layoutState = null
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.vod_category_fragment

    /**
     * The title joins the string forms of the four Params fields, or is empty when no Params
     * argument is present.
     */
    override fun getTitle(): String = (arguments?.getSerializable("Params") as? Params)?.let {
        "${it.vodFilter}${it.ids}${it.country}${it.vodYears}"
    } ?: ""

    override fun onDestroyView() {
        super.onDestroyView()
        layoutState = recyclerView.layoutManager?.onSaveInstanceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = GridLayoutManager(context, CommonUtils.getIntegerResource(R.integer.vod_category_column_count))

        recyclerView = getView()?.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.adapter = VodItemsAdapter(context!!) { item ->
            showFragment(getScreenFactory().newPlaybackFragment(item.id, item.isMovie))
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(scrollProgresObserver(layoutManager))
    }

    private fun scrollProgresObserver(layoutManager: GridLayoutManager) = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Example: last visible position 29 with 40 items gives 30 / 40 = 0.75; with no
            // adapter the divisor is -1 and the percent comes out negative.
            val currentOffset = layoutManager.findLastVisibleItemPosition() + 1

            val totalItems = recyclerView.adapter?.itemCount ?: -1

            val percent = currentOffset.toFloat() / totalItems

            presenter?.onScrollPercent(percent)
        }
    }
}
