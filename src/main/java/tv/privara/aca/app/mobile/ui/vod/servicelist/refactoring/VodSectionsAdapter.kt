/*
 * Shows one row per VodFilter: a title bar, a lock view, a progress bar and a horizontal asset
 * list. Binding resets the row to a loading state with one placeholder item. It then subscribes to
 * sectionLoader on the io scheduler, and on the main thread SectionBinder fills in the counted
 * title, the real assets and the saved scroll position. scrollPositions is written by the binders'
 * scroll listeners and by onViewRecycled, so a section reopens at its last first visible item.
 * Clicks go to the SectionClickListener together with the row's filter.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dramevan.NBNTV.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListPresenter
import tv.privara.aca.domain.data.vod.VodProvidersCache

class VodSectionsAdapter(
    private val context: Context,
    private val vodServicesListPresenter: VodServicesListPresenter,
    sectionIntents: List<VodFilter>,
    private val vodServices: VodProvidersCache,
    private val sectionLoader: (vodFilter: VodFilter, isLoadCount: Boolean) -> Flowable<MainAssetsSection>,
    private val clickListener: SectionClickListener
) : RecyclerView.Adapter<VodSectionsAdapter.VH>() {
    data class VH(private val view: View) : RecyclerView.ViewHolder(view) {
        val barContainer: ViewGroup = view.findViewById(R.id.mainAssetsSectionBar)
        val lockView: View = view.findViewById(R.id.mainAssetsSectionLock)
        val progressBar: View = view.findViewById(R.id.progress_bar)
        val titleView: TextView = view.findViewById(R.id.mainAssetsSectionNameTv)
        val assetList: RecyclerView = view.findViewById(R.id.mainAssetsSectionList)
        /**
         * Holds the subscription of the load in flight, so that recycling can cancel it before the
         * holder is reused.
         */
        var disposable: Disposable? = null
    }

    private val filters = sectionIntents
    /**
     * A single empty model, shown while a section loads.
     */
    private val placeholderModel = VODShortItemModel()
    private val inflater = LayoutInflater.from(context)

    /**
     * Maps each filter to the first visible item of its asset list, to be restored when the row
     * binds again.
     */
    var scrollPositions = hashMapOf<VodFilter, Int>()

    // Only provider sections get the counter; a locked section shows " -" instead of the count
    private fun countedTitle(vodFilter: VodFilter, count: Int, isLock: Boolean): String {
        val title = getTitle(vodFilter)
        return if (vodFilter is VodFilter.SubscribableProvider)
            context.getString(
                R.string.service_section_title_by_counter,
                title,
                if (isLock) " -" else count.toString()
            )
        else title
    }

    /**
     * For provider sections, the name comes from the first provider key and falls back to an empty
     * string when the cache has no provider for that key.
     */
    private fun getTitle(vodFilter: VodFilter): String = when (vodFilter) {
        is VodFilter.Rentable -> context.getString(R.string.movies_for_rent_section_title)
        is VodFilter.Downloadable -> context.getString(R.string.movies_for_download_section_title)
        is VodFilter.Adult -> context.getString(R.string.movies_for_adults_section_title)
        is VodFilter.SubscribableProvider -> vodServices.getProviderByKey(vodFilter.vodProviders.providerKeys.first())?.name ?: ""
        else -> "Unknown"
    }

    /**
     * Disposing here stops a late result from being bound into a holder that now shows another
     * section.
     */
    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.disposable?.dispose()

        val position = holder.adapterPosition
        // Nothing is saved when the holder no longer maps to an adapter position.
        if (position != RecyclerView.NO_POSITION) {
            val key = filters[position]
            val whvLayoutManager = (holder.assetList.layoutManager as LinearLayoutManager)
            val savedRecyclerLayoutState =
                whvLayoutManager.findFirstVisibleItemPosition()
            scrollPositions[key] = savedRecyclerLayoutState
        }
    }

    /**
     * Records the first visible item on every scroll, keyed by the binder's filter.
     */
    private class SectionScrollListener(private val binder: SectionBinder) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager =
                (binder.holder.assetList.layoutManager as LinearLayoutManager)
            val savedRecyclerLayoutState =
                layoutManager.findFirstVisibleItemPosition()
            binder.adapter.scrollPositions[binder.filter] = savedRecyclerLayoutState
        }
    }

    /**
     * Binding resets every view, because a recycled holder still carries the previous section's
     * state.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        val vodFilter = filters[position]
        val title = getTitle(vodFilter)
        val isAdult = vodFilter is VodFilter.Adult
        val isAdultLock = isAdult && vodServicesListPresenter.adultPolicy == VodServicesListPresenter.AdultPolicy.LOCK

        // While loading, a provider title shows " -" in place of its count, because it passes the
        // lock flag.
        holder.titleView.text = countedTitle(vodFilter, 0 ,true)
        // INVISIBLE keeps the list's space during loading, while a locked adult row hides the list
        // entirely and shows only the lock.
        holder.assetList.visibility = if (isAdultLock) View.GONE else View.INVISIBLE
        holder.lockView.visibility = if (isAdultLock) View.VISIBLE else View.GONE
        holder.progressBar.visibility = if (isAdultLock) View.GONE else View.VISIBLE

        holder.lockView.setOnClickListener(FilterClickListener(this, vodFilter, title))
        holder.barContainer.setOnClickListener(FilterWithFlagClickListener(this, vodFilter, title, isAdult))
        // Removes the previous section's scroll listener, which would otherwise keep saving
        // positions under the old filter.
        holder.assetList.clearOnScrollListeners()
        holder.assetList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The placeholder list gets a no-op click handler, so taps during loading do nothing.
        holder.assetList.adapter = AssetsAdapter(context, listOf(placeholderModel)) { }

        // The count flag is !isAdult, so only non-adult sections request a count. A locked adult
        // section still loads, but SectionBinder keeps its list hidden.
        holder.disposable = sectionLoader(vodFilter, !isAdult)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SectionBinder(this, holder, vodFilter, isAdultLock), HideProgressOnErrorConsumer(holder))
    }

    override fun getItemCount() = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = inflater.inflate(R.layout.main_assets_section, parent, false)
        return VH(view)
    }

    fun refresh() = notifyDataSetChanged()

    /**
     * Receives section bar, lock view and asset taps, each paired with the row's filter.
     */
    interface SectionClickListener {
        fun onSectionClick(vodFilter: VodFilter, title: String)
        fun onSectionLockClick(vodFilter: VodFilter, title: String, isAdult: Boolean)
        fun onAssetClick(sectionHeader: VodFilter, model: VODShortItemModel)
    }

    /**
     * Attached to the lock view; forwards the filter and title to onSectionClick.
     */
    private class FilterClickListener(private val adapter: VodSectionsAdapter, private val filter: VodFilter, private val title: String) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.clickListener.onSectionClick(filter, title)
        }
    }

    /**
     * Attached to the title bar; forwards to onSectionLockClick together with the adult flag.
     */
    private class FilterWithFlagClickListener(private val adapter: VodSectionsAdapter, private val filter: VodFilter, private val title: String, private val isAdult: Boolean) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.clickListener.onSectionLockClick(filter, title, isAdult)
        }
    }

    /**
     * On a load error only the spinner is hidden. The list stays invisible with its placeholder.
     */
    private class HideProgressOnErrorConsumer(private val holder: VH) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            holder.progressBar.visibility = View.GONE
        }
    }

    /**
     * Applies a loaded section. For example, a provider section with count 12 gets the counter
     * title with "12", and its list is replaced by one whose clicks report the same filter.
     */
    private class SectionBinder(val adapter: VodSectionsAdapter, val holder: VH, val filter: VodFilter, private val isAdultLock: Boolean) : Consumer<MainAssetsSection> {
        override fun accept(section: MainAssetsSection) {
            holder.titleView.text = adapter.countedTitle(filter, section.count, false)
            holder.assetList.adapter = AssetsAdapter(adapter.context, section.assets) { adapter.clickListener.onAssetClick(filter, it) }
            // Restores the saved position before the scroll listener is attached.
            adapter.scrollPositions[filter]?.apply { holder.assetList.scrollToPosition(this) }
            holder.assetList.visibility = if (isAdultLock) View.GONE else View.VISIBLE
            holder.progressBar.visibility = View.GONE
            // The listener is added last, so it starts saving positions only after the row shows
            // its real assets.
            holder.assetList.addOnScrollListener(SectionScrollListener(this))
        }
    }
}
