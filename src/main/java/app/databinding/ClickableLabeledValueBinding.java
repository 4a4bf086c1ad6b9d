/*
 * Binds a label, a value, a hint and a click action onto a LinearLayout that holds three text
 * views, and updates only the parts whose dirty bits are set. Each setter stores its value in a
 * field from LabeledValueBinding, sets one bit, notifies listeners and requests a rebind.
 * executeBindings then snapshots and clears the bits and pushes the text through
 * TextViewBindingAdapter. The container's click listener is attached only on a full refresh, and a
 * click calls onAction on whatever item is current at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.generated.callback.ClickHandler;
import tv.privara.aca.commonui.widget.ActionCallback;

public class ClickableLabeledValueBinding extends LabeledValueBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public ClickableLabeledValueBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds four views, and the private constructor relies on their order when
        // casting: index 0 is the container, 1 the label, 2 the hint and 3 the value.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ClickableLabeledValueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are tracked here, which is why
        // onFieldChange returns false for every input.
        super(bindingComponent, root, 0
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[2]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[3]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        // The tags are cleared once the views have been mapped into the array.
        this.container.setTag(null);
        this.hintView.setTag(null);
        this.valueView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so earlier bits are dropped; this is harmless because 0x10
            // matches every mask in executeBindings and all views are rebound anyway.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        ActionCallback item = mItem;


        // mItem is read at click time, so a null item makes the click do nothing, and a replaced
        // item takes effect without any rebind.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.onAction();
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known id goes to its setter; any other id leaves everything unchanged and returns
        // false.
        if (36 == variableId) {
            setItem((ActionCallback) variable);
        }
        else if (61 == variableId) {
            setValue((String) variable);
        }
        else if (57 == variableId) {
            setLabel((String) variable);
        }
        else if (73 == variableId) {
            setHint((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ActionCallback Item) {
        this.mItem = Item;
        synchronized(this) {
            // No mask in executeBindings tests bit 0x1; the item matters only when onClick reads
            // it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during binding
        // sets fresh bits, and its change is applied on the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // item
        ActionCallback item = mItem;
        // valueText
        String valueText = mValue;
        // labelText
        String labelText = mLabel;
        // hintText
        String hintText = mHint;

        if ((dirtyFlags & 0x10L) != 0) {

            this.container.setOnClickListener(clickListener);
        }
        // Example: setHint alone leaves the flags at 0x8. Then 0x8 & 0x18 is nonzero, so the hint
        // updates, while 0x8 & 0x12 and 0x8 & 0x14 are zero, so the value and the label are left
        // as they are.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintView, hintText);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, valueText);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, labelText);
        }
    }
    @Override
    public void setValue(@Nullable java.lang.String Value) {
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable java.lang.String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    /**
     * LabeledValueBinding does not declare this setter, so callers that hold the base type reach
     * it only through setVariable with id 73.
     */
    public void setHint(@Nullable java.lang.String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
}
