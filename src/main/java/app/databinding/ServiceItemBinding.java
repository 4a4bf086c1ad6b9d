/*
 * Binds one channel service item to a card showing the channel count, name and label texts, a
 * poster thumbnail and a click listener, plus two views whose visibility follows the
 * unsubscribe-blocked state. It also owns a nested SubscriptionStateBinding included inside a
 * frame, and it passes pending checks, full invalidation and every binding pass on to that child.
 * The item is observed as local field 0: a whole-object change sets 0x1 and property 15 sets 0x2.
 * executeBindings clears the bits and rewrites only the views those bits cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ServiceItemBinding extends ServiceBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten slots in total; the frame at index 3 includes the service_subscribed_indicator layout,
    // and that layout's binding is placed in slot 8.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(3, new String[] {"service_subscribed_indicator"}, new int[] {8}, new int[] {R.layout.service_subscribed_indicator});
    sViewsWithIds = new SparseIntArray();
    // The guideline has an id but no expressions, so it is mapped by id into slot 9 and handed to
    // the base class.
    sViewsWithIds.put(R.id.guideline2, 9);
  }

  // views
  private final ConstraintLayout mboundView0;

  private final CardView mboundView1;

  private final ImageView mboundView2;

  private final FrameLayout mboundView3;

  private final SubscriptionStateBinding mboundView8;

  // variables
  private ServiceClickListener mModelOnClickAndroidViewViewOnClickListener;
  private final ImageView mboundView4;

  // 0x1: model, 0x2: unsubscribe-blocked property, 0x4: everything
  private long mDirtyFlags = -1L;

  public ServiceItemBinding(DataBindingComponent bindingComponent, View root) {
    // Slots: 0 the root, 1 the card, 2 the poster, 3 the indicator frame, 4 the second image, 5
    // the name, 6 the title, 7 the date, 8 the included binding and 9 the guideline.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ServiceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (CustomCompatTextView) bindings[6]
        , (Guideline) bindings[9]
        , (CustomCompatTextView) bindings[5]
        , (CustomCompatTextView) bindings[7]
        );
    this.titleView.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (CardView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (FrameLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView8 = (SubscriptionStateBinding) bindings[8];
    // Makes this binding the container of the included indicator binding, so the two are linked
    // for rebinding.
    setContainedBinding(this.mboundView8);
    this.mboundView4 = (ImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.nameView.setTag(null);
    this.dateView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included indicator counts as pending work for this item as well.
    if (mboundView8.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 4;
    }
    // Invalidates the child first so that the next pass rewrites both layouts.
    mboundView8.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only slot 0 exists, which matches the single local field passed to super and the
        // registration made in setModel.
        return onModelChanged((ChannelServiceItem) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (30 == variableId) {
      setModel((ChannelServiceItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private boolean onModelChanged(ChannelServiceItem Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // Property 15 affects only the two visibility views, so it sets 0x2 and leaves the texts,
    // image and click listener untouched.
    if (fieldId == 15) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public void setModel(ChannelServiceItem Model) {
    // Moves observation to the new item; the item itself is stored in the base class field
    // service.
    updateRegistration(0, Model);
    this.service = Model;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    ChannelServiceItem model = this.service;
    long modelDirtyFlags = dirtyFlags & 0x7L;
    String modelUrl = null;
    ServiceClickListener modelOnClickAndroidViewViewOnClickListener = null;
    String modelGetServiceName;
    String modelGetChannelsCountText;
    boolean modelIsUnsubscribeBlocked;
    boolean flag;
    String modelGetServiceLabel;

    if (modelDirtyFlags != 0) {
      // Texts, listener and poster are recomputed only for a new item or a full refresh.
      if ((dirtyFlags & 0x5L) != 0) {
        ChannelService modelService;
        if (model != null) {
          modelService = model.getChannelService();
          modelGetServiceName = model.getServiceName();
          ServiceClickListener listener = mModelOnClickAndroidViewViewOnClickListener;
          if (listener == null) {
            listener = new ServiceClickListener();
            mModelOnClickAndroidViewViewOnClickListener = listener;
          }
          // The single listener instance is reused and re-pointed at the current item.
          modelOnClickAndroidViewViewOnClickListener = listener.bind(model);
          modelGetChannelsCountText = model.getChannelsCountText();
          modelGetServiceLabel = model.getServiceLabel();
        } else {
          modelService = null;
          modelGetServiceName = null;
          modelOnClickAndroidViewViewOnClickListener = null;
          modelGetChannelsCountText = null;
          modelGetServiceLabel = null;
        }
        // The poster URL comes from the channel service's nested service; if either of them is
        // null, modelUrl stays null and loadPosterThumbnail receives null.
        ServiceModel modelServiceService = modelService != null ? modelService.getService() : null;
        if (modelServiceService != null) {
          modelUrl = modelServiceService.getSrcImgFile();
        }
      } else {
        modelGetServiceName = null;
        modelOnClickAndroidViewViewOnClickListener = null;
        modelGetChannelsCountText = null;
        modelGetServiceLabel = null;
      }
      // With no item, blocked is false, so mboundView3 gets toVisibilityFlag(false) and
      // mboundView4 gets toVisibilityFlag(true).
      modelIsUnsubscribeBlocked = model != null ? model.isUnsubscribeBlocked() : false;
      flag = !modelIsUnsubscribeBlocked;
    } else {
      modelUrl = null;
      modelGetServiceLabel = null;
      modelGetServiceName = null;
      modelGetChannelsCountText = null;
      modelIsUnsubscribeBlocked = false;
      flag = false;
    }

    if ((dirtyFlags & 0x5L) != 0) {
      // titleView shows the channels count text and dateView shows the service label, not a date.
      TextViewBindingAdapter.setText(this.titleView, modelGetChannelsCountText);
      this.mboundView1.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
      ImageBindings.loadPosterThumbnail(this.mboundView2, modelUrl);
      TextViewBindingAdapter.setText(this.nameView, modelGetServiceName);
      TextViewBindingAdapter.setText(this.dateView, modelGetServiceLabel);
    }
    // Example: property 15 fires and onModelChanged sets 0x2. Because 0x2 & 0x7 is nonzero, both
    // visibilities are recomputed from isUnsubscribeBlocked. Because 0x2 & 0x5 is zero, the texts,
    // poster and click listener stay as they were.
    if (modelDirtyFlags != 0) {
      this.mboundView3.setVisibility(ImageBindings.toVisibilityFlag(modelIsUnsubscribeBlocked));
      this.mboundView4.setVisibility(ImageBindings.toVisibilityFlag(flag));
    }
    // Runs on every pass, whether or not any bits were set, so the included indicator's own
    // pending changes are applied here.
    ViewDataBinding.executeBindingsOn(this.mboundView8);
  }

    /**
     * Sends card clicks to the item it was last bound to; bind returns null for a null item, which
     * leaves the card with no listener.
     */
    public static class ServiceClickListener implements View.OnClickListener {
        private ChannelServiceItem model;
        public ServiceClickListener bind(ChannelServiceItem model) {
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.model.onClick(view);
        }
    }
}
