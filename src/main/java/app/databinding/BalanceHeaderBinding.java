/*
 * Abstract base binding for a header with a title, a subtitle view and a toolbar, holding five
 * nullable variables and declaring the setters a concrete binding must implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.UntouchableToolbar;

public abstract class BalanceHeaderBinding extends ViewDataBinding {

    /**
     * The model, title text, subtitle, visibility flag and click handler are protected, so a
     * subclass can store what its setters receive.
     */
    @Nullable
    protected PlayerViewModel model;
    @Nullable
    protected String text;
    @Nullable
    protected String subtitle;
    @Nullable
    protected Boolean isVisible;
    @Nullable
    protected View.OnClickListener clickHandler;

    protected BalanceHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomCompatTextView title
        , CustomCompatTextView balanceView
        , UntouchableToolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        // The balanceView argument is exposed as subtitleView.
        this.subtitleView = balanceView;
        this.toolbar = toolbar;
    }
    public abstract void setModel(@Nullable PlayerViewModel model);
    public abstract void setSubtitle(@Nullable String subtitle);
    @NonNull
    public final CustomCompatTextView title;
    @NonNull
    public final CustomCompatTextView subtitleView;
    @NonNull
    public final UntouchableToolbar toolbar;
    /**
     * setEnabled's parameter carries the name of the isVisible field, and setTitle's the name of
     * the text field.
     */
    public abstract void setEnabled(@Nullable Boolean isVisible);
    public abstract void setTitle(@Nullable String text);
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

}
