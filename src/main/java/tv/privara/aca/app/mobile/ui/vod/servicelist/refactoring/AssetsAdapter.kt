/*
 * Shows a list of VOD short items as cards. Each row inflates a VodItemBinding and binds it to a
 * MediaItemViewModel, built from the item and a ShortItemClickListener made with this adapter. The
 * item list is fixed at construction, so showing other items means building a new adapter.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VodItemBinding
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel

/**
 * clickListener is exposed as a plain JVM field rather than through a getter.
 */
class AssetsAdapter(private val context: Context, private val assets: List<VODShortItemModel>, @JvmField internal val clickListener: (VODShortItemModel) -> Unit) : RecyclerView.Adapter<AssetsAdapter.VH>() {
    data class VH(val binding: VodItemBinding) : RecyclerView.ViewHolder(binding.root) {}

    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val model = assets[position]
        holder.binding.setItem(MediaItemViewModel(assets[position], ShortItemClickListener(this, model)))
    }

    override fun getItemCount() = assets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = VodItemBinding.inflate(inflater, parent, false)
        return VH(binding)
    }
}
