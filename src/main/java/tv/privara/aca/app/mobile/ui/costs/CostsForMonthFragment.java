/*
 * Shows one month's order details as a list. The fragment's argument id is taken as the month: it
 * is passed to the presenter after injection and also becomes the screen title. An
 * OrderItemAdapter is the view that receives the loaded list.
 */
package tv.privara.aca.app.mobile.ui.costs;

import com.dramevan.NBNTV.R;

import app.mvp.view.MvpView;
import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import java.util.List;

import tv.privara.aca.api.model.DetailOrderModel;
import tv.privara.aca.app.mobile.di.AppInjector;

public class CostsForMonthFragment extends BaseBindingFragment<MonthCostsPresenter> {

    @Override
    protected MvpView createView() {
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<List<DetailOrderModel>> createPresenterFactory() {
        return new OrderItemAdapter();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.inject(this);
        // Injection runs first because presenter is used right after. The argument id is narrowed
        // to int and becomes the cache key for that month.
        presenter.loadMonth((int)getArgumentId());
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.costs_for_month_fragment;
    }

    @Override
    protected String getTitle() {
        // The title is just the number, e.g. an id of 3 gives "3".
        return String.valueOf(getArgumentId());
    }
}
