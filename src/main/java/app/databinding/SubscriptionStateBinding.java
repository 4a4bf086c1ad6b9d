/*
 * Abstract binding base that holds a ServiceSubscriptionState; each subclass decides how
 * setSubscriptionState applies it to its views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.api.model.ServiceSubscriptionState;

public abstract class SubscriptionStateBinding  extends ViewDataBinding{
    
    protected ServiceSubscriptionState subscriptionState;
    
    protected SubscriptionStateBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    
    public abstract void setSubscriptionState(ServiceSubscriptionState subscriptionState);
}
