/*
 * Base binding for a checkbox row: it exposes the CheckBox and the title view and declares
 * abstract setters for four variables, a click listener, a name, a checked state and an enabled
 * state, which subclasses implement to store each value and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class AbstractCheckBoxItemBinding extends ViewDataBinding {

    // views
    public final CheckBox checkBox;
    public final CustomCompatTextView title;
    // variables
    protected ActionCallback mListener;
    protected String mName;
    protected Boolean mChecked;
    protected Boolean mEnabled;

    public abstract void setListener(ActionCallback Listener);
    public abstract void setName(String Name);
    public abstract void setChecked(Boolean Checked);
    public abstract void setEnabled(Boolean Enabled);

    protected AbstractCheckBoxItemBinding(Object bindingComponent, View root, int localFieldCount
        , CheckBox checkBox
        , CustomCompatTextView title
        ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.title = title;
    }

}
