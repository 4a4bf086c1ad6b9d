/*
 * Shows download row models in a RecyclerView by inflating the download_item layout with data
 * binding and diffing lists through the callback it is given. Each bind subscribes to the
 * presenter's per-item state stream on a single background scheduler and delivers it on the main
 * thread to a StateConsumer for that row. All those subscriptions live in one shared composite,
 * which is emptied whenever the adapter is attached to or detached from a RecyclerView.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dramevan.NBNTV.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DownloadItemAdapter(private val downloadPresenter: DownloadPresenter, diffCallback: DiffUtil.ItemCallback<DownloadItemViewModel>) : ListAdapter<DownloadItemViewModel, DownloadItemAdapter.DownloadItemViewHolder>(diffCallback) {

  /**
   * Shared by every view holder; subscriptions are disposed only when attach or detach clears it,
   * so each bind adds one more.
   */
  private val disposables = CompositeDisposable()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadItemViewHolder {
    val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
    val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.download_item, parent, false)
    return DownloadItemViewHolder(binding)
  }

  override fun onBindViewHolder(holder: DownloadItemViewHolder, position: Int) {
    val itemViewModel = getItem(position) ?: return
    holder.bind(itemViewModel)
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    disposables.clear()
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    disposables.clear()
  }


  inner class DownloadItemViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(downloadItemViewModel: DownloadItemViewModel) {
      disposables.add(downloadPresenter
          .observeItemState(downloadItemViewModel)
          .subscribeOn(Schedulers.single())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(StateConsumer<Any>(downloadItemViewModel))
          .subscribe())

      // 30 is the generated binding variable id of the item view model
      binding.setVariable(30, downloadItemViewModel)
      // Applies the new variable now rather than at the next frame, so a recycled row does not
      // keep showing the previous item.
      binding.executePendingBindings()
    }
  }


}
