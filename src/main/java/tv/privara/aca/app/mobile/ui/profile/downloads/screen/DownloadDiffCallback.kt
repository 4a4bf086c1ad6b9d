/*
 * Lets the download list adapters decide which rows are the same download and which need
 * rebinding.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import androidx.recyclerview.widget.DiffUtil

class DownloadDiffCallback : DiffUtil.ItemCallback<DownloadItemViewModel>() {
  override fun areItemsTheSame(oldItem: DownloadItemViewModel, newItem: DownloadItemViewModel): Boolean {
    return oldItem.downloadItem == newItem.downloadItem
  }

  override fun areContentsTheSame(oldItem: DownloadItemViewModel, newItem: DownloadItemViewModel): Boolean {
    // Equal when the vod ids match and the episode ids match; two null episodes count as equal.
    return oldItem.downloadItem.fullVod.id == newItem.downloadItem.fullVod.id && oldItem.downloadItem.fullEpisode?.id == newItem.downloadItem.fullEpisode?.id
  }
}
