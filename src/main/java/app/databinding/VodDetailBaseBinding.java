/*
 * Minimal abstract binding base that passes its arguments to ViewDataBinding and keeps a
 * ShortChannelItem in screenHost for subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.subscription.channels.ShortChannelItem;

public abstract class VodDetailBaseBinding extends ViewDataBinding {

    protected ShortChannelItem screenHost;

    protected VodDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
