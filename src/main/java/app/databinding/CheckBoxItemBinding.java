/*
 * Binds a checkbox row from four plain variables: a name for the title, checked and enabled
 * Booleans for the CheckBox, and an ActionCallback invoked when the row container is clicked. Each
 * setter stores its value, sets its own dirty bit (listener 0x1, name 0x2, checked 0x4, enabled
 * 0x8, with invalidateAll using 0x10) and requests a rebind. No variable is observable, so
 * onFieldChange never marks anything dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.generated.callback.ClickHandler;
import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class CheckBoxItemBinding extends AbstractCheckBoxItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mContainer;
    // listeners
    private final android.view.View.OnClickListener mCallback11;

    public CheckBoxItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CheckBoxItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, since nothing here is registered for change notifications.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (CustomCompatTextView) bindings[1]
            );
        this.checkBox.setTag(null);
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Four variable ids are accepted; an id outside them returns false.
        if (36 == variableId) {
            setListener((ActionCallback) variable);
        }
        else if (57 == variableId) {
            setName((String) variable);
        }
        else if (21 == variableId) {
            setChecked((Boolean) variable);
        }
        else if (60 == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(ActionCallback Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener bit is not tested in executeBindings, because onClick reads mListener
            // at click time; a new listener takes effect without a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setName(String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void setChecked(Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setEnabled(Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(60);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActionCallback Listener = mListener;
        java.lang.String Name = mName;
        java.lang.Boolean Checked = mChecked;
        java.lang.Boolean Enabled = mEnabled;
        boolean checkBoxViewChecked = false;
        boolean checkBoxViewEnabled = false;



        // Mask 0x14 is checked or invalidate; safeUnbox turns a null Boolean into false, so an
        // unset checked state binds as unchecked.
        if ((dirtyFlags & 0x14L) != 0) {



                // read ViewDataBinding.safeUnbox(Checked)
                checkBoxViewChecked = ViewDataBinding.safeUnbox(Checked);
        }

        // Mask 0x18 is enabled or invalidate; a null enabled value likewise becomes false and
        // disables the row.
        if ((dirtyFlags & 0x18L) != 0) {



                // read ViewDataBinding.safeUnbox(Enabled)
                checkBoxViewEnabled = ViewDataBinding.safeUnbox(Enabled);
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkBoxViewChecked);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.checkBox.setEnabled(checkBoxViewEnabled);
            // The third argument sets whether the container is clickable, so a disabled row
            // ignores taps while the listener stays attached.
            ViewBindingAdapter.setOnClick(this.mContainer, this.mCallback11, checkBoxViewEnabled);
            this.title.setEnabled(checkBoxViewEnabled);
        }
        // Mask 0x12 is name or invalidate; changing only checked or enabled leaves the title text
        // untouched.
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.title, Name);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // Listener
        ActionCallback Listener = mListener;
        // Listener != null
        boolean Listenerjava_lang_Object_null = false;



        Listenerjava_lang_Object_null = (Listener) != (null);
        // With no listener set, a click does nothing.
        if (Listenerjava_lang_Object_null) {


            // Neither the view nor the source id is passed on; the callback takes no arguments.
            Listener.onAction();
        }
    }

}
