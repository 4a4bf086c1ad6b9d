/*
 * Abstract binding for a program description screen. It exposes its views and four included layout
 * bindings as public fields and keeps a ProgramDetailsViewModel in mViewModel for subclasses. The
 * constructor stores each view it is given and, right after storing each included binding
 * (channelLogo, headerBinding, toolbarBinding and loadingBinding), registers it with
 * setContainedBinding so it is tracked as a child of this binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.programs.description.ChannelsViewPager;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class ProgramDescriptionBinding3 extends ViewDataBinding {
    public final ProgramDetailsBinding channelLogo;
    public final ChannelsViewPager channelsPager;
    public final AppCompatImageView backgroundImage;
    public final FavoriteBinding headerBinding;
    public final CustomCompatTextView titleView;
    public final AppCompatImageButton favoriteButton;
    public final PlayerControlsBinding toolbarBinding;
    public final ProgressBar progressBar;
    public final ConstraintLayout rootLayout;
    public final CustomCompatTextView descriptionView;
    public final BalanceHeaderBinding loadingBinding;
    protected ProgramDetailsViewModel mViewModel;

    /**
     * Views are stored exactly as passed, with no null checks or tag changes; a subclass supplies
     * them in this parameter order.
     */
    protected ProgramDescriptionBinding3(Object _bindingComponent, View _root, int _localFieldCount, ProgramDetailsBinding channelLogo, ChannelsViewPager channelsPager, AppCompatImageView backgroundImage, FavoriteBinding headerBinding, CustomCompatTextView titleView, AppCompatImageButton favoriteButton, PlayerControlsBinding toolbarBinding, ProgressBar progressBar, ConstraintLayout rootLayout, CustomCompatTextView descriptionView, BalanceHeaderBinding loadingBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelLogo = channelLogo;
        // Each included binding is registered as contained immediately after it is stored, and the
        // same is done for the other three below.
        setContainedBinding(this.channelLogo);
        this.channelsPager = channelsPager;
        this.backgroundImage = backgroundImage;
        this.headerBinding = headerBinding;
        setContainedBinding(this.headerBinding);
        this.titleView = titleView;
        this.favoriteButton = favoriteButton;
        this.toolbarBinding = toolbarBinding;
        setContainedBinding(this.toolbarBinding);
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.descriptionView = descriptionView;
        this.loadingBinding = loadingBinding;
        setContainedBinding(this.loadingBinding);
    }

}
