/*
 * Binds a SelectableItem to a card row. The item's selected state switches between showing the
 * icon and label and showing a progress bar, and a click on the card runs the item's selector.
 * Setters and observed changes set bits in dirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock and updates only the views they cover. The item is
 * observed as local field 0 and its selected field as local field 1, and both report back through
 * onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.generated.callback.ClickHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.SelectableItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class AutoPaymentCardsBindingImpl extends AutoPaymentCardsBinding implements ClickHandler.ClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final CardView cardView;
  @NonNull
  private final ProgressBar progress;
  @NonNull
  private final View.OnClickListener clickCallback;

  /**
   * Bit 1 marks a new or changed item, bit 2 a change of its selected field, and bit 4 a full
   * refresh. The -1 start becomes 4 once the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1;

  public AutoPaymentCardsBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    // mapBindings collects four views into an array ordered card, progress, icon, label, which the
    // private constructor then casts by index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private AutoPaymentCardsBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 2, (AppCompatImageView) bindings[2], (CustomCompatTextView) bindings[3]);
    this.icon.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.progress = (ProgressBar) bindings[1];
    this.progress.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    clickCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    final boolean viewModelIsSelectedGet;
    final boolean invviewModelIsSelectedGet;
    final SelectableItem type = viewModel;
    int label = 0;
    ObservableField<Boolean> selected = null;
    // Mask 7 lets any of the three bits refresh visibility and clickability. The label text uses
    // mask 5, so a change of selected alone leaves the text as it was.
    final long dirtyFlag = dirtyFlags & 7L;
    if (dirtyFlag != 0L) {
      if (type != null) {
        selected = type.getSelected();
      }
      // Registering even when selected is null lets the base class drop the listener it held on a
      // previous item's field.
      updateRegistration(1, selected);
      // safeUnbox turns a missing item, field or value into false, so with no item the row is
      // treated as unselected and the card stays clickable.
      viewModelIsSelectedGet = ViewDataBinding.safeUnbox(selected != null ? selected.get() : null);
      invviewModelIsSelectedGet = ViewDataBinding.safeUnbox(Boolean.valueOf(!viewModelIsSelectedGet));
      if ((dirtyFlags & 5L) != 0L && type != null) {
        label = type.getIndex();
      }
    }
    else {
      viewModelIsSelectedGet = false;
      invviewModelIsSelectedGet = false;
    }

    if (dirtyFlag != 0L) {
      this.icon.setVisibility(ImageBindings.toVisibilityFlag(invviewModelIsSelectedGet));
      // Example: selected true gives false here, so the card stops taking clicks, and progress
      // gets the opposite visibility flag to the icon and label.
      ViewBindingAdapter.setOnClick(this.cardView, this.clickCallback, invviewModelIsSelectedGet);
      this.progress.setVisibility(ImageBindings.toVisibilityFlag(viewModelIsSelectedGet));
      this.label.setVisibility(ImageBindings.toVisibilityFlag(invviewModelIsSelectedGet));
    }

    if ((dirtyFlags & 5L) != 0L) {
      this.label.setText(label);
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
      // Overwriting rather than or-ing discards pending bits, which is enough because 4 alone
      // passes both masks in executeBindings.
      dirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object data) {
    boolean variableSet = true;
    // Only variable id 30 is accepted; any other id returns false, which tells the caller the
    // variable does not belong to this layout.
    if (30 == variableId) {
      setViewModel((SelectableItem) data);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable final SelectableItem _viewModel) {
    updateRegistration(0, _viewModel);
    this.viewModel = _viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((SelectableItem) object, fieldId);
      case 1 :
        return onChangeViewModelField((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(SelectableItem viewModel, int fieldId) {
    // Only field id 0 marks the binding dirty. Any other field id returns false and causes no
    // rebind.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelField(ObservableField<Boolean> viewModelField, int fieldId) {
    // Sets bit 2, which refreshes visibility and clickability but not the label text.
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
    // The item is read at click time, so a click after setViewModel(null) does nothing; a null
    // selector is skipped as well.
    final SelectableItem item = viewModel;
    final boolean javaLangObjectNull = item != null;
    if (javaLangObjectNull) {
      final Function0<Unit> click = item.getSelector();
      final boolean clickJavaLangObjectNull = click != null;
      if (clickJavaLangObjectNull) {
        click.invoke();
      }
    }
  }
}
