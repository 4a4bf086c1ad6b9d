/*
 * Declares a binding with title and subtitle string slots; subclasses implement setTitle and
 * setSubtitle to store the text.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding2 extends ViewDataBinding {

    protected String subtitle;
    protected String title;

    protected HeaderBinding2(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

}
