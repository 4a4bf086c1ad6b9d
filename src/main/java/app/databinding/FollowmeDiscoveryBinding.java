/*
 * Declares the views of a manual device discovery form and its ConnectViewModel variable: discover
 * and done buttons, an IP address field and its input layout. Both static inflate helpers end in
 * ViewDataBinding.inflateInternal for the followme_manual_device_discovery_layout resource.
 * Subclasses implement setViewModel to bind the model.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.followme.connect.ConnectViewModel;
import tv.privara.aca.commonui.widget.CenteredTextInputLayout;
import tv.privara.aca.commonui.widget.CustomTextInputEditText;

public abstract class FollowmeDiscoveryBinding extends ViewDataBinding {

    public final Button buttonDiscover;
    public final Button buttonDone;
    public final CustomTextInputEditText editTextIpAddress;
    public final CenteredTextInputLayout layoutIpAddress;
    protected ConnectViewModel viewModel;

    protected FollowmeDiscoveryBinding(Object bindingComponent, View root, int localFieldCount, Button buttonDiscover, Button buttonDone, CustomTextInputEditText editTextIpAddress, CenteredTextInputLayout layoutIpAddress) {
        super(bindingComponent, root, localFieldCount);
        this.buttonDiscover = buttonDiscover;
        this.buttonDone = buttonDone;
        this.editTextIpAddress = editTextIpAddress;
        this.layoutIpAddress = layoutIpAddress;
    }

    public static FollowmeDiscoveryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so both helpers inflate the same
        // layout.
        return FollowmeDiscoveryBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowmeDiscoveryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the fixed layout resource with the given component. When attachToRoot is true
        // the inflated view is also added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.followme_manual_device_discovery_layout, root, attachToRoot, component);
    }

    public abstract void setViewModel(ConnectViewModel viewModel);
}
