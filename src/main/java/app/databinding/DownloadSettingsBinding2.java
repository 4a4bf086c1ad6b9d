/*
 * Binds the download settings screen to a DownloadSettingsViewModel. The constructor maps the
 * layout's views, creates click and check callbacks and schedules a full pass. Observable changes
 * and setViewModel only set bits in dirtyFlags under a lock and then request a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose bits are
 * set. The toggle switch and two views send user input back to the view model through the
 * ClickCallback and CheckCallback methods, keyed by source id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import app.generated.callback.SettingsCheckListener;
import app.binding.util.KeyedItemViewModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.settings.downloads.DownloadSettingsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public class DownloadSettingsBinding2 extends DownloadSettingsBinding implements ClickHandler.ClickCallback, SettingsCheckListener.CheckCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the layout ids of views that have no binding tag to slots 8 to 16 of the bindings
     * array; mapBindings fills the lower slots, 0 to 7, from the views' binding tags.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.app_bar_layout, 8);
        VIEWS_WITH_IDS.put(R.id.content_container, 9);
        VIEWS_WITH_IDS.put(R.id.available_storage_space_title, 10);
        VIEWS_WITH_IDS.put(R.id.available_storage_space_line, 11);
        VIEWS_WITH_IDS.put(R.id.video_quality_title, 12);
        VIEWS_WITH_IDS.put(R.id.video_quality_comment, 13);
        VIEWS_WITH_IDS.put(R.id.video_quality_comment_line, 14);
        VIEWS_WITH_IDS.put(R.id.download_only_wifi_title, 15);
        VIEWS_WITH_IDS.put(R.id.download_only_wifi_title_line, 16);
    }
    /**
     * Bit set of pending work: 0x1 means the view model was replaced or changed as a whole, 0x2
     * the busy flag changed, 0x4 and 0x8 view model properties 13 and 35 changed, and 0x10 means
     * full invalidation. Starting at -1 keeps every bit pending until the constructor's
     * invalidateAll narrows it to 0x10.
     */
    private long dirtyFlags = -1;
    private final LinearLayoutCompat rootLayout;
    private final View.OnClickListener firstClickListener;
    private final CompoundButton.OnCheckedChangeListener checkedListener;
    private final View.OnClickListener secondClickListener;

    public DownloadSettingsBinding2(final DataBindingComponent component, final View root) {
        // 17 is the bindings array length, one past the highest slot index, 16, in VIEWS_WITH_IDS.
        this(component, root, mapBindings(component, root, 17, includes, VIEWS_WITH_IDS));
    }

    private DownloadSettingsBinding2(final DataBindingComponent component, final View root,
    final Object[] bindings) {
        // The 2 is the number of observable slots this binding registers: slot 0 for the view
        // model and slot 1 for its busy flag.
        super(component, root, 2,
                (AppBarLayout) bindings[8],
                (CustomCompatTextView) bindings[4],
                (View) bindings[11],
                (CustomCompatTextView) bindings[10],
                (ConstraintLayout) bindings[9],
                (CustomCompatTextView) bindings[15],
                (View) bindings[16],
                (Switch) bindings[7],
                (View) bindings[3],
                (View) bindings[2],
                (CustomToolbar) bindings[1],
                (CustomCompatTextView) bindings[5],
                (CustomCompatTextView) bindings[13],
                (View) bindings[14],
                (CustomCompatTextView) bindings[12],
                (AppCompatImageView) bindings[6]);
        // Binding tags are needed only while mapBindings locates the views, so clearing them frees
        // each view's tag once mapping is done.
        this.titleView.setTag(null);
        this.toggleSwitch.setTag(null);
        this.dividerThree.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerFour.setTag(null);
        this.toolbar.setTag(null);
        this.valueView.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // The numbers are source ids passed back to onClick and onCheckedChanged: 1 for valueView,
        // 2 for iconView and 3 for the toggle switch. executeBindings attaches these listeners
        // only on the 0x10 pass.
        this.firstClickListener = new ClickHandler(this, 1);
        this.checkedListener = new SettingsCheckListener(this, 3);
        this.secondClickListener = new ClickHandler(this, 2);
        // Must run after every view and listener field is assigned, because the scheduled pass
        // reads all of them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because every mask tested in executeBindings
            // includes 0x10, so the next pass refreshes everything.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 in setViewModel and 1 in
        // executeBindings. Returning true tells the base class the change matters and triggers a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((DownloadSettingsViewModel) object, fieldId);
            case 1:
                return onChangeObservableFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(DownloadSettingsViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole object signalled a change, so every value derived from the
        // view model is refreshed. Ids 13 and 35 refresh only the size text (0x4, mask 0x15) or
        // only the quality name (0x8, mask 0x19). Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableFlag(ObservableBoolean ObservableFlag, int fieldId) {
        // Only a whole-value change of the busy flag (id 0) sets 0x2, which re-reads the flag and
        // sets the switch's checked state.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the bits and clearing them under the lock means a change that arrives during
            // this pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String qualityName = null;
        ObservableBoolean busyFlag = null;
        boolean notFullScreen = false;
        boolean busy = false;
        String sizeText = null;
        boolean toolbarVisible = false;
        boolean dividerFourVisible = false;
        boolean dividerThreeVisible = false;

        DownloadSettingsViewModel currentViewModel = viewModel;

        // 0x1f covers all five stored bits, and each block below reads only the values its bits
        // depend on. For example, after setViewModel only 0x1 is set, so the quality name,
        // visibilities, busy state and size text are all re-read, but the listeners are not
        // reattached.
        if ((dirtyFlags & 0x1fL) != 0) {

            if (((dirtyFlags & 0x19L) != 0)) {

                if (currentViewModel != null) {
                    // read viewModel.getValueText()
                    qualityName = currentViewModel.getQualityName();
                }
            }
            if ((dirtyFlags & 0x11L) != 0) {

                // read viewModel.isEmbedded()
                notFullScreen = currentViewModel != null ? !currentViewModel.isFullScreen() : false;
                if ((dirtyFlags & 0x11L) != 0) {
                    if (notFullScreen) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }

                // read !viewModel.isEmbedded()
                toolbarVisible = !notFullScreen;
                // Dividers show only when the screen is not full screen and the isTablet resource
                // is true. On a tablet with isFullScreen false, both dividers show and the toolbar
                // is gone. With isFullScreen true, or with a null view model, the toolbar shows
                // and both dividers are gone.
                dividerFourVisible = notFullScreen ? dividerFour.getResources().getBoolean(R.bool.isTablet) : false;
                dividerThreeVisible = notFullScreen ? dividerThree.getResources().getBoolean(R.bool.isTablet) : false;
            }

            if (((dirtyFlags & 0x13L) != 0)) {

                    // read viewModel.getToggleState()
                    busyFlag = currentViewModel != null ? currentViewModel.getBusy() : null;
                    // Re-registering slot 1 moves the change listener to the current busy flag, or
                    // drops it when the view model or the flag is null, so a replaced view model
                    // stops driving the switch.
                    updateRegistration(1, busyFlag);


                    // read viewModel.getToggleState().get()
                    busy = busyFlag != null ? busyFlag.get() : false;

            }
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (currentViewModel != null) {
                        // read viewModel.getTitleText()
                        sizeText = currentViewModel.getSizeText();
                    }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, sizeText);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, busy);
        }
        // Listeners are attached only on the full-invalidation pass, because the listener objects
        // never change after construction.
        if ((dirtyFlags & 0x10L) != 0) {

            // With a null inverse listener there is no two-way write-back, so user toggles reach
            // the view model only through onCheckedChanged.
            CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, this.checkedListener, (androidx.databinding.InverseBindingListener) null);
            this.valueView.setOnClickListener(this.firstClickListener);
            this.iconView.setOnClickListener(this.secondClickListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            ImageBindings.setVisibleOrGone(this.dividerThree, dividerThreeVisible);
            ImageBindings.setVisibleOrGone(this.dividerFour, dividerFourVisible);
            ImageBindings.setVisibleOrGone(this.toolbar, toolbarVisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.valueView, qualityName);
        }
    }

    @Override
    public final void onCheckedChanged(final int sourceId, CompoundButton buttonView, boolean isChecked) {
        // The field is read once into a local so the null check and the call use the same
        // reference. The source id is ignored because only the toggle switch is given this
        // callback.
        final DownloadSettingsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onFullScreenChanged(isChecked);
        }
    }

    @Override
    public final void onClick(final int sourceId, View view) {
        // Id 1 (valueView) and id 2 (iconView) both lead to onQualityClick; any other id does
        // nothing.
        switch (sourceId) {
            case 1: {
                final DownloadSettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onQualityClick();
                }
                break;
            }
            case 2: {
                final DownloadSettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onQualityClick();
                }
                break;
            }
        }
    }

    public void setViewModel(final DownloadSettingsViewModel ViewModel) {
        // Slot 0 is registered before the field is stored, so later property changes of the new
        // view model reach onChangeViewModel; passing null unregisters it.
        this.updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 40 is the only variable id setVariable accepts, so observers of this binding learn that
        // the view model changed.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variableValue) {
        boolean variableSet = true;
        // Returns false for any other id so the caller knows the layout has no such variable.
        if (40 == variableId) {
            setViewModel((DownloadSettingsViewModel) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
