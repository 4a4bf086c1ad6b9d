/*
 * Declares the binding for the profile layout, exposing its app bar, scroll view and toolbar, with
 * a ProfileComponents slot filled through the abstract setViewModel. Both inflate overloads go
 * through inflateInternal with profile_fragment. The three-argument overload supplies the default
 * binding component, and the cast relies on that layout producing this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.myprofile.ProfileComponents;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class ProfileFragmentBinding2 extends ViewDataBinding {

    public final AppBarLayout appBarLayout;
    public final NestedScrollView scrollView;
    public final CustomToolbar toolbar;
    protected ProfileComponents viewModel;

    protected ProfileFragmentBinding2(final Object component, final View root, final int fieldCount, final AppBarLayout appBarLayout, final NestedScrollView scrollView, final CustomToolbar toolbar) {
        super(component, root, fieldCount);
        this.appBarLayout = appBarLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    public static ProfileFragmentBinding2 inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Passes whatever default component DataBindingUtil holds, which is null if none was ever
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProfileFragmentBinding2 inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final Object component) {
        return (ProfileFragmentBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.profile_fragment, root, attachToRoot, component);
    }

    /**
     * Abstract here, so the concrete binding decides how ProfileComponents drives the views.
     */
    public abstract void setViewModel(ProfileComponents viewModel);
}
