/*
 * Binds a quality picker of seven included quality_item layouts, four in the first inner container
 * and three in the second, to one PlayerTitleFragment.TitleViewModel held in mPlayerState.
 * setPlayerState observes the model as local field 0, stores it and flags bit 0x1; a field-0
 * change reported by the model flags the same bit through onFieldChange; invalidateAll flags bit
 * 0x2 and invalidates every child. executeBindings hands the model to each child on either bit,
 * sets the seven labels from the video_qualities string array only on 0x2, then runs each child's
 * pending bindings. hasPendingBindings is true while work is left here or in any child.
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

public class PlayerQualityBinding extends PlayerStateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table covers all ten mapped bindings: slot 1 holds the includes at binding indexes 3
        // to 6 and slot 2 those at 7 to 9, all inflated from quality_item.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1,
                new String[] {"quality_item", "quality_item", "quality_item", "quality_item"},
                new int[] {3, 4, 5, 6},
                new int[] {R.layout.quality_item, R.layout.quality_item, R.layout.quality_item, R.layout.quality_item});
        sIncludes.setIncludes(2,
                new String[] {"quality_item", "quality_item", "quality_item"},
                new int[] {7, 8, 9},
                new int[] {R.layout.quality_item, R.layout.quality_item, R.layout.quality_item});
        sViewsWithIds = null;
    }
    /**
     * Dirty bits under this object's lock: 0x1 for a new or changed player state, 0x2 for a full
     * rebind from invalidateAll.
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
    private final LinearLayout qualityPanel;

    public PlayerQualityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PlayerQualityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, slot 0, for observing the player state model.
        super(bindingComponent, root, 1);
        this.qualityFrame = (FrameLayout) bindings[0];
        this.qualityFrame.setTag(null);
        this.qualityLayout = (LinearLayout) bindings[1];
        this.qualityLayout.setTag(null);
        // Included layouts come back as their bindings; setContainedBinding registers each child
        // with this parent so its binding is driven from here.
        this.qualityItemOne = (PlayerItemBinding) bindings[3];
        setContainedBinding(this.qualityItemOne);
        this.qualityItemTwo = (PlayerItemBinding) bindings[4];
        setContainedBinding(this.qualityItemTwo);
        this.qualityItemThree = (PlayerItemBinding) bindings[5];
        setContainedBinding(this.qualityItemThree);
        this.qualityItemFour = (PlayerItemBinding) bindings[6];
        setContainedBinding(this.qualityItemFour);
        // The second container sits at binding index 2, ahead of its own includes at indexes 7 to
        // 9.
        this.qualityPanel = (LinearLayout) bindings[2];
        this.qualityPanel.setTag(null);
        this.qualityItemFive = (PlayerItemBinding) bindings[7];
        setContainedBinding(this.qualityItemFive);
        this.qualityItemSix = (PlayerItemBinding) bindings[8];
        setContainedBinding(this.qualityItemSix);
        this.qualityItemSeven = (PlayerItemBinding) bindings[9];
        setContainedBinding(this.qualityItemSeven);
        setRootTag(root);
        // Starts with a full rebind so the labels are set and every child is invalidated before
        // first display.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerTitleFragment.TitleViewModel playerState = mPlayerState;

        // Mask 0x3 means a new model or a full rebind; every item receives the same model, which
        // is null if none has been set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.qualityItemOne.setItem(playerState);
            this.qualityItemTwo.setItem(playerState);
            this.qualityItemThree.setItem(playerState);
            this.qualityItemFour.setItem(playerState);
            this.qualityItemFive.setItem(playerState);
            this.qualityItemSix.setItem(playerState);
            this.qualityItemSeven.setItem(playerState);
        }
        // Labels depend only on resources, so a player-state change alone (bit 0x1) skips this
        // block; each line loads the string array from resources again.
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
        // Children are flushed after their model and text are assigned, so their views take up
        // those values within this same pass.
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
        synchronized (this) {
            // Assigns rather than ORs, since a full rebind already covers any pending 0x1.
            mDirtyFlags = 0x2L;
        }
        // Each child is invalidated too, so its own views are rebuilt on the next pass and not
        // only the values passed down here.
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
        // Returns at the first pending work found; the children are checked, one to seven, only if
        // this binding has no bits set.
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
        // Only id 40 is handled; any other id returns false.
        if (40 == variableId) {
            setPlayerState((PlayerTitleFragment.TitleViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlayerState(PlayerTitleFragment.TitleViewModel PlayerState) {
        // updateRegistration moves the slot-0 listener to this model, so field changes of the new
        // model reach onFieldChange.
        updateRegistration(0, PlayerState);
        this.mPlayerState = PlayerState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The bit is set before notifying and scheduling, so the scheduled pass reads the new
        // model.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; a change reported for any other slot is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerState((PlayerTitleFragment.TitleViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerState(PlayerTitleFragment.TitleViewModel PlayerState, int fieldId) {
        // Only field id 0 marks the model dirty and returns true; other field ids return false and
        // schedule nothing.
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
