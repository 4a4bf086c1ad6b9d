/*
 * Abstract binding base for a layout with a guideline and title and subtitle text views. It also
 * has a protected SubscriptionProviderItem view model slot for subclasses. The constructor
 * forwards the component, root and local field count to ViewDataBinding, then keeps the three view
 * references.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionProviderItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class GuidelineTextsBinding extends ViewDataBinding {
    public final Guideline guideline;
    public final CustomCompatTextView title;
    public final CustomCompatTextView subtitle;
    protected SubscriptionProviderItem viewModel;

    protected GuidelineTextsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guideline
        , CustomCompatTextView title
        , CustomCompatTextView subtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.title = title;
        this.subtitle = subtitle;
    }
}
