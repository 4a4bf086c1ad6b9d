/*
 * Binds a KeyedItemViewModel to a titled, collapsible row made of a header with a title and
 * optional click action, an icon area, and a RecyclerView of the model's items. Setters and
 * observable callbacks set bits in mDirtyFlags; executeBindings snapshots those bits and rebinds
 * only the affected views. One cached ProgramClickListener forwards clicks to the model. The
 * model's visible flag decides whether the list or the collapsed icon shows, and whether the icon
 * area takes clicks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.util.KeyedItemViewModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ResultListener;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class ProgramListBinding extends RecyclerBindingBase2 {

    // Views
    private final FrameLayout iconContainer;
    private final AppCompatImageView iconView;
    private final LinearLayout rootLayout;
    private final LinearLayout contentLayout;
    private final CustomCompatTextView titleText;
    private final CustomCompatTextView subtitleText;

    // View click listeners
    private ProgramClickListener clickListener;

    /**
     * Pending-work bits: 0x1 items list changed, 0x2 model set or wholly changed, 0x4 its visible
     * flag changed, 0x8 full rebind. executeBindings also adds 0x10 or 0x20 to record expanded or
     * collapsed.
     */
    private long mDirtyFlags = -1L;

    public ProgramListBinding(DataBindingComponent component, View root) {
        // Seven binding slots: 0–5 are this class's views and 6 is the RecyclerView handed to the
        // superclass.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private ProgramListBinding(DataBindingComponent component, View root, Object[] bindings) {
        // 3 observable slots: 0 the items list, 1 the model, 2 its visible flag, matching
        // onFieldChange.
        super(component, root, 3, (NotFocusableRecyclerView) bindings[6]);
        rootLayout = (LinearLayout) bindings[0]; // Root view initialization
        rootLayout.setTag(null);
        contentLayout = (LinearLayout) bindings[1];
        contentLayout.setTag(null);
        titleText = (CustomCompatTextView) bindings[2];
        titleText.setTag(null);
        subtitleText = (CustomCompatTextView) bindings[3];
        subtitleText.setTag(null);
        iconContainer = (FrameLayout) bindings[4];
        iconContainer.setTag(null);
        iconView = (AppCompatImageView) bindings[5];
        iconView.setTag(null);
        list.setTag(null);
        setRootTag(root);
        // Narrows the initial all-ones flags to 0x8, so the first pass binds everything, including
        // the layout manager.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes made during the pass set new bits for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Объект модели представления.
        final KeyedItemViewModel viewModel = this.viewModel;
        ResultListener action = null;
        ProgramClickListener listener;
        boolean collapsed;
        boolean listVisible;
        me.tatarka.bindingcollectionadapter.ItemView renderer;
        String title;
        boolean clickable;
        ObservableArrayList items;
        // 0xf covers every input bit. Inside it, 0xe (model, visible, full) drives the collapse
        // state, 0xb (items, model, full) the adapter data, and 0xa (model, full) the title and
        // action.
        if ((dirtyFlags & 0xfL) != 0) {
            // Свёрнутость списка и обработчик нажатия.
            if ((dirtyFlags & 0xeL) != 0) {
                final ObservableBoolean collapsedField;
                if (viewModel != null) {
                    ProgramClickListener cachedListener = clickListener;
                    if (cachedListener == null) {
                        cachedListener = new ProgramClickListener();
                        clickListener = cachedListener;
                    }
                    listener = cachedListener.bind(viewModel);
                    collapsedField = viewModel.visible;
                } else {
                    listener = null;
                    collapsedField = null;
                }
                // Moves the observation to the current model's visible field; with no model it is
                // dropped and the row counts as expanded.
                updateRegistration(2, collapsedField);
                // collapsed is the inverse of visible: visible=true gives collapsed=false and,
                // below, listVisible=true.
                collapsed = collapsedField != null ? !collapsedField.get() : false;
                if ((dirtyFlags & 0xeL) != 0) {
                    dirtyFlags |= collapsed ? 0x20L : 0x10L;
                }
                listVisible = !collapsed;
            } else {
                listener = null;
                listVisible = false;
                collapsed = false;
            }
            // Элементы списка и их разметка.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    items = viewModel.items;
                    renderer = viewModel.pager;
                } else {
                    items = null;
                    renderer = null;
                }
                // Registering the list in slot 0 means adding or removing items sets 0x1, which
                // rebinds only the adapter data.
                updateRegistration(0, items);
            } else {
                items = null;
                renderer = null;
            }
            // Заголовок и наличие действия.
            if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    title = viewModel.key;
                    action = viewModel.clickHandler;
                } else {
                    title = null;
                }
                // The header counts as clickable only when the model has a click handler; with no
                // model action stays null, giving false.
                clickable = action != null;
            } else {
                title = null;
                clickable = false;
            }
        } else {
            listener = null;
            title = null;
            renderer = null;
            items = null;
            listVisible = false;
            clickable = false;
            collapsed = false;
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // On a collapsed pass, clickable is re-read from the model even if the title block was
            // skipped. For example, a visible change alone (0x4) would otherwise leave it false.
            clickable = (viewModel != null ? viewModel.clickHandler : action) != null;
        }
        final long collapsedDirty = dirtyFlags & 0xeL;
        // The icon area takes clicks only while collapsed and only if a click handler exists:
        // visible=false with a handler gives true, and visible=true gives false.
        final boolean iconClickable = collapsedDirty != 0 && collapsed ? clickable : false;
        if ((dirtyFlags & 0xaL) != 0) {
            // The header gets the shared listener together with its clickable state, and the
            // subtitle is shown only when a click action exists.
            ViewBindingAdapter.setOnClick(contentLayout, listener, clickable);
            TextViewBindingAdapter.setText(titleText, title); // текст заголовка
            subtitleText.setVisibility(ImageBindings.toVisibilityFlag(clickable));
        }
        if (collapsedDirty != 0) {
            ViewBindingAdapter.setOnClick(iconContainer, listener, iconClickable);
            // Icon and list are exclusive: a collapsed row shows the icon and hides the list, and
            // an expanded one does the reverse.
            KeyedItemViewModel.setVisible(iconView, Boolean.valueOf(collapsed));
            KeyedItemViewModel.setVisible(list, Boolean.valueOf(listVisible));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The layout manager is set only on a full rebind because it does not depend on the
            // model; orientation 0 is LinearLayoutManager's horizontal.
            ImageBindings.setLayoutManager(list, me.tatarka.bindingcollectionadapter.LayoutManagers.linear(0, false));
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Binds the model's items with its pager wrapped as the adapter's item renderer; both
            // are null when there is no model.
            ImageBindings.bindRecyclerView(list, ImageBindings.wrapAdapter(renderer), items, null, null, null);
        }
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 40 is accepted; any other id returns false.
        if (40 == variableId) {
            setViewModel((KeyedItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(KeyedItemViewModel viewModel) {
        // Registering the model in slot 1 routes its whole-object changes to onChangeViewModel,
        // which sets the same 0x2 bit set here.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel; // приравнение значение viewModel к viewModel
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Returning true marks the binding dirty and schedules a rebind; an unknown slot returns
        // false.
        switch (localFieldId) { // Анализируем полученную переменную.
            case 0:
                return onChangeItems((ObservableArrayList) observable, fieldId);
            case 1:
                return onChangeViewModel((KeyedItemViewModel) observable, fieldId);
            case 2:
                return onChangeViewModelCProgramModelViewListAdapterViewModelVisible((ObservableBoolean) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeItems(ObservableArrayList items, int fieldId) {
        switch (fieldId) { // Анализируем полученную переменную.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(KeyedItemViewModel viewModel, int fieldId) {
        switch (fieldId) { // Анализируем полученную переменную.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the visible flag registered in slot 2; a change sets 0x4, which rebinds only the
     * collapse state and the header and icon click wiring.
     */
    private boolean onChangeViewModelCProgramModelViewListAdapterViewModelVisible(ObservableBoolean viewModelCProgramModelViewListAdapterViewModelVisible, int fieldId) {
        switch (fieldId) { // Анализируем полученную переменную.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    public static class ProgramClickListener implements View.OnClickListener {
        private KeyedItemViewModel viewModel;

        public ProgramClickListener bind(KeyedItemViewModel viewModel) {
            this.viewModel = viewModel; // состояние модели.
            // Returns null for a null model, so setOnClick receives no listener rather than one
            // whose onClick would dereference null.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View view) { //обработка  нажатия
            this.viewModel.onClick(view);
        }
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so every view is found by its binding tag and none by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
}
