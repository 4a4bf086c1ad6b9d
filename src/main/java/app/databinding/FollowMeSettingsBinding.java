/*
 * Declares the binding for the follow-me settings layout, exposing its container and toolbar and
 * leaving setViewModel to a concrete subclass. Both inflate overloads go through inflateInternal
 * with settings_followme_fragment. The three-argument overload supplies the default binding
 * component, and the cast relies on that layout producing this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment.FollowMeViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class FollowMeSettingsBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final CustomToolbar toolbar;
    protected FollowMeViewModel viewModel;

    protected FollowMeSettingsBinding(final Object component, final View root, final int fieldCount, final FrameLayout container, final CustomToolbar toolbar) {
        super(component, root, fieldCount);
        this.container = container;
        this.toolbar = toolbar;
    }

    public static FollowMeSettingsBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Passes whatever default component DataBindingUtil holds, which is null if none was ever
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowMeSettingsBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final Object component) {
        return (FollowMeSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.settings_followme_fragment, root, attachToRoot, component);
    }

    /**
     * Abstract here, so each concrete binding decides how FollowMeViewModel drives the views.
     */
    public abstract void setViewModel(FollowMeViewModel viewModel);
}
