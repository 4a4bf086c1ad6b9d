/*
 * Abstract binding base with no views of its own; it holds a nullable
 * EpisodeListPresenter.SpacerItem variable for a subclass to bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeListPresenter;

public abstract class EpisodeDetailsBinding extends ViewDataBinding {

    // variables
    @Nullable
    protected EpisodeListPresenter.SpacerItem viewModel;

    /**
     * Only forwards the root and the observer slot count.
     */
    protected EpisodeDetailsBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
}
