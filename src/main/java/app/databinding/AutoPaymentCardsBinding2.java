/*
 * Binds a card list screen to a BaseListFragment.ListState: the list adapter, a title, a
 * placeholder icon, a progress bar, and an empty state shown through the title and icon. Four
 * observables of the state (empty, title, loading, placeholderRes) are registered in slots 0 to 3
 * during executeBindings, and a change to each sets its own dirty bit. setModel sets 0x10 and
 * invalidateAll sets 0x20. executeBindings reads only the values behind the bits that are set, and
 * writes each view only when a mask of the bits it depends on matches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class AutoPaymentCardsBinding2 extends BaseAutoPaymentsCardsBinding {

    /**
     * With no includes and no id-mapped views, all five slots are filled from the views' binding
     * tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final CustomCompatTextView titleView;

    // dirty flag
    private long dirtyFlags = -1L;

    public AutoPaymentCardsBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AutoPaymentCardsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves observer slots 0 to 3 for empty, title, loading and
        // placeholderRes.
        super(bindingComponent, root, 4
                , (AppCompatImageView) bindings[2]
                , (ProgressBar) bindings[1]
                , (RecyclerView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 4 is the title text view, which is also part of the empty state.
        this.titleView = (CustomCompatTextView) bindings[4];
        this.titleView.setTag(null);
        this.cardIcon.setTag(null);
        this.progressBar.setTag(null);
        this.cardList.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x20, which every view mask in executeBindings
        // includes, so the first pass binds everything.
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
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 40 expects a ListState; a value of another type makes the cast throw
        // ClassCastException.
        if (40 == variableId) {
            setModel((BaseListFragment.ListState) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the state and sets 0x10; its observables are registered in executeBindings, so
     * replacing the state also moves the four listeners onto the new state's fields.
     */
    public void setModel(@Nullable BaseListFragment.ListState Model) {
        this.mViewModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; an unknown slot
        // returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeIsEmpty((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeIsLoading((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePlaceholder((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these helpers reacts only to field id 0 and sets one bit: empty 0x1, title 0x2,
     * loading 0x4, placeholder 0x8; returning true makes the base class schedule a rebind.
     */
    private boolean onChangeIsEmpty(ObservableBoolean IsEmpty, int fieldId) {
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
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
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
    private boolean onChangeIsLoading(ObservableBoolean IsLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePlaceholder(ObservableField<Integer> Placeholder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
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
            // Snapshot and clear under the lock; changes that arrive while binding set bits for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseListFragment.ListState model = mViewModel;
        // These defaults apply when the state or one of its observables is null: no adapter, null
        // title, not loading, icon resource 0.
        androidx.recyclerview.widget.ListAdapter listAdapterPaymentCardModel = null;
        boolean isEmptyModelIsEmptyGet = false;
        String titleModelTitleGet = null;
        ObservableBoolean isLoadingModelIsLoading = null;
        boolean isLoadingModelIsLoadingGet = false;
        boolean notIsLoadingModelIsLoadingGet = false;
        int cardIconImageResource = 0;
        int emptyViewVisibility = 0;

        // 0x3f is the union of all six input bits; if none is set, none of the blocks below runs.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Mask 0x35 (empty, loading, state, invalidate) is used because the empty-state
            // visibility depends on both empty and loading.
            if ((dirtyFlags & 0x35L) != 0) {
                    ObservableBoolean isEmptyModelIsEmpty = null;
                    if (model != null) {
                        // read model.empty
                        isEmptyModelIsEmpty = model.getEmpty();
                    }
                    // Registering null when there is no state drops any listener left on the
                    // previous state's empty field.
                    updateRegistration(0, isEmptyModelIsEmpty);

                    if (isEmptyModelIsEmpty != null) {
                        // read model.empty.get()
                        isEmptyModelIsEmptyGet = isEmptyModelIsEmpty.get();
                    }
                    // Bits 0x200 and 0x100 live only in this local copy and record which branch
                    // was taken; 0x200 makes the loading value be read below.
                    if(isEmptyModelIsEmptyGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
            }
            // The adapter is read again only when the state itself is replaced or everything is
            // invalidated, never on a field change.
            if ((dirtyFlags & 0x30L) != 0) {
                    if (model != null) {
                        // read model.asyncListAdapter
                        listAdapterPaymentCardModel = model.getAsyncListAdapter();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    ObservableField<String> titleModel = null;
                    if (model != null) {
                        // read model.title
                        titleModel = model.getTitle();
                    }
                    updateRegistration(1, titleModel);

                    if (titleModel != null) {
                        // read model.title.get()
                        titleModelTitleGet = titleModel.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (model != null) {
                        // read model.loading
                        isLoadingModelIsLoading = model.getLoading();
                    }
                    updateRegistration(2, isLoadingModelIsLoading);

                    if (isLoadingModelIsLoading != null) {
                        // read model.loading.get()
                        isLoadingModelIsLoadingGet = isLoadingModelIsLoading.get();
                    }
                    // read !model.loading.get()
                    notIsLoadingModelIsLoadingGet = !isLoadingModelIsLoadingGet;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    ObservableField<Integer> placeholderModelCount = null;
                    if (model != null) {
                        // read model.placeholderRes
                        placeholderModelCount = model.getPlaceholderRes();
                    }
                    // Registering null when there is no state drops any listener left on the
                    // previous state's placeholder field.
                    updateRegistration(3, placeholderModelCount);

                    // safeUnbox turns a null Integer, from a missing state or an unset field, into
                    // 0.
                    cardIconImageResource = ViewDataBinding.safeUnbox(
                            placeholderModelCount != null ? placeholderModelCount.get() : null);
            }
        }
        if((dirtyFlags & 0x200L) != 0) {
                // When empty is true the empty-state test needs loading, so it is read here even
                // if 0x34 was not set, for example when only empty changed.
                ObservableBoolean loading = model != null ? model.getLoading() : isLoadingModelIsLoading;
                updateRegistration(2, loading);

                if (loading != null) {
                    // read model.loading.get()
                    isLoadingModelIsLoadingGet = loading.get();
                }
                // read !model.loading.get()
                notIsLoadingModelIsLoadingGet = !isLoadingModelIsLoadingGet;
        }
        if ((dirtyFlags & 0x35L) != 0) {
                // read model.empty.get() ? !model.loading.get() : false
                boolean showEmptyView = isEmptyModelIsEmptyGet ? notIsLoadingModelIsLoadingGet : false;
                if(showEmptyView) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }

                emptyViewVisibility = showEmptyView ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x32L) != 0) {
            // Text changes under mask 0x32, while the title's visibility is set separately under
            // 0x35.
            TextViewBindingAdapter.setText(this.titleView, titleModelTitleGet);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            this.titleView.setVisibility(emptyViewVisibility);
            // The icon shares the title's visibility, so both appear only in the empty,
            // not-loading state.
            this.cardIcon.setVisibility(emptyViewVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // With no placeholder this passes resource id 0.
            ImageBindings.setImageResourceId(this.cardIcon, cardIconImageResource);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The progress bar gets the flag for loading and the list the flag for its negation,
            // both from the same value.
            this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(isLoadingModelIsLoadingGet));
            this.cardList.setVisibility(ImageBindings.toVisibilityFlag(notIsLoadingModelIsLoadingGet));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null state sets a null adapter on the list.
            this.cardList.setAdapter(listAdapterPaymentCardModel);
        }
    }
}
