/*
 * Loads VOD orders from VodShortItemCache through a DefaultSingleTransformer whose output
 * converter, OrdersTransform, replaces each loaded list with the cache's active items.
 */
package tv.privara.aca.app.mobile.ui.vodorders;

import app.binding.util.DetailViewModel;
import app.ui.loader.LoaderView;
import app.mvp.source.DefaultSingleTransformer;

import java.util.List;

import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;

public class VodOrdersPresenter extends DetailViewModel<List<VODShortItemModel>, LoaderView<List<VODShortItemModel>>> {
  public VodOrdersPresenter(VodShortItemCache source) {
    super(new DefaultSingleTransformer<>(source));
    ((DefaultSingleTransformer) getLoader()).setOutputConverter(new OrdersTransform(this, source));
  }
}
