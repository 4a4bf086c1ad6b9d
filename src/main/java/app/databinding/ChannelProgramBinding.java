/*
 * Binds one channel row, made of a title and five included program rows, to a
 * ChannelItemViewModel. onFieldChange turns notifications from the observed objects into bits in
 * mDirtyFlags. Slot 5 holds the channel model and slots 0 to 4 hold one created program item each.
 * executeBindings then takes and clears those bits, asks the channel model again only for the
 * items whose bits are set, re-registers them and hands each one to its row. The model's
 * availability decides whether the title or the content layout is shown. The included rows are
 * invalidated, checked for pending work and executed together with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel;
import tv.privara.aca.app.mobile.ui.channels.ProgramItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ChannelProgramBinding extends PresenterBinding {

    /**
     * Describes the five included row layouts placed inside binding index 2. It is built once in
     * the static block and passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so mapBindings locates views only through binding tags and includes, never by view id.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so any flag test passes until the constructor's invalidateAll
     * narrows it to the full-rebind bit 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final CustomCompatTextView titleView;
    /**
     * executeBindings gives the rows their items as follows: itemOne the following item, itemTwo
     * the next, itemThree the current, itemFour the previous and itemFive the selected item. The
     * order of the row names is not the order in which items are created.
     */
    private final ChannelProgramItemBinding2 itemTwo;
    private final ChannelProgramItemBinding2 itemThree;
    private final ChannelProgramItemBinding2 itemOne;
    private final ChannelProgramItemBinding2 itemFour;
    private final LinearLayout contentLayout;
    private final ChannelProgramItemBinding2 itemFive;
    private final FrameLayout frameLayout;

    public ChannelProgramBinding(DataBindingComponent component, View root) {
        // The layout maps to eight views, matching the casts in the private constructor: 0 is the
        // root frame, 1 the title, 2 the content layout, and 3 to 7 the included rows.
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }

    private ChannelProgramBinding(DataBindingComponent component, View root, Object[] bindings) {
        // There are six observed slots: 0 to 4 for the created program items and 5 for the channel
        // view model, as routed in onFieldChange.
        super(component, root, 6);
        this.frameLayout = (FrameLayout)bindings[0];
        // Clears the binding tag that mapBindings used to find this view.
        this.frameLayout.setTag(null);
        this.titleView = (CustomCompatTextView)bindings[1];
        this.titleView.setTag(null);
        this.contentLayout = (LinearLayout)bindings[2];
        this.contentLayout.setTag(null);
        this.itemOne = (ChannelProgramItemBinding2)bindings[3];
        // Registers the row as a child of this binding, so the row's rebind requests go through
        // this binding.
        this.setContainedBinding(this.itemOne);
        this.itemTwo = (ChannelProgramItemBinding2)bindings[4];
        this.setContainedBinding(this.itemTwo);
        this.itemThree = (ChannelProgramItemBinding2)bindings[5];
        this.setContainedBinding(this.itemThree);
        this.itemFour = (ChannelProgramItemBinding2)bindings[6];
        this.setContainedBinding(this.itemFour);
        this.itemFive = (ChannelProgramItemBinding2)bindings[7];
        this.setContainedBinding(this.itemFive);
        this.setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that every writer in this class takes.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // If this binding has nothing pending, any included row with pending work of its own still
        // makes the result true.
        if (this.itemOne.hasPendingBindings()) {
            return true;
        }
        if (this.itemTwo.hasPendingBindings()) {
            return true;
        }
        if (this.itemThree.hasPendingBindings()) {
            return true;
        }
        if (this.itemFour.hasPendingBindings()) {
            return true;
        }
        if (this.itemFive.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them: 0x40 alone meets every mask in
            // executeBindings, so availability, all five items and all five rows are recomputed.
            this.mDirtyFlags = 64;
        }
        // The rows are invalidated as well, so the executeBindingsOn calls at the end of the next
        // pass refresh their own views.
        this.itemOne.invalidateAll();
        this.itemTwo.invalidateAll();
        this.itemThree.invalidateAll();
        this.itemFour.invalidateAll();
        this.itemFive.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids are the ones passed to updateRegistration. Slot 0 falls through the switch to
        // onChangeItemOne, and unknown slots return false with no rebind.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 5: {
                return this.onChangeViewModel((ChannelItemViewModel)object, fieldId);
            }
            case 4: {
                return this.onChangeItemFive((ProgramItemViewModel)object, fieldId);
            }
            case 3: {
                return this.onChangeItemFour((ProgramItemViewModel)object, fieldId);
            }
            case 2: {
                return this.onChangeItemThree((ProgramItemViewModel)object, fieldId);
            }
            case 1: {
                return this.onChangeItemTwo((ProgramItemViewModel)object, fieldId);
            }
            case 0:
        }

        return this.onChangeItemOne((ProgramItemViewModel)object, fieldId);
    }

    /**
     * A whole-object change (fieldId 0) sets 0x20, which refreshes availability and all five
     * items. Each of the ids 74, 44, 16, 71 and 82 sets the one item bit that recreates a single
     * item. Example: fieldId 71 sets 8, which matches only mask 0x68, so executeBindings calls
     * createNextItem, re-registers slot 3 and gives the result to itemTwo, leaving visibility
     * untouched. Any other id returns false.
     */
    private boolean onChangeViewModel(final ChannelItemViewModel viewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20;
                return true;
            }
        }
        if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        }
        if (fieldId == 71) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
                return true;
            }
        }
        if (fieldId == 82) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
                return true;
            }
        }
        if (fieldId == 44) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }
        if (fieldId == 74) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 holds the selected item, so a whole-object change on it sets 0x01, which recreates
     * the selected item and rebinds itemFive.
     */
    private boolean onChangeItemOne(final ProgramItemViewModel viewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    /**
     * The other item slots follow the same pattern: slot 1 (previous item, itemFour) sets 0x02,
     * slot 2 (following item, itemOne) 0x04, slot 3 (next item, itemTwo) 0x08 and slot 4 (current
     * item, itemThree) 0x10.
     */
    private boolean onChangeItemTwo(final ProgramItemViewModel viewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemThree(final ProgramItemViewModel viewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemFour(final ProgramItemViewModel viewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemFive(final ProgramItemViewModel viewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock. A change arriving
            // later in the pass sets fresh bits, and its true result leads to another pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ChannelItemViewModel viewModel = this.viewModel;
        // Locals default to null, false and VISIBLE (0). They reach views only under the same
        // masks that compute them, so a default never overwrites a view whose bit is clear.
        ProgramItemViewModel selectedItem = null;
        ProgramItemViewModel previousItem = null;
        ProgramItemViewModel followingItem = null;
        ProgramItemViewModel nextItem = null;
        ProgramItemViewModel currentItem = null;
        int titleVisibility = 0;
        boolean contentShown = false;
        // Bits 0x01-0x10 mark the five items, 0x20 the view model and 0x40 a full rebind
        if ((mDirtyFlags & 0x7FL) != 0x0L) {
            if ((mDirtyFlags & 0x61L) != 0x0L) {
                // With no channel model the item stays null: updateRegistration drops the slot's
                // listener and the row receives null.
                if (viewModel != null) {
                    selectedItem = viewModel.createSelectedItem();
                }
                // Registering slot 0 makes later changes on this item reach onChangeItemOne.
                this.updateRegistration(0, selectedItem);
            }
            if ((mDirtyFlags & 0x60L) != 0x0L) {
                boolean available = false;
                if (viewModel != null) {
                    available = viewModel.isAvailable();
                }
                mDirtyFlags |= available ? 256L : 128L;
                // An unavailable channel therefore hides the title but keeps its space, and shows
                // the content layout instead.
                titleVisibility = available ? View.VISIBLE : View.INVISIBLE;
                contentShown = !available;
            }
            if ((mDirtyFlags & 0x62L) != 0x0L) {
                if (viewModel != null) {
                    previousItem = viewModel.createPreviousItem();
                }
                this.updateRegistration(1, previousItem);
            }
            if ((mDirtyFlags & 0x64L) != 0x0L) {
                if (viewModel != null) {
                    followingItem = viewModel.createFollowingItem();
                }
                this.updateRegistration(2, followingItem);
            }
            if ((mDirtyFlags & 0x68L) != 0x0L) {
                if (viewModel != null) {
                    nextItem = viewModel.createNextItem();
                }
                this.updateRegistration(3, nextItem);
            }
            if ((mDirtyFlags & 0x70L) != 0x0L) {
                if (viewModel != null) {
                    currentItem = viewModel.createCurrentItem();
                }
                this.updateRegistration(4, currentItem);
            }
        }
        // Visibility is applied only under 0x60, so item-only changes leave the title and content
        // layout alone.
        if ((mDirtyFlags & 0x60L) != 0x0L) {
            this.titleView.setVisibility(titleVisibility);
            this.contentLayout.setVisibility(ImageBindings.toVisibility(contentShown));
        }
        if ((mDirtyFlags & 0x64L) != 0x0L) {
            this.itemOne.setViewModel(followingItem);
        }
        if ((mDirtyFlags & 0x68L) != 0x0L) {
            this.itemTwo.setViewModel(nextItem);
        }
        if ((mDirtyFlags & 0x70L) != 0x0L) {
            this.itemThree.setViewModel(currentItem);
        }
        if ((mDirtyFlags & 0x62L) != 0x0L) {
            this.itemFour.setViewModel(previousItem);
        }
        if ((mDirtyFlags & 0x61L) != 0x0L) {
            this.itemFive.setViewModel(selectedItem);
        }
        // Each row's pending bindings run in this same pass, so the rows show their new items
        // without waiting for a separate pass of their own.
        ChannelProgramBinding.executeBindingsOn(this.itemOne);
        ChannelProgramBinding.executeBindingsOn(this.itemTwo);
        ChannelProgramBinding.executeBindingsOn(this.itemThree);
        ChannelProgramBinding.executeBindingsOn(this.itemFour);
        ChannelProgramBinding.executeBindingsOn(this.itemFive);
    }

    @Override
    public void setViewModel(final ChannelItemViewModel viewModel) {
        // Registering slot 5 first makes later notifications from the new model reach
        // onChangeViewModel, and replaces any listener on an earlier model.
        this.updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Only 0x20 is set, which still meets every item mask and the visibility mask.
            this.mDirtyFlags |= 0x20L;
        }
        // 66 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int bindingId, final Object variable) {
        boolean b = true;
        if (66 == bindingId) {
            this.setViewModel((ChannelItemViewModel)variable);
        }
        else {
            // Any other id leaves the variable unset and reports false.
            b = false;
        }
        return b;
    }

    static {
        // There are eight binding slots; index 2, the content layout, contains five copies of
        // channel_program_list_item mapped to slots 3 to 7.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(2, new String[] { "channel_program_list_item", "channel_program_list_item", "channel_program_list_item", "channel_program_list_item", "channel_program_list_item" }, new int[] { 3, 4, 5, 6, 7 }, new int[] { R.layout.channel_program_list_item, R.layout.channel_program_list_item, R.layout.channel_program_list_item, R.layout.channel_program_list_item, R.layout.channel_program_list_item });
        sViewsWithIds = null;
    }

}
