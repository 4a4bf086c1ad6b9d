/*
 * Binds one text row against a TitleViewModel. The row shows its own text and uses the active
 * color when that text equals the model's current title. A click hands the row's text to the model
 * through setTitleText. The item is observed as local field 1 and its title field as local field
 * 0, so a title change recolors the row without a new setItem call. Setters and callbacks set
 * dirty bits and request a rebind; executeBindings takes and clears them under the lock and writes
 * only what those bits cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ui.player.title.PlayerTitleFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class PlayerItemBindingImpl extends PlayerItemBinding implements ClickHandler.ClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final CustomCompatTextView textView;
  @NonNull
  private final View.OnClickListener clickCallback;

  /**
   * Bit 1 marks a title change, bit 2 a new item, bit 4 new text and bit 8 a full refresh. The -1
   * start becomes 8 once the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1;

  public PlayerItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private PlayerItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 2);
    this.textView = (CustomCompatTextView) bindings[0];
    this.textView.setTag(null);
    setRootTag(root);
    clickCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    final PlayerTitleFragment.TitleViewModel itemField = item;
    final String textField = text;
    final long dirtyFlag = dirtyFlags & 0xfL;
    int textColor = 0;
    if (dirtyFlag != 0L) {
      String titleText = null;
      ObservableField<String> titleField = null;
      if (itemField != null) {
        titleField = itemField.title;
      }
      updateRegistration(0, titleField);
      if (titleField != null) {
        titleText = titleField.get();
      }
      boolean isActive = false;
      if (textField != null) {
        // The comparison is exact and case-sensitive. Example: text "News" against title "News"
        // gives the active color, while "news" or a null title gives the non-active one; null text
        // is never active.
        isActive = textField.equals(titleText);
      }
      if (dirtyFlag != 0L) {
        dirtyFlags |= isActive ? 32L : 16L;
      }
      textColor = isActive
          ? getColorFromResource(this.textView, R.color.active_color)
          : getColorFromResource(this.textView, R.color.non_active_color);
    }

    // The click listener is attached only on a full refresh, and the constructor's invalidateAll
    // leaves bit 8 set for the first bind.
    if ((dirtyFlags & 8L) != 0L) {
      this.textView.setOnClickListener(this.clickCallback);
    }
    // Mask 0xc refreshes the text only for new text or a full refresh; a title change alone just
    // recolors the row.
    if ((dirtyFlags & 0xcL) != 0L) {
      TextViewBindingAdapter.setText(this.textView, textField);
    }
    if ((dirtyFlags & 0xfL) != 0L) {
      this.textView.setTextColor(textColor);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object data) {
    boolean variableSet = true;
    // Variable id 40 routes to setItem and id 70 to setText; any other id returns false.
    if (40 == variableId) {
      setItem((PlayerTitleFragment.TitleViewModel) data);
    }
    else if (70 == variableId) {
      setText((String) data);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable final PlayerTitleFragment.TitleViewModel _item) {
    // Local field 1 now tracks the new item; its title field is registered separately during
    // executeBindings.
    updateRegistration(1, _item);
    this.item = _item;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }
  @Override
  public void setText(@Nullable final String _text) {
    this.text = _text;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(70);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemText((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeItem((PlayerTitleFragment.TitleViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeItemText(ObservableField<String> itemText, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItem(PlayerTitleFragment.TitleViewModel item, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  // callback impls
  @Override
  public final void onClick(final int sourceId, final View callbackArg_0) {
    final PlayerTitleFragment.TitleViewModel click = item;
    final String clickText = text;
    final boolean clickJavaLangObjectNull = click != null;
    if (clickJavaLangObjectNull) {
      // Nothing happens without an item. With one, the row passes its current text, possibly null,
      // to setTitleText.
      click.setTitleText(clickText);
    }
  }
}
