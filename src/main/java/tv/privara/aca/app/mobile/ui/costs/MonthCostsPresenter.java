/*
 * Loads the order details of one month and delivers them to a list view. The loading goes through
 * a cached transformer built on DetailOrderCache.
 */
package tv.privara.aca.app.mobile.ui.costs;

import app.mvp.source.DefaultCachedTransformer;
import app.ui.loader.LoaderView;
import app.ui.loader.PresenterLoader;

import java.util.List;

import tv.privara.aca.api.model.DetailOrderModel;
import tv.privara.aca.domain.data.orders.DetailOrderCache;

public class MonthCostsPresenter extends PresenterLoader<List<DetailOrderModel>,
        DefaultCachedTransformer<DetailOrderCache.Key, List<DetailOrderModel>>, LoaderView<List<DetailOrderModel>>> {

    public MonthCostsPresenter(DetailOrderCache cache) {
        super(new DefaultCachedTransformer<>(cache));
    }

    public void loadMonth(int month) {
        // Choosing a month only sets the loader's parameter to a cache key that holds the month
        // number.
        getLoader().setParam(new DetailOrderCache.Key(month));
    }
}
