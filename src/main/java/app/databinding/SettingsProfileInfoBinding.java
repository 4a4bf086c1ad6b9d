/*
 * Abstract binding base for a profile info layout: a guideline plus two included bindings, a
 * ProfileBaseBinding header and a ProfileBinding2 details section, with a protected
 * ProfileViewModel slot. The constructor registers both included bindings with setContainedBinding
 * so they are tied to this binding, and subclasses implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;

public abstract class SettingsProfileInfoBinding extends ViewDataBinding {
    public final ProfileBinding2 detailsBinding;
    public final ProfileBaseBinding headerBinding;
    public final Guideline guideline;
    protected ProfileViewModel viewModel;

    protected SettingsProfileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProfileBaseBinding headerBinding
        , Guideline guideline
        , ProfileBinding2 detailsBinding
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBinding = headerBinding;
        setContainedBinding(this.headerBinding);
        this.guideline = guideline;
        this.detailsBinding = detailsBinding;
        setContainedBinding(this.detailsBinding);
    }
    public abstract void setViewModel(ProfileViewModel viewModel);
}
