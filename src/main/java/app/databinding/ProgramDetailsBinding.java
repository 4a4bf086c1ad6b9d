/*
 * Abstract binding base that exposes the views of a program details screen: a custom app bar, a
 * divider, a content layout, a tab button, a tab strip and a view pager. It keeps a protected
 * ProgramDetailsViewModel for concrete subclasses. The constructor only forwards the component,
 * root and field count to ViewDataBinding, then stores the view references.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsViewModel;
import tv.privara.aca.commonui.widget.ProgramDetailsAppBarLayout;

public abstract class ProgramDetailsBinding extends ViewDataBinding {
    public final ProgramDetailsAppBarLayout appBar;
    public final View divider;
    public final LinearLayout contentLayout;
    protected ProgramDetailsViewModel viewModel;
    public final Button tabButton;
    public final TabLayout tabs;
    public final ViewPager pager;

    protected ProgramDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgramDetailsAppBarLayout appBar
        , View divider
        , LinearLayout contentLayout
        , Button tabButton
        , TabLayout tabs
        , ViewPager pager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.tabButton = tabButton;
        this.tabs = tabs;
        this.pager = pager;
    }
    /**
     * Abstract here, so each concrete layout subclass decides how the view model is stored and
     * which of these views it drives.
     */
    public abstract void setViewModel(ProgramDetailsViewModel viewModel);
}
