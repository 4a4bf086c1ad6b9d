/*
 * Binds a list item that shows a label in a text view, shows a progress bar while no label is set,
 * and switches the text between a short and a long form on click. The PlayerViewModel itself is
 * observed on slot 0 and its expanded flag on slot 1. Changes to either, a new label, or
 * invalidateAll set dirty bits, which executeBindings turns into a max line count, the text and
 * the progress visibility. Clicks on the title reach onClick through a ClickHandler with source id
 * 1, and onClick asks the model to toggle expansion.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class BalanceItemBinding extends ItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout frame;
    @NonNull
    private final CustomCompatTextView titleView;
    @NonNull
    private final ProgressBar progress;
    /**
     * Created once in the constructor and attached to the title on the invalidate pass.
     */
    private final View.OnClickListener onClickListener;

    // dirty flag
    private long dirtyFlags = -1L;

    public BalanceItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BalanceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for the model, 1 for its expanded flag.
        super(bindingComponent, root, 2
        );
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.titleView = (CustomCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.progress = (ProgressBar) bindings[2];
        this.progress.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one this binding creates; clicks come back to onClick.
        this.onClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the invalidate bit; it is in both masks used by executeBindings and alone
            // causes the click listener to be attached.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 40 takes the PlayerViewModel and id 56 the label; any other id returns false.
        if (40 == variableId) {
            setViewModel((PlayerViewModel) variable);
        } else
        if (56 == variableId) {
            setLabel((String) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayerViewModel Model) {
        // Registering the new model on slot 0 also drops the listener on the previous one; a null
        // model only drops it.
        updateRegistration(0, Model);
        this.mViewModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            // Bit 0x4 drives both the label text and the progress visibility.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((PlayerViewModel) object, fieldId);
            case 1 :
                return onChangeExpanded((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(PlayerViewModel Model, int fieldId) {
        // Only field id 0 marks the model dirty; other property ids return false and cause no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeExpanded(ObservableBoolean Expanded, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean modelExpandedGet = false;
        int modelExpandedMaxLines = 0;
        PlayerViewModel model = mViewModel;
        String label = mLabel;
        boolean labelIsNull = false;
        ObservableBoolean modelExpanded = null;

        // 0xb covers model, expanded and invalidate, because replacing the model can replace its
        // expanded observable too.
        if ((dirtyFlags & 0xbL) != 0) {

                if (model != null) {
                    // read model.expanded
                    modelExpanded = model.expanded;
                }
                // Slot 1 follows the expanded observable of the current model, or holds none when
                // the model is null.
                updateRegistration(1, modelExpanded);

                if (modelExpanded != null) {
                    // read model.expanded.get()
                    modelExpandedGet = modelExpanded.get();
                }
                if(modelExpandedGet) {
                        // 0x20 and 0x10 only record the chosen branch in this local copy.
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read model.expanded.get() ? 25 : 4
                modelExpandedMaxLines = modelExpandedGet ? 25 : 4;
        }
        // labelIsNull stays false unless a label pass runs, and it is only read under the same 0xc
        // mask.
        if ((dirtyFlags & 0xcL) != 0 && label == null) {
                labelIsNull = true;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.titleView.setMaxLines(modelExpandedMaxLines);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Set only on invalidation passes; the listener is final, so there is nothing to
            // refresh later.
            this.titleView.setOnClickListener(this.onClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, label);
            // The progress bar gets the flag for a missing label, so any label, even an empty
            // string, flips it.
            this.progress.setVisibility(ImageBindings.toVisibilityFlag(labelIsNull));
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        PlayerViewModel model = mViewModel;
        if (model != null) {
            // If this changes model.expanded, the slot-1 listener sets 0x2 and the next pass
            // updates the max lines.
            model.toggleExpanded();
        }
    }
}
