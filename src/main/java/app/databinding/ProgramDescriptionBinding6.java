/*
 * Holds the four views of a quick-switch program row and a slot for its QuickSwitchItem, passing
 * the component, root and observable-field count to the base class.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.programs.description.quickswitch.QuickSwitchItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class ProgramDescriptionBinding6 extends ViewDataBinding {

    public final CustomCompatTextView durationView;
    public final ImageView iconView;
    public final CustomCompatTextView subtitleView;
    public final CustomCompatTextView titleView;
    protected QuickSwitchItem programViewModel;

    /**
     * Parameter order differs from field order: the first argument becomes titleView, the second
     * subtitleView, the third iconView and the fourth durationView.
     */
    protected ProgramDescriptionBinding6(final Object component, final View root, final int fieldCount, final CustomCompatTextView termItemTitle, final CustomCompatTextView contentProvider,
                                         final ImageView icon, final CustomCompatTextView termItemDuration) {
        super(component, root, fieldCount);
        this.durationView = termItemDuration;
        this.iconView = icon;
        this.subtitleView = contentProvider;
        this.titleView = termItemTitle;
    }
}
