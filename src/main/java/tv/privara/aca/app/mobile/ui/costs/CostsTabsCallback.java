/*
 * Receives the list of months with orders for the costs tabs screen. When data arrives, it fills
 * the fragment's ViewPager with one page per entry and selects the last page; loading and error
 * callbacks do nothing.
 */
package tv.privara.aca.app.mobile.ui.costs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.loader.LoaderView;

import com.dramevan.NBNTV.R;

import java.util.List;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class CostsTabsCallback implements LoaderView<List<OrderByYearModel>> {
    final CostsTabsFragment fragment;

    CostsTabsCallback(CostsTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void showError(ExceptionWithErrorCode result) { }
    @Override public void showLoading(boolean loading){ }

    @Override
    public void showData(List<OrderByYearModel> data) {
        // getView returns null when the fragment has no view, and in that case the delivered data
        // is dropped.
        View view = fragment.getView();
        if (view != null) {
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            viewPager.setAdapter(new MonthPagerAdapter(this, fragment.getChildFragmentManager(), data));
            // Selects the last entry, e.g. index 11 when there are 12 entries.
            viewPager.setCurrentItem(data.size()-1);
        }
    }
}
