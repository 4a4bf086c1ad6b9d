/*
 * Shows VOD items in a RecyclerView, binding each through a VodItemBaseBinding whose card click
 * hands the item to the listener given at construction. setItems always replaces the whole list
 * but notifies the view in one of two ways: a shorter list triggers a full refresh, otherwise only
 * the tail past the old size is reported as inserted.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VodItemBaseBinding
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.common.Logger

class VodItemsAdapter(private val context: Context, private val clickListener: (VODShortItemModel) -> Unit) : RecyclerView.Adapter<VodItemsAdapter.VH>() {


    private val inflater: LayoutInflater = LayoutInflater.from(context)

    data class VH(val binding: VodItemBaseBinding) : RecyclerView.ViewHolder(binding.getRoot())

    /**
     * Backing list for the adapter; only setItems changes it.
     */
    private val items = mutableListOf<VODShortItemModel>()

    companion object {
        @JvmStatic
        fun getClickListener(adapter: VodItemsAdapter) = adapter.clickListener
    }

    fun setItems(data: List<VODShortItemModel>) {
        val currentThread = Thread.currentThread();
        Logger.logDebug(Logger.UI, "VodItemsAdapter new data size: ${data.size}, thread: ${currentThread.name}")

        // Example: with 20 items held, 40 new items report 20 inserted at offset 20, while 10 new
        // items trigger notifyDataSetChanged.
        if (data.size < items.size) {
            Logger.logWarn(Logger.UI, "VodItemsAdapter new data has less items than adapter inself, why?")
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            val newDataCount = data.size - items.size
            val offset = items.size
            items.clear()
            items.addAll(data)
            notifyItemRangeInserted(offset, newDataCount)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val vodItem = items[position]
        holder.binding.item = vodItem
        // A new listener is set on every bind, so a recycled card reports the item now at its
        // position.
        holder.binding.cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener(vodItem)
            }
        })
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(VodItemBaseBinding.inflate(inflater))
}
