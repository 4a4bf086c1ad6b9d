/*
 * Abstract binding for a no-auth stub screen. It exposes the title, icon, message and two button
 * views as public fields, and it declares setters for a NoAuthPresenter, a title text and a
 * message text for subclasses to implement. The static inflate methods build the binding by
 * inflating no_auth_stub_layout and casting the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthPresenter;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class NoAuthStubBinding extends ViewDataBinding {
    public final CustomCompatTextView titleView;
    public final AppCompatImageView iconView;
    public final AppCompatButton positiveButton;
    public final AppCompatButton negativeButton;
    public final CustomCompatTextView messageView;
    protected NoAuthPresenter mViewModel;
    protected String mTitleText;
    protected String mMessageText;

    protected NoAuthStubBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomCompatTextView titleView, AppCompatImageView iconView, AppCompatButton positiveButton, AppCompatButton negativeButton, CustomCompatTextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.messageView = messageView;
    }
    public abstract void setPresenter(NoAuthPresenter presenter);
    public abstract void setTitleText(String titleText);
    public abstract void setMessageText(String messageText);

    public static NoAuthStubBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil, for callers that have
        // no custom component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NoAuthStubBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The binding created for no_auth_stub_layout is cast to this type; attachToRoot decides
        // whether the inflated view is added to root.
        return (NoAuthStubBinding)ViewDataBinding.inflateInternal(inflater, R.layout.no_auth_stub_layout, root, attachToRoot, component);
    }

}
