/*
 * Declares the views of a tabbed pager screen and an EpisodeDetailsViewImpl variable. The views
 * are a nested coordinator layout with app bar, toolbar, an included header binding, tab layout,
 * two content layouts and a ViewPager. The constructor only stores the views it receives and
 * registers the included header as a child binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import tv.privara.aca.app.mobile.ui.download.EpisodeDetailsViewImpl;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public abstract class TabbedPagerBinding extends ViewDataBinding {

    public final AppBarLayout appBarLayout;
    public final FrameLayout contentLayout;
    public final HeaderBinding includedToolbar;
    public final NestedCoordinatorLayout nestedCoordinatorLayout;
    public final TabLayout tabLayout;
    public final CustomToolbar toolbar;
    public final LinearLayout tvTabContent;
    /**
     * No setter is declared here, so only subclasses assign this field.
     */
    protected EpisodeDetailsViewImpl episodeDetailsView;
    public final ViewPager viewPager;

    protected TabbedPagerBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, FrameLayout contentLayout, HeaderBinding includedToolbar, NestedCoordinatorLayout nestedCoordinatorLayout, TabLayout tabLayout, CustomToolbar toolbar, LinearLayout tvTabContent, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.includedToolbar = includedToolbar;
        // Registers the included header as a child, so its rebind requests go through this
        // binding.
        this.setContainedBinding(this.includedToolbar);
        this.nestedCoordinatorLayout = nestedCoordinatorLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvTabContent = tvTabContent;
        this.viewPager = viewPager;
    }
}
