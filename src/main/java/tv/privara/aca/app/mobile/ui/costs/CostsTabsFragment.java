/*
 * Hosts the costs tabs. Injection supplies the presenter, and a CostsTabsCallback built around
 * this fragment is the view that receives the list of months. The layout's TabLayout is bound to
 * its ViewPager, so the tabs follow the pager adapter that the callback installs when data
 * arrives. Creation is logged under a fixed key.
 */
package tv.privara.aca.app.mobile.ui.costs;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import app.binding.util.ViewModelHolder;
import app.mvp.view.MvpView;
import app.ui.loader.LoaderView;

import java.util.List;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class CostsTabsFragment extends ViewModelHolder<List<OrderByYearModel>, OrderByYearPresenter> {

    @Override
    protected MvpView createView() {
        // The view is whatever createPresenterFactory returns, so each call yields a new
        // CostsTabsCallback tied to this fragment.
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<List<OrderByYearModel>> createPresenterFactory() {
        return new CostsTabsCallback(this);
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.inject(this);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.costs_tabs_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelTimingLogger.INSTANCE.log("SETTINGS_COSTS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Binding happens here, before the pager has an adapter. Tab titles come from
        // MonthPagerAdapter.getPageTitle once showData sets the adapter.
        tabLayout.setupWithViewPager((ViewPager) view.findViewById(R.id.view_pager));
    }
}
