/*
 * Shows one subscription state as text: the title of its SubscriptionText style, placed in a
 * single status view. Calling setSubscriptionState, or setVariable with id 24, stores the state,
 * sets bit 0x1 and requests a rebind. executeBindings then asks FeeFormatter for the state's style
 * and writes its title, or null when no style comes back. The state is stored without being
 * observed, so only setting it again updates the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.app.mobile.ui.subscription.SubscriptionText;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import app.util.FeeFormatter;

public class SubscriptionStatusBinding extends SubscriptionStateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a new subscription state and 0x2 a full rebind. All bits are set until
     * invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final FrameLayout frameLayout;
    private final CustomCompatTextView statusView;

    public SubscriptionStatusBinding(DataBindingComponent component, View root) {
        // The layout maps to two views: index 0 is the root frame and 1 the status text.
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private SubscriptionStatusBinding(DataBindingComponent component, View root, Object[] bindings) {
        // No observed slots, which matches onFieldChange always returning false.
        super(component, root, 0);
        this.frameLayout = (FrameLayout)bindings[0];
        this.frameLayout.setTag(null);
        this.statusView = (CustomCompatTextView)bindings[1];
        this.statusView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone meets the 0x3 mask, so a full rebind recomputes the text from whatever
            // state is currently stored.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ServiceSubscriptionState subscriptionState = this.subscriptionState;
        String s = null;
        // Both bits lead to the same work, so a state change and a full rebind differ only in what
        // triggered them.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            final SubscriptionText subscriptionStateStyle = FeeFormatter.getSubscriptionStateStyle(subscriptionState);
            // A null style leaves s null, and the text view is still given null instead of keeping
            // its old title.
            if (subscriptionStateStyle != null) {
                s = subscriptionStateStyle.getTitle();
            }
        }
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.statusView, s);
        }
    }

    @Override
    public void setSubscriptionState(final ServiceSubscriptionState subscriptionState) {
        this.subscriptionState = subscriptionState;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // 24 is the variable id that setVariable accepts.
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int bindingId, final Object variable) {
        boolean b = true;
        if (24 == bindingId) {
            this.setSubscriptionState((ServiceSubscriptionState)variable);
        }
        else {
            // Other ids are rejected with false.
            b = false;
        }
        return b;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

}
