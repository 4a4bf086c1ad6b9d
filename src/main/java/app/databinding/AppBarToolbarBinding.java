/*
 * Abstract binding base for a screen with an app bar, a content layout and a toolbar. It also
 * holds a protected ChannelServiceList view model slot for subclasses. The constructor forwards
 * the binding component, root view and local field count to ViewDataBinding, then stores the three
 * view references.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceList;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class AppBarToolbarBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final LinearLayout contentLayout;
    public final CustomToolbar toolbar;
    /**
     * Not final and not set here, so it stays null until a subclass setter assigns it.
     */
    protected ChannelServiceList viewModel;

    protected AppBarToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , CustomToolbar toolbar
        , LinearLayout contentLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
    }
}
