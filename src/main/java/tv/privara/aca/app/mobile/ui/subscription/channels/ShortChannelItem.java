/*
 * Row view model for one channel whose bound click handler hands the wrapped channel to its
 * listener.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.view.View;

import androidx.databinding.BaseObservable;

import app.binding.util.ItemClickListener;

import tv.privara.aca.api.model.ShortChannel;

public class ShortChannelItem extends BaseObservable {
  public ShortChannel channel;

  private ItemClickListener<ShortChannel> listener;

  public ShortChannelItem(ShortChannel channel, ItemClickListener<ShortChannel> listener) {
    this.channel = channel;
    this.listener = listener;
  }

  /**
   * The clicked View is ignored. listener must not be null, or the click throws.
   */
  public void onChannelClick(View view) {
    listener.onItemClicked(channel);
  }
}
