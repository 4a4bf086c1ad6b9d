/*
 * Binds a HistoryFragment, used as the list host, to a titled list layout with a title, a
 * clickable view, a progress bar, a message view and a recycler view. Observers on the host, on
 * its loading flag and on its items list each set a bit in dirtyFlags through onFieldChange.
 * executeBindings later takes those bits, clears them and updates only the views whose masks they
 * hit. bindViewModel, or setVariable with id 40, swaps the host and sets bit 4, which refreshes
 * every host-dependent view; invalidateAll sets bit 16, which every mask contains.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter.ItemViewSelector;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.history.HistoryFragment;
import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class PageItemBinding extends TitledListBinding {

    /**
     * Both are null, so no included layouts and no views looked up by id are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private ClickListener clickListener;
    // Bit set of bindings still to run; -1 marks all of them dirty
    private long dirtyFlags;
    private final CustomCompatTextView mboundView1;
    private final ProgressBar mboundView3;
    private final CustomCompatTextView mboundView4;
    private final RelativeLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PageItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // mapBindings collects 6 views into an array indexed 0 to 5, which the private constructor
        // casts into fields.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PageItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // 3 is the number of observable slots, matching the local field ids 0 to 2 used with
        // updateRegistration.
        super(bindingComponent, view, 3, (NotFocusableRecyclerView) objects[5], (CustomCompatTextView) objects[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) objects[0];
        // Each view's binding tag is cleared once the view is held in a field.
        this.rootLayout.setTag(null);
        this.mboundView1 = (CustomCompatTextView) objects[2];
        this.mboundView1.setTag(null);
        this.mboundView3 = (ProgressBar) objects[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CustomCompatTextView) objects[4];
        this.mboundView4.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        // Replaces the -1 set above with bit 16 and requests a rebind, so the first
        // executeBindings updates every view.
        invalidateAll();
    }

    /**
     * Slot 1 holds the items list; only fieldId 0, the whole-object notification, counts, and it
     * sets bit 2 so the recycler view is rebound.
     */
    private boolean onListChanged(ObservableArrayList<HistoryItemViewModel> observableList, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Slot 0 holds the loading flag; bit 1 is only in mask 21, which drives the progress bar and
     * recycler view visibility.
     */
    private boolean onLoadingChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Field 0 on the host sets bit 4, rebinding everything that reads the host; field 79 sets only
     * bit 8, which only mask 28 contains, so just isEmptyState is re-read; other fields are
     * ignored.
     */
    private boolean onItemChanged(HistoryFragment historyFragment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId != 79) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        ClickListener hostClickListener;
        String title;
        boolean loading;
        boolean notLoading;
        ItemViewSelector<HistoryItemViewModel> observableItems;
        ObservableArrayList<HistoryItemViewModel> observableArrayList;
        boolean messageVisible;
        // Snapshot and clear the bits under the lock, so changes reported during binding set fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HistoryFragment historyFragment = this.listHost;
        // Each mask joins bit 16 (full pass) and bit 4 (new host) with at most one observable bit:
        // 20 title and click, 21 loading (plus bit 1), 22 items (plus bit 2), 28 message (plus bit
        // 8).
        if ((31 & j) != 0) {
            if ((j & 20) == 0 || historyFragment == null) {
                hostClickListener = null;
                title = null;
            } else {
                title = historyFragment.title;
                // The listener is created once and reused; withItem points it at the current host.
                ClickListener cachedListener = this.clickListener;
                if (cachedListener == null) {
                    cachedListener = new ClickListener();
                    this.clickListener = cachedListener;
                }
                hostClickListener = cachedListener.withItem(historyFragment);
            }
            if ((j & 21) != 0) {
                ObservableBoolean loadingFlag = historyFragment != null ? historyFragment.loading : null;
                // Re-registering slot 0 moves the observer to the current host's flag, or drops it
                // when the host is null.
                updateRegistration(0, loadingFlag);
                // With no host or no flag, loading is false and notLoading true, so the recycler
                // view is passed true and the progress bar false.
                loading = loadingFlag != null ? loadingFlag.get() : false;
                notLoading = !loading;
            } else {
                notLoading = false;
                loading = false;
            }
            if ((j & 22) != 0) {
                if (historyFragment != null) {
                    ObservableArrayList<HistoryItemViewModel> hostItems = historyFragment.items;
                    observableItems = historyFragment.binder;
                    observableArrayList = hostItems;
                } else {
                    observableArrayList = null;
                    observableItems = null;
                }
                updateRegistration(1, observableArrayList);
            } else {
                observableArrayList = null;
                observableItems = null;
            }
            if ((j & 28) != 0) {
                // Without a host the message view is passed false.
                messageVisible = historyFragment != null ? historyFragment.isEmptyState() : false;
            } else {
                messageVisible = false;
            }
        } else {
            hostClickListener = null;
            title = null;
            loading = false;
            notLoading = false;
            observableArrayList = null;
            observableItems = null;
            messageVisible = false;
        }
        if ((j & 20) != 0) {
            // A null listener, from a null host, clears any earlier click handler.
            this.mboundView1.setOnClickListener(hostClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((j & 21) != 0) {
            this.mboundView3.setVisibility(ImageBindings.toVisibilityFlag(loading));
            this.recyclerView.setVisibility(ImageBindings.toVisibilityFlag(notLoading));
        }
        if ((28 & j) != 0) {
            this.mboundView4.setVisibility(ImageBindings.toVisibilityFlag(messageVisible));
        }
        if ((j & 22) != 0) {
            // The selector and the list are always passed together, both null when the host is
            // null; the three trailing arguments are null.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(observableItems), observableArrayList, null, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: bit 16 alone suffices because every mask in executeBindings
            // contains it.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void bindViewModel(HistoryFragment historyFragment) {
        // Registering the host in slot 2 routes its property changes to onItemChanged.
        updateRegistration(2, historyFragment);
        this.listHost = historyFragment;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        // Tells observers of this binding that variable 40 changed, then schedules a rebind.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 40 is accepted; false tells the caller this binding has no such
        // variable.
        if (40 != variableId) {
            return false;
        }
        bindViewModel((HistoryFragment) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by slot: 0 loading flag, 1 items list, 2 host; any other slot reports no change.
        if (localFieldId == 0) {
            return onLoadingChanged((ObservableBoolean) object, fieldId);
        }
        if (localFieldId != 1) {
            return localFieldId != 2 ? false : onItemChanged((HistoryFragment) object, fieldId);
        }
        return onListChanged((ObservableArrayList) object, fieldId);
    }

    /**
     * Forwards clicks to the host's onButtonClick; one instance is cached per binding.
     */
    public static class ClickListener implements View.OnClickListener {
        private HistoryFragment item;

        public ClickListener withItem(HistoryFragment historyFragment) {
            this.item = historyFragment;
            // Returning null for a null host leaves the view with no listener rather than one that
            // would call through null.
            if (historyFragment == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.item.onButtonClick(view);
        }
    }
}
