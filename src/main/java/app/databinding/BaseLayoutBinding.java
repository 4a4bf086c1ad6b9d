/*
 * Abstract data-binding base that keeps typed references to five views of one layout: a linear
 * root, a recycler list, an icon, a title text and a progress bar. Subclasses pass in views that
 * are already mapped. The constructor forwards the binding component, root and observable-slot
 * count to ViewDataBinding and stores each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class BaseLayoutBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final NotFocusableRecyclerView recyclerView;

    public final AppCompatImageView icon;

    public final CustomCompatTextView titleText;

    public final ProgressBar progressBar;

    protected BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootLayout, NotFocusableRecyclerView recyclerView, AppCompatImageView icon,
        CustomCompatTextView titleText, ProgressBar progressBar) {
        // The superclass must be constructed first. Because the view fields are final, each one is
        // assigned exactly once, right here.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.icon = icon;
        this.titleText = titleText;
        this.progressBar = progressBar;
    }
}
