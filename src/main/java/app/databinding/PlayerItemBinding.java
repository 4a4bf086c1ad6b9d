/*
 * Declares the base for a title row that holds a nullable TitleViewModel and a nullable text
 * string, each with an abstract setter. It has no view fields, so the concrete binding keeps its
 * own view references.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.player.title.PlayerTitleFragment;

public abstract class PlayerItemBinding extends ViewDataBinding {
  @Nullable
  protected PlayerTitleFragment.TitleViewModel item;
  @Nullable
  protected String text;

  protected PlayerItemBinding(@Nullable final Object bindingComponent, @NonNull final View root,
                              final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setItem(@Nullable PlayerTitleFragment.TitleViewModel item);

  public abstract void setText(@Nullable String text);
}
