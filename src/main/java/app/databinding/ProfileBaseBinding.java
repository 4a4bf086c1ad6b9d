/*
 * Abstract binding base for a profile screen that holds name, email, phone, address and status
 * text views, a save button and the profile view model. The constructor only stores the views
 * given by a concrete subclass, which must also implement setViewModel. Nothing in this class
 * reads the views or the view model.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;

public abstract class ProfileBaseBinding extends ViewDataBinding {

    // views
    public final tv.privara.aca.commonui.widget.CustomCompatTextView nameView;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView emailView;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView phoneView;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView addressView;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView statusView;
    public final androidx.appcompat.widget.AppCompatButton saveButton;
    // variables
    protected ProfileViewModel mViewModel;

    protected ProfileBaseBinding(Object bindingComponent, View root, int localFieldCount
        , tv.privara.aca.commonui.widget.CustomCompatTextView nameView
        , tv.privara.aca.commonui.widget.CustomCompatTextView emailView
        , tv.privara.aca.commonui.widget.CustomCompatTextView phoneView
        , tv.privara.aca.commonui.widget.CustomCompatTextView addressView
        , tv.privara.aca.commonui.widget.CustomCompatTextView statusView
        , androidx.appcompat.widget.AppCompatButton saveButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.emailView = emailView;
        this.phoneView = phoneView;
        this.addressView = addressView;
        this.statusView = statusView;
        this.saveButton = saveButton;
    }

    /**
     * Concrete subclasses supply this; the base class has no binding logic of its own.
     */
    public abstract void setViewModel(ProfileViewModel ViewModel);

}
