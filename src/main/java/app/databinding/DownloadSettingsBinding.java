/*
 * Declares the views of a download settings screen and the DownloadSettingsViewModel variable that
 * a subclass binds. The views are an app bar with toolbar, a constraint layout of text views and a
 * switch, five dividers and an icon. The constructor only stores each view it receives and passes
 * the observed slot count on to ViewDataBinding. No binding logic, setter or inflate method is
 * declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.settings.downloads.DownloadSettingsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class DownloadSettingsBinding extends ViewDataBinding {

    public final AppBarLayout appBarLayout;
    public final CustomCompatTextView detailView;
    public final View dividerFive;
    public final View dividerFour;
    public final View dividerOne;
    public final View dividerThree;
    public final View dividerTwo;
    public final AppCompatImageView iconView;
    public final CustomCompatTextView labelView;
    public final ConstraintLayout settingsLayout;
    public final CustomCompatTextView subtitleView;
    public final CustomCompatTextView summaryView;
    public final CustomCompatTextView titleView;
    public final CustomToolbar toolbar;
    public final Switch toggleSwitch;
    public final CustomCompatTextView valueView;
    /**
     * No setter is declared here, so only subclasses assign this field.
     */
    protected DownloadSettingsViewModel viewModel;

    /**
     * Parameters come in a different order from the field declarations, so callers must pass the
     * views in this parameter order. Swapping two views of the same type, such as two text views
     * or two dividers, still compiles but wires the wrong view to the field.
     */
    protected DownloadSettingsBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, CustomCompatTextView titleView, View dividerOne, CustomCompatTextView subtitleView, ConstraintLayout settingsLayout, CustomCompatTextView labelView, View dividerTwo, Switch toggleSwitch, View dividerThree, View dividerFour, CustomToolbar toolbar, CustomCompatTextView valueView, CustomCompatTextView summaryView, View dividerFive, CustomCompatTextView detailView, AppCompatImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.titleView = titleView;
        this.dividerOne = dividerOne;
        this.subtitleView = subtitleView;
        this.settingsLayout = settingsLayout;
        this.labelView = labelView;
        this.dividerTwo = dividerTwo;
        this.toggleSwitch = toggleSwitch;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.toolbar = toolbar;
        this.valueView = valueView;
        this.summaryView = summaryView;
        this.dividerFive = dividerFive;
        this.detailView = detailView;
        this.iconView = iconView;
    }
}
