/*
 * Holds the views that a service item binding exposes publicly (a title, a guideline, a name and a
 * date text), each handed in by the subclass constructor. It also holds the ChannelServiceItem
 * that subclasses store as service. It declares no setModel, so subclasses add their own.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class ServiceBindingBase extends ViewDataBinding {
  public final CustomCompatTextView titleView;
  public final Guideline guideline;
  public final CustomCompatTextView nameView;
  public final CustomCompatTextView dateView;
  protected ChannelServiceItem service;

  protected ServiceBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CustomCompatTextView titleView, Guideline guideline, CustomCompatTextView nameView,
      CustomCompatTextView dateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.guideline = guideline;
    this.nameView = nameView;
    this.dateView = dateView;
  }
}
