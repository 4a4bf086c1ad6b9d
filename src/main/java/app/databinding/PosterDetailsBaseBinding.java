/*
 * Abstract binding base exposing a frame container and a title label, both supplied by the
 * subclass constructor, plus a nullable SeasonItemViewModel field in which subclasses hold the
 * bound model.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.download.item.SeasonItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class PosterDetailsBaseBinding extends ViewDataBinding {

    /**
     * Public and final, so callers reach these views directly and cannot replace them.
     */
    public final FrameLayout container;
    public final CustomCompatTextView titleView;

    @Nullable
    protected SeasonItemViewModel viewModel;

    protected PosterDetailsBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  FrameLayout container, CustomCompatTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleView = titleView;
    }
}
