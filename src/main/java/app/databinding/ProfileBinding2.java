/*
 * Abstract base for bindings that show a ProfileViewModel. It holds seven view references, passed
 * in once by the subclass constructor, and the currently bound profile, and leaves observation and
 * rebinding to the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract  class ProfileBinding2 extends ViewDataBinding {
  public final CustomCompatTextView nameText;

  public final CustomCompatTextView emailText;

  public final AppCompatButton editButton;

  public final CustomCompatTextView phoneText;

  public final CustomCompatTextView addressText;

  public final CustomCompatTextView planText;

  public final CustomCompatTextView statusText;

  /**
   * This is assigned by the subclass's setProfile; nothing in this class reads it.
   */
  protected ProfileViewModel profile;

  /**
   * The int is passed straight to ViewDataBinding; the subclass passes its count of observation
   * slots.
   */
  protected ProfileBinding2(Object _bindingComponent, View root, int dummy,
      CustomCompatTextView nameText, CustomCompatTextView emailText, AppCompatButton editButton,
      CustomCompatTextView phoneText, CustomCompatTextView addressText,
      CustomCompatTextView planText, CustomCompatTextView statusText) {
    super(_bindingComponent, root, dummy);
    this.nameText = nameText;
    this.emailText = emailText;
    this.editButton = editButton;
    this.phoneText = phoneText;
    this.addressText = addressText;
    this.planText = planText;
    this.statusText = statusText;
  }

  public abstract void setProfile(ProfileViewModel profile);
}
