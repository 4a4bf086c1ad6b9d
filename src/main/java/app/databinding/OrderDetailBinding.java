/*
 * Binds one DetailOrderModel to a row of three text views: the commit date, the order's toString
 * text and its formatted price, with the details and price in a highlight or white colour.
 * setOrder stores the model and flags bit 0x1, invalidateAll flags bit 0x2, and both call
 * requestRebind. executeBindings takes and clears the flags under the instance lock and, when
 * either bit is set, recomputes and writes all three texts and both colours together. The model is
 * not observed (no local fields, onFieldChange always false), so later changes inside the same
 * order object show only after another setOrder or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.util.FeeFormatter;
import tv.privara.aca.api.model.DetailOrderModel;
import tv.privara.aca.common.TimeHelper;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class OrderDetailBinding extends BaseOrderDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sStaticBinding;

  private static final SparseIntArray sStaticViews;

  static {
    // No includes and no id-only views, so mapBindings returns just the four bound views.
    sStaticBinding = null;
    sStaticViews = null;
  }

  /**
   * Pending-change bits guarded by this object's lock: 0x1 for a newly set order, 0x2 for a full
   * rebind; the constructor's invalidateAll replaces the initial value with 0x2.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout detailContainer;

  private final CustomCompatTextView dateView;

  private final CustomCompatTextView detailsView;

  private final CustomCompatTextView priceView;

  public OrderDetailBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings gathers the layout's four views into an array whose positions 0 to 3 the private
    // constructor casts to the root container and the date, details and price views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sStaticBinding, sStaticViews));
  }

  private OrderDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.detailContainer = (LinearLayout) bindings[0];
    this.detailContainer.setTag(null);
    this.dateView = (CustomCompatTextView) bindings[1];
    this.dateView.setTag(null);
    this.detailsView = (CustomCompatTextView) bindings[2];
    this.detailsView.setTag(null);
    this.priceView = (CustomCompatTextView) bindings[3];
    this.priceView.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first binding pass fills the row even if no order is ever set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 30 is accepted; any other id returns false so the caller learns this
    // binding has no such variable.
    if (30 == variableId) {
      setOrder((DetailOrderModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setOrder(DetailOrderModel order) {
    this.order = order;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // The dirty bit is set before notifying and scheduling, so the scheduled pass already sees the
    // new order.
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Flags are copied and cleared in one locked step, so a change arriving during this pass
      // sets fresh bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String orderToString = null;
    boolean orderIsReplenish = false;
    double orderPrice = 0d;
    int detailsViewColor = 0;
    int priceViewColor = 0;
    java.lang.String dateViewOrderCommitDateDayMonthFormat = null;
    long orderCommitDate = 0;
    java.lang.String priceViewOrderPriceFormatPrice = null;
    DetailOrderModel order = this.order;

    // With a null order the defaults stay: the details text is set to null, date and price are
    // formatted from 0, and white is used because orderIsReplenish stays false.
    if ((dirtyFlags & 0x3L) != 0) {

        if (order != null) {
          orderToString = order.toString();
          orderIsReplenish = order.isReplenish();
          orderPrice = order.price;
          orderCommitDate = order.commitDate;
        }
        if ((dirtyFlags & 0x3L) != 0) {
          if(orderIsReplenish) {
            dirtyFlags |= 0x8L;
          }
          else {
            dirtyFlags |= 0x4L;
          }
          if(orderIsReplenish) {
            dirtyFlags |= 0x20L;
          }
          else {
            dirtyFlags |= 0x10L;
          }
        }

        // replenishments are highlighted, other orders are shown in white
        if(orderIsReplenish) {
          detailsViewColor = getColorFromResource(detailsView, R.color.active_color);
          priceViewColor = getColorFromResource(priceView, R.color.active_color);
        }
        else {
          detailsViewColor = getColorFromResource(detailsView, android.R.color.white);
          priceViewColor = getColorFromResource(priceView, android.R.color.white);
        }
        dateViewOrderCommitDateDayMonthFormat = TimeHelper.dayMonthFormat().format(orderCommitDate);
        priceViewOrderPriceFormatPrice = FeeFormatter.formatPrice(orderPrice);
    }
    // The views are written only when bit 0x1 or 0x2 was pending; a pass with no bits leaves the
    // row untouched.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.dateView, dateViewOrderCommitDateDayMonthFormat);
      TextViewBindingAdapter.setText(this.detailsView, orderToString);
      this.detailsView.setTextColor(detailsViewColor);
      TextViewBindingAdapter.setText(this.priceView, priceViewOrderPriceFormatPrice);
      this.priceView.setTextColor(priceViewColor);
    }
  }
}
