/*
 * Binds one history entry to a card showing a title, a poster image, a progress bar and a
 * selection marker. It observes two sources: the view model as local field 0 and its selected
 * ObservableBoolean as local field 1. Each change sets a bit in mDirtyFlags, and executeBindings
 * clears the bits and recomputes only the groups those bits cover. One HistoryClickListener is
 * created lazily and re-pointed at each new model, so card clicks go to the current model.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class HistoryItemBinding3 extends HistoryBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final LinearLayout root;

  private final CardView mboundView1;

  private final CustomCompatTextView mboundView2;

  private final ImageView mboundView3;

  private final ImageView mboundView4;

  // variables
  private HistoryClickListener mModelOnClickAndroidViewViewOnClickListener;

  // 0x1: model, 0x2: model.selected, 0x4: everything
  private long mDirtyFlags = -1L;

  public HistoryItemBinding3(DataBindingComponent bindingComponent, View root) {
    // The six slots are: 0 the root, 1 the card, 2 the title text, 3 the poster image, 4 the
    // selection image and 5 the progress bar.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private HistoryItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 reserves registration slots for the model and for its selected
    // flag.
    super(bindingComponent, root, 2
        , (ProgressBar) bindings[5]
        );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.mboundView1 = (CardView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (CustomCompatTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (ImageView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (ImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.progressBar.setTag(null);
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
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 4 is the everything bit, and it falls inside both masks used in executeBindings, 0x5 and
      // 0x7, so every view is rewritten.
      mDirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Dispatches by registration slot: slot 0 is registered to the model in setModel, and slot
        // 1 to model.selected in executeBindings.
        return onModelChanged((HistoryItemViewModel) object, fieldId);
      case 1 :
        return onSelectedChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only id 30 is accepted; any other id returns false and changes nothing.
    if (30 == variableId) {
      setModel((HistoryItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private boolean onModelChanged(HistoryItemViewModel Model, int fieldId) {
    // Only fieldId 0, a change reported for the whole object, marks the model dirty; a change to a
    // single property is ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onSelectedChanged(ObservableBoolean Selected, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setModel(HistoryItemViewModel Model) {
    // Registering before storing moves the observer from the previous model to this one, so the
    // old model's changes stop reaching this binding; a null model only drops the registration.
    updateRegistration(0, Model);
    this.model = Model;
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
    HistoryItemViewModel model = this.model;
    // Any of the three bits means at least the selection marker has to be recomputed.
    long modelOrSelectedDirtyFlags = dirtyFlags & 0x7L;
    ObservableBoolean selected = null;
    String modelTitle = null;
    boolean modelTitleEmpty = false;
    int modelProgress;
    HistoryClickListener modelOnClickAndroidViewViewOnClickListener;
    boolean notSelected;
    String modelItemUrl;
    boolean modelProgressLessThanZero;

    if (modelOrSelectedDirtyFlags != 0) {
      // Title, listener, progress and image URL are reloaded only for a model or everything
      // change; on a selected-only change they are skipped here and not written below.
      if ((dirtyFlags & 0x5L) != 0) {
        HistoryItem modelItem;
        if (model != null) {
          modelProgress = model.getProgress();
          modelTitle = model.getItem().getTitle();
          // The listener is kept in a field and reused, so a rebind does not allocate a new one
          // for each model.
          HistoryClickListener listener = mModelOnClickAndroidViewViewOnClickListener;
          if (listener == null) {
            listener = new HistoryClickListener();
            mModelOnClickAndroidViewViewOnClickListener = listener;
          }
          // Inside this branch the model is non-null, so bind returns the shared listener itself,
          // now pointing at this model.
          modelOnClickAndroidViewViewOnClickListener = listener.bind(model);
          modelItem = model.getItem();
        } else {
          modelTitle = null;
          modelOnClickAndroidViewViewOnClickListener = null;
          modelItem = null;
          modelProgress = 0;
        }
        // A negative progress value becomes the flag passed to setVisibleOrGone for the progress
        // bar.
        modelProgressLessThanZero = modelProgress < 0;
        modelTitleEmpty = TextUtils.isEmpty(modelTitle);
        modelItemUrl = modelItem != null ? modelItem.getSrcImgFile() : null;
      } else {
        modelTitle = null;
        modelOnClickAndroidViewViewOnClickListener = null;
        modelItemUrl = null;
        modelProgress = 0;
        modelProgressLessThanZero = false;
      }
      if (model != null) {
        selected = model.selected;
      }
      // Registration is redone on every pass so the observer follows model.selected even after the
      // model is replaced; with no model it registers null and drops the old flag.
      updateRegistration(1, selected);
      // a missing selection state counts as not selected
      notSelected = selected != null ? !selected.get() : true;
    } else {
      modelItemUrl = null;
      modelOnClickAndroidViewViewOnClickListener = null;
      modelProgress = 0;
      modelProgressLessThanZero = false;
      notSelected = false;
    }

    // Example: model.selected changes from false to true, so onSelectedChanged sets 0x2. Because
    // 0x2 & 0x7 is nonzero, the marker gets notSelected false. Because 0x2 & 0x5 is zero, the
    // card, title, image and progress stay as they were.
    if ((dirtyFlags & 0x5L) != 0) {
      this.mboundView1.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
      TextViewBindingAdapter.setText(this.mboundView2, modelTitle);
      ImageBindings.setVisibleOrGone(this.mboundView2, modelTitleEmpty);
      ImageBindings.loadVodPlaceholder(this.mboundView3, modelItemUrl);
      this.progressBar.setProgress(modelProgress);
      ImageBindings.setVisibleOrGone(this.progressBar, modelProgressLessThanZero);
    }
    if (modelOrSelectedDirtyFlags != 0) {
      // notSelected is true both when the flag is false and when there is no selected flag at all.
      ImageBindings.setVisibleOrInvisible(this.mboundView4, notSelected);
    }
  }

    /**
     * Forwards card clicks to the model it was last bound to. It is attached only while that model
     * is non-null, because bind returns null otherwise.
     */
    public static class HistoryClickListener implements View.OnClickListener {
        private HistoryItemViewModel model;
        public HistoryClickListener bind(HistoryItemViewModel model) {
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // There is no null check because the card only receives this listener after bind
            // returned it for a non-null model.
            this.model.onClick(view);
        }
    }
}
