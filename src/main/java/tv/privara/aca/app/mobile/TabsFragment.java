/*
 * Base fragment for a swipeable tab layout: it inflates a fixed layout, then in onViewCreated
 * finds the view pager and tab strip and links them so the tabs follow the pager's adapter.
 */
package tv.privara.aca.app.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

/**
 * Base class for tabs fragments.
 */
public class TabsFragment extends BaseAcaFragment {

    public ViewPager viewPager;
    protected TabLayout tabLayout;

    /**
     * Valid only between onViewCreated and onDestroyView, since viewPager is null outside that
     * window.
     */
    protected void setPagerAdapter(androidx.fragment.app.FragmentStatePagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedState) {
        return inflater.inflate(R.layout.tabs_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tabs);
        // The tab strip builds its tabs from the pager adapter's page titles and stays in step
        // with paging.
        tabLayout.setupWithViewPager(viewPager);
    }
}
