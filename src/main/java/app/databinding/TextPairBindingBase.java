/*
 * Defines the shared state of two-line text bindings: public subtitle and title views handed in by
 * the subclass constructor, and protected fields for the callback, title, subtitle and a nullable
 * enabled flag. The abstract setters are where subclasses store these values and schedule a
 * rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class TextPairBindingBase extends ViewDataBinding {
  public final CustomCompatTextView subtitleView;
  public final CustomCompatTextView titleView;
  protected ActionCallback model;
  protected String title;
  protected String subtitle;
  protected Boolean enabled;

  protected TextPairBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CustomCompatTextView subtitleView, CustomCompatTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  public abstract void setModel(ActionCallback model);

  public abstract void setEnabled(Boolean enabled);

  public abstract void setSubtitle(String subtitle);

  public abstract void setTitle(String title);
}
