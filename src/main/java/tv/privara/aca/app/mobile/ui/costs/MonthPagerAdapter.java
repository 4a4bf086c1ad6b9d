/*
 * Pager adapter for the costs tabs, with one page per entry of the given list. Each page is titled
 * with the lower-cased month name and filled with a fragment that the host's screen factory builds
 * for that month number.
 */
package tv.privara.aca.app.mobile.ui.costs;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dramevan.NBNTV.R;

import java.util.List;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.common.FormatUtils;

class MonthPagerAdapter extends FragmentStatePagerAdapter {
    final CostsTabsCallback callback;
    final List<OrderByYearModel> years;
    String[] monthNames;

    MonthPagerAdapter(CostsTabsCallback callback, FragmentManager fm, List<OrderByYearModel> years) {
        super(fm);
        // Month names are read once per adapter from the month string array.
        this.monthNames = FormatUtils.getStringArray(R.array.month);

        this.callback = callback;
        this.years = years;
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        OrderByYearModel year = getYear(position);
        // month is 1-based and indexes the names array, e.g. month 3 reads monthNames[2]. It must
        // lie between 1 and the array's length.
        return monthNames[year.month  - 1].toLowerCase();
    }

    @Override
    public Fragment getItem(int position) {
        return callback.fragment.getScreenFactory().newListFragmentById(getYear(position).month);
    }

    public OrderByYearModel getYear(int position) {
        return years.get(position);
    }
}
