/*
 * Binds a SubscriptionProviderItem to a card row showing a title, a subtitle, an icon and a tinted
 * action icon. A click on the inner container goes through ClickHandler to the item's onClick.
 * setItem and item change notifications set bit 1, and invalidateAll sets bit 2, which also
 * attaches the listener. executeBindings takes a snapshot of the flags, reads every item property
 * in one pass and writes all five view properties whenever either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.binding.util.ItemViewModel;
import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionProviderItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public  class CardItemBinding extends IconTextBinding implements ClickHandler.ClickCallback {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // With no id map, all six views are located through binding tags.
    sViewsWithIds = null;
  }
  // views
  private final CardView card;
  private final RelativeLayout container;
  // listeners
  private final View.OnClickListener clickListener;

  @Override
  public final void onClick(int _sourceId, View callbackArg_0) {
    // The item is read once into a local, so the check and the call use the same reference, and
    // the clicked view is passed on; with no item the click does nothing.
    final ItemViewModel onClickHandlerOtherModel = item;
    final boolean onClickHandlerOtherModelJavaLangObjectNull = onClickHandlerOtherModel != null;

    if (onClickHandlerOtherModelJavaLangObjectNull) {
      onClickHandlerOtherModel.onClick(callbackArg_0);
    }
  }

  // bit 0: item changed, bit 1: full rebind
  private long mDirtyFlags = -1;

  public CardItemBinding(DataBindingComponent _bindingComponent, View root) {
    // Six views, indices 0 to 5: card 0, container 1, icon 2, subtitle 3, action icon 4, title 5.
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 matches the single observation slot, 0, used for the item.
    super(bindingComponent, root, 1
      , (CustomCompatTextView) bindings[5], (CustomCompatTextView) bindings[3], (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[4]);
    this.titleView.setTag(null);
    this.card = (CardView) bindings[0];
    this.card.setTag(null);
    this.container = (RelativeLayout) bindings[1];
    this.container.setTag(null);
    this.subtitleView.setTag(null);
    this.iconView.setTag(null);
    this.actionIconView.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final SubscriptionProviderItem item = this.item;
    // Both bits share one path, so a new item and a full rebind each refresh every text, icon and
    // color.
    final long itemDirtyFlags = dirtyFlags & 3;
    String subtitleItemSubtitle = null;
    boolean subtitleItemSubscribed = false;
    String titleItemTitle;
    int subtitleItemIconResId;
    int subtitleItemStatusIconResId;
    int actionIconTint;
    int titleTextColor = 0;
    if (itemDirtyFlags != 0) {
      if (item != null) {
        subtitleItemSubscribed = item.isSubscribed();
        subtitleItemStatusIconResId = item.getStatusIconResId();
        subtitleItemSubtitle = item.getSubtitle();
        titleItemTitle = item.getTitle();
        subtitleItemIconResId = item.getIconResId();
      }
      else {
        // With no item, the texts are null and the resource ids are 0. Since subscribed stays
        // false, both colors take active_color.
        subtitleItemSubtitle = null;
        titleItemTitle = null;
        subtitleItemIconResId = 0;
        subtitleItemStatusIconResId = 0;
      }
      if (itemDirtyFlags != 0) {
        if (subtitleItemSubscribed) {
          dirtyFlags |= 8 | 32;
        }
        else {
          dirtyFlags |= 4 | 16;
        }
      }
      // subscribed items are shown in the inactive color
      actionIconTint = subtitleItemSubscribed ? getColorFromResource(this.actionIconView, R.color.non_active_color) : getColorFromResource(this.actionIconView, R.color.active_color);
      // The title color follows the same rule as the icon tint; getColorFromResource resolves each
      // color through the view it is given.
      titleTextColor = subtitleItemSubscribed ? getColorFromResource(this.titleView, R.color.non_active_color) : getColorFromResource(this.titleView, R.color.active_color);
    }
    else {
      titleItemTitle = null;
      subtitleItemIconResId = 0;
      subtitleItemStatusIconResId = 0;
      actionIconTint = 0;
    }
    if ((dirtyFlags & 3) != 0) {
      TextViewBindingAdapter.setText(this.titleView, titleItemTitle);
      this.titleView.setTextColor(titleTextColor);
      TextViewBindingAdapter.setText(this.subtitleView, subtitleItemSubtitle);
      ImageBindings.setImageResourceId(this.iconView, subtitleItemIconResId);
      ImageBindings.setIconWithTint(this.actionIconView, subtitleItemStatusIconResId, actionIconTint);
    }
    if ((dirtyFlags & 2) != 0) {
      // The listener is attached only on a full rebind, so item changes reuse it.
      this.container.setOnClickListener(clickListener);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces pending bits with bit 2, which passes both the mask 3 and the listener
        // check.
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Only variable id 30 is handled; other ids return false.
      if (30 == variableId) {
        setItem((SubscriptionProviderItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setItem(SubscriptionProviderItem item) {
    // Slot 0 moves to the new item, so its later any-property notifications reach onChangeItem.
    updateRegistration(0, item);
    this.item = item;
    synchronized(this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object localFieldObj, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeItem((SubscriptionProviderItem) localFieldObj, fieldId);
      }
    }
    return false;
  }
  private boolean onChangeItem(SubscriptionProviderItem localReference, int fieldId) {
      // Only fieldId 0 (any property) is acted on; a notification for a single property returns
      // false and causes no rebind.
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 1;
        }
        return true;
      }
    return false;
  }
}
