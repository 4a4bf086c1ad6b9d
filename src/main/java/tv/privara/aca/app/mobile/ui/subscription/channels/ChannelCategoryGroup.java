/*
 * Wraps one channel category and its channels as a bindable group. The constructor turns each
 * ShortChannel into a ShortChannelItem that shares the given presenter.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.util.Pair;

import com.dramevan.NBNTV.R;

import me.tatarka.bindingcollectionadapter.ItemView;

import io.reactivex.Observable;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.model.ShortChannel;

public class ChannelCategoryGroup extends androidx.databinding.BaseObservable {
    public final ItemView itemBinding = ItemView.of(30,
            R.layout.channel_service_channel_item);

    public final ChannelCategoryModel category;

    public final List<ShortChannelItem> items;

    public ChannelCategoryGroup(final Pair<ChannelCategoryModel, List<ShortChannel>> pair,
                                final ChannelServiceDetailsPresenter presenter) {
        this.category = pair.first;
        // blockingGet on an in-memory Observable runs the mapping at once on the calling thread
        // and keeps the list order. An empty channel list gives an empty items list.
        items = Observable.fromIterable(pair.second).map(new ChannelItemMapper(this, presenter)).toList().blockingGet();
    }
}
