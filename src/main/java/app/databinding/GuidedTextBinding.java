/*
 * Abstract data-binding base for a layout with three text views separated by a constraint
 * guideline. Subclasses such as the service card binding map the inflated views and pass them to
 * the constructor, which only stores them. The view model field stays null until a subclass setter
 * assigns it and requests a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.subscription.services.ChannelServiceListItem;

public abstract class GuidedTextBinding extends ViewDataBinding {

    // views
    public final tv.privara.aca.commonui.widget.CustomCompatTextView primaryText;
    public final androidx.constraintlayout.widget.Guideline guideline;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView secondaryText;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView tertiaryText;
    // variables
    protected ChannelServiceListItem mViewModel;

    protected GuidedTextBinding(Object bindingComponent, View root, int localFieldCount
        , tv.privara.aca.commonui.widget.CustomCompatTextView primaryText
        , androidx.constraintlayout.widget.Guideline guideline
        , tv.privara.aca.commonui.widget.CustomCompatTextView secondaryText
        , tv.privara.aca.commonui.widget.CustomCompatTextView tertiaryText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryText = primaryText;
        this.guideline = guideline;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

}
