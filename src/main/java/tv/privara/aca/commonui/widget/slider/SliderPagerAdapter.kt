/*
 * Base ViewPager adapter that keeps a list of slider pages but reports a far larger virtual page
 * count, so the pager can be swiped for a long way in either direction as if it looped. Virtual
 * positions map back to list indices by modulo. Every change to the list calls
 * notifyDataSetChanged so the pager re-reads the count. Protected accessors give subclasses the
 * inflater, the list and the click listener.
 */
package tv.privara.aca.commonui.widget.slider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

open class SliderPagerAdapter<SliderPage> constructor(context: Context) : PagerAdapter() {

    private val repeatCount = 2
    private val scaleFactor = 100
    private val inflater = LayoutInflater.from(context)
    private val items: MutableList<SliderPage> = mutableListOf()
    private val itemCount
        get() = items.count()

    private var onItemClickListener: (SliderPage) -> Unit = { }

    /**
     * With 3 items this reports 2 * 3 * 100 = 600 virtual pages, and 0 when the list is empty.
     */
    override fun getCount(): Int = if (itemCount == 0) 0 else repeatCount * itemCount * scaleFactor
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    fun setOnItemClickListener(onItemClickListener: (SliderPage) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Replaces the whole list: clearItems runs first, so the return value comes from addAll alone
     * and is false when newItems is empty.
     */
    fun addItems(newItems: Collection<SliderPage>): Boolean {
        this.clearItems()
        return this.items.addAll(newItems).also { this.notifyDataSetChanged() }
    }

    /**
     * Returns false and skips the notification when there was nothing to clear.
     */
    fun clearItems(): Boolean {
        if (items.isEmpty()) return false
        this.items.clear()
        this.notifyDataSetChanged()
        return true
    }

    fun getItems(): Collection<SliderPage> = items

    /**
     * With 3 items, virtual position 31 maps to 31 % 3 = 1.
     */
    fun getRealPosition(position: Int): Int = position % itemCount

    protected fun getInflater(): LayoutInflater = inflater

    protected fun getItemList(): List<SliderPage> = items

    protected fun getOnItemClickListener(): (SliderPage) -> Unit = onItemClickListener

}
