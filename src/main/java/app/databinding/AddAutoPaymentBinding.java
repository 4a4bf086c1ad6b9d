/*
 * Binds a screen whose scroll view holds an included add-payment layout, and forwards one model
 * variable to that inner binding. setModel and invalidateAll each set a bit in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock. It passes
 * the model to the included binding when either bit is set, then flushes the included binding's
 * own pending work. No observable in the model is registered, so only a new setModel call or
 * invalidateAll makes it forward the model again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class AddAutoPaymentBinding extends AddPaymentBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final NestedCoordinatorLayout coordinator;
    @NonNull
    private final AddPaymentBinding includedLayout;

    // dirty flag
    private long dirtyFlags = -1L;

    static {
        // Six binding slots in all; slot 1, the scroll view, contains the include whose binding
        // lands in slot 2, inflated from add_auto_payment_include_layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"add_auto_payment_include_layout"}, new int[]{2},
                new int[]{R.layout.add_auto_payment_include_layout});
        sViewsWithIds = new SparseIntArray();
        // The app bar, toolbar and trash icon are looked up by id into slots 3 to 5; slot 0 holds
        // the coordinator.
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.trash, 5);
    }

    public AddAutoPaymentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AddAutoPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two null arguments fill the base class's Guideline parameters, since this layout
        // maps no views to them.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[3]
            , null
                , (NestedScrollView) bindings[1]
            , null
                , (CustomToolbar) bindings[4]
                , (AppCompatImageView) bindings[5]
        );
        this.coordinator = (NestedCoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.includedLayout = (AddPaymentBinding) bindings[2];
        // Links the included binding to this one as its child.
        setContainedBinding(this.includedLayout);
        this.contentScroll.setTag(null);
        setRootTag(root);
        // Overwrites the initial all-ones flags with only the invalidate bit 0x2 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, because executeBindings here is what
        // flushes it.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 means rebind everything; bit 0x1 is set by setModel.
            dirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 40, the id setModel notifies with, is accepted; a value of another type makes
        // the cast throw ClassCastException, and any other id returns false with nothing changed.
        if (40 == variableId) {
            setModel((AddPaymentViewModel) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable AddPaymentViewModel Model) {
        this.mViewModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step, so a setModel that arrives
            // mid-bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AddPaymentViewModel model = mViewModel;

        // Mask 0x3 covers the model bit and the invalidate bit; a null model is forwarded as well.
        if ((dirtyFlags & 0x3L) != 0) {
            this.includedLayout.setViewModel(model);
        }
        // Runs even when no bit here was set, so the included binding's own changes are flushed in
        // the same pass.
        ViewDataBinding.executeBindingsOn(includedLayout);
    }
}
