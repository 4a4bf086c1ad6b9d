/*
 * Binds a quality panel of seven quality_item layouts, all included in one inner container and
 * each fed the same PlayerTitleFragment.TitleViewModel kept in the inherited player field.
 * setPlayer observes the model as local field 0 and flags bit 0x1, and a field-0 change reported
 * by the observed model flags it again through onChangePlayer; invalidateAll flags 0x2 and
 * cascades to all seven children. A binding pass gives the model to every child on either bit,
 * fills the labels from the video_qualities array only on 0x2, and then executes each child's
 * pending bindings. Pending work here or in any child makes hasPendingBindings true.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.player.title.PlayerTitleFragment;

public class PlayerQualityPanelBinding extends AbstractPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine bindings in all: the frame at 0, the container at 1 and the seven includes at
        // binding indexes 2 to 8, all listed under container slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1,
                new String[] {"quality_item", "quality_item", "quality_item", "quality_item", "quality_item", "quality_item", "quality_item"},
                new int[] {2, 3, 4, 5, 6, 7, 8},
                new int[] {R.layout.quality_item, R.layout.quality_item, R.layout.quality_item, R.layout.quality_item, R.layout.quality_item, R.layout.quality_item, R.layout.quality_item});
        sViewsWithIds = null;
    }
    /**
     * Dirty bits under this object's lock: 0x1 when the player model is set or reports a change,
     * 0x2 when invalidateAll asks for a full rebind.
     */
    private long mDirtyFlags = -1;

    private final PlayerItemBinding qualityItemOne;

    private final PlayerItemBinding qualityItemTwo;

    private final PlayerItemBinding qualityItemThree;

    private final PlayerItemBinding qualityItemFour;

    private final PlayerItemBinding qualityItemFive;

    private final PlayerItemBinding qualityItemSix;

    private final PlayerItemBinding qualityItemSeven;
    private final FrameLayout qualityFrame;
    private final LinearLayout qualityLayout;

    public PlayerQualityPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PlayerQualityPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single local field, slot 0, is kept for observing the player model.
        super(bindingComponent, root, 1);
        this.qualityFrame = (FrameLayout) bindings[0];
        this.qualityFrame.setTag(null);
        this.qualityLayout = (LinearLayout) bindings[1];
        this.qualityLayout.setTag(null);
        // Each include is returned as its binding and registered as a child of this one, so this
        // parent drives its rebinding.
        this.qualityItemOne = (PlayerItemBinding) bindings[2];
        setContainedBinding(this.qualityItemOne);
        this.qualityItemTwo = (PlayerItemBinding) bindings[3];
        setContainedBinding(this.qualityItemTwo);
        this.qualityItemThree = (PlayerItemBinding) bindings[4];
        setContainedBinding(this.qualityItemThree);
        this.qualityItemFour = (PlayerItemBinding) bindings[5];
        setContainedBinding(this.qualityItemFour);
        this.qualityItemFive = (PlayerItemBinding) bindings[6];
        setContainedBinding(this.qualityItemFive);
        this.qualityItemSix = (PlayerItemBinding) bindings[7];
        setContainedBinding(this.qualityItemSix);
        this.qualityItemSeven = (PlayerItemBinding) bindings[8];
        setContainedBinding(this.qualityItemSeven);
        setRootTag(root);
        // The first pass is a full rebind, so labels are filled and all children are invalidated
        // even before setPlayer is called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerTitleFragment.TitleViewModel player = this.player;

        // Either bit hands the current model to all seven items; before any setPlayer call that
        // model is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.qualityItemOne.setItem(player);
            this.qualityItemTwo.setItem(player);
            this.qualityItemThree.setItem(player);
            this.qualityItemFour.setItem(player);
            this.qualityItemFive.setItem(player);
            this.qualityItemSix.setItem(player);
            this.qualityItemSeven.setItem(player);
        }
        // A model change alone (0x1) does not reach this block, because the labels come from
        // resources and not from the model.
        if ((dirtyFlags & 0x2L) != 0) {
            // each item shows its own entry of the quality names
            this.qualityItemOne.setText(getFromArray(getRoot().getResources().getStringArray(R.array.video_qualities), 0));
            this.qualityItemTwo.setText(getFromArray(getRoot().getResources().getStringArray(R.array.video_qualities), 1));
            this.qualityItemThree.setText(getFromArray(getRoot().getResources().getStringArray(R.array.video_qualities), 2));
            this.qualityItemFour.setText(getFromArray(getRoot().getResources().getStringArray(R.array.video_qualities), 3));
            this.qualityItemFive.setText(getFromArray(getRoot().getResources().getStringArray(R.array.video_qualities), 4));
            this.qualityItemSix.setText(getFromArray(getRoot().getResources().getStringArray(R.array.video_qualities), 5));
            this.qualityItemSeven.setText(getFromArray(getRoot().getResources().getStringArray(R.array.video_qualities), 6));
        }
        // Children run their own bindings last, after receiving the model and text above, so one
        // pass updates the whole panel.
        executeBindingsOn(this.qualityItemOne);
        executeBindingsOn(this.qualityItemTwo);
        executeBindingsOn(this.qualityItemThree);
        executeBindingsOn(this.qualityItemFour);
        executeBindingsOn(this.qualityItemFive);
        executeBindingsOn(this.qualityItemSix);
        executeBindingsOn(this.qualityItemSeven);
    }
    @Override
    public void invalidateAll() {
        // The bits are overwritten with 0x2, which already implies everything a pending 0x1 would
        // redo.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the children as well makes them rebuild their own views on the next pass.
        this.qualityItemOne.invalidateAll();
        this.qualityItemTwo.invalidateAll();
        this.qualityItemThree.invalidateAll();
        this.qualityItemFour.invalidateAll();
        this.qualityItemFive.invalidateAll();
        this.qualityItemSix.invalidateAll();
        this.qualityItemSeven.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked first, then the items in order; the first one with pending work
        // ends the search with true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.qualityItemOne.hasPendingBindings()) {
            return true;
        }
        if (this.qualityItemTwo.hasPendingBindings()) {
            return true;
        }
        if (this.qualityItemThree.hasPendingBindings()) {
            return true;
        }
        if (this.qualityItemFour.hasPendingBindings()) {
            return true;
        }
        if (this.qualityItemFive.hasPendingBindings()) {
            return true;
        }
        if (this.qualityItemSix.hasPendingBindings()) {
            return true;
        }
        if (this.qualityItemSeven.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 40 is the only one this binding accepts; others return false.
        if (40 == variableId) {
            setPlayer((PlayerTitleFragment.TitleViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlayer(PlayerTitleFragment.TitleViewModel Player) {
        // Moves the slot-0 observer to the new model so its later field changes reach
        // onFieldChange; passing null leaves nothing observed in that slot.
        updateRegistration(0, Player);
        this.player = Player;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The dirty bit is raised first, so the rebind that follows picks up the new model.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; anything else returns false without marking work.
        switch (localFieldId) {
            case 0 :
                return onChangePlayer((PlayerTitleFragment.TitleViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayer(PlayerTitleFragment.TitleViewModel Player, int fieldId) {
        // Field id 0 is the only change that flags bit 0x1; other ids are ignored and return
        // false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
