/*
 * Binds a coordinator layout whose inner constraint layout holds the included add-payment layout.
 * The scroll view and the start and end guidelines are found by id and handed to the shared base.
 * The only variable is the AddPaymentViewModel: setModel sets dirty bit 0x1, invalidateAll sets
 * 0x2, and each schedules a rebind. executeBindings snapshots and clears the bits, forwards the
 * model to the included binding when either bit was set, and flushes the included binding on every
 * pass. No observable inside the model is registered, so changes within it never trigger a pass
 * here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class AddAutoPaymentLayoutBinding extends AddPaymentBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final NestedCoordinatorLayout coordinator;
    @NonNull
    private final ConstraintLayout constraintLayout;
    @NonNull
    private final AddPaymentBinding includedLayout;

    // dirty flag
    private long dirtyFlags = -1L;

    static {
        // Nine slots; slot 1, the ConstraintLayout, contains the include whose binding fills slot
        // 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"add_auto_payment_include_layout"}, new int[]{2},
                new int[]{R.layout.add_auto_payment_include_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.trash, 5);
        // Here the scroll view is looked up by id into slot 6, not taken as the include's parent
        // in slot 1.
        sViewsWithIds.put(R.id.scrollView, 6);
        // start and end fill slots 7 and 8; the base constructor receives them in the order end,
        // scroll view, start.
        sViewsWithIds.put(R.id.start, 7);
        sViewsWithIds.put(R.id.end, 8);
    }

    public AddAutoPaymentLayoutBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AddAutoPaymentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding registers no observables of its own.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[3]
                , (Guideline) bindings[8]
                , (NestedScrollView) bindings[6]
                , (Guideline) bindings[7]
                , (CustomToolbar) bindings[4]
                , (AppCompatImageView) bindings[5]
        );
        this.coordinator = (NestedCoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        this.includedLayout = (AddPaymentBinding) bindings[2];
        // Makes the included binding a child of this one.
        setContainedBinding(this.includedLayout);
        setRootTag(root);
        // Replaces the initial -1L with only the invalidate bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that guards every write to dirtyFlags.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Unflushed changes in the include also make this binding report pending work.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 40 routes to setModel; any other id returns false, which tells the caller this
        // binding does not use that variable.
        if (40 == variableId) {
            setModel((AddPaymentViewModel) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable AddPaymentViewModel Model) {
        // The model is stored without a listener, so only this setter or invalidateAll causes it
        // to be forwarded again.
        this.mViewModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no local observables exist that could report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together under the lock, so a concurrent setModel
            // lands in the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AddPaymentViewModel model = mViewModel;

        // Example: right after invalidateAll the flags are 0x2, 0x2 & 0x3 is nonzero, so the
        // model, even if null, is pushed into the include.
        if ((dirtyFlags & 0x3L) != 0) {
            this.includedLayout.setViewModel(model);
        }
        // Flushes the include on every pass, even when no bit of this binding was set.
        ViewDataBinding.executeBindingsOn(includedLayout);
    }
}
