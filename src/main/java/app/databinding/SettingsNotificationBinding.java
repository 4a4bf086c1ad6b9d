/*
 * Binds a notification-settings screen: a LinearLayout with a toolbar, a title view, one included
 * timeout row and four included checkbox rows, each with its own child binding. The view model is
 * watched in slot 2, and each binding pass registers five of its observables in the other slots.
 * Any change sets one dirty bit, and the next pass pushes only the affected values into the
 * children, then runs each child's bindings at once. Labels, row names, enabled states and toolbar
 * visibility are written only on a full refresh, and invalidateAll and hasPendingBindings also
 * cover the five children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.notifications.NotificationSettingsViewModel;
import tv.privara.aca.commonui.widget.ActionCallback;

public class SettingsNotificationBinding extends ToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eight binding slots. Root index 0 holds the five included layouts at slots 2
        // through 6: the timeout row first, then the four checkbox rows.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] { "settings_timeout_preference", "custom_checkbox_preference" , "custom_checkbox_preference" , "custom_checkbox_preference" , "custom_checkbox_preference" },
                new int[] { 2, 3, 4, 5, 6 },
                new int[] { R.layout.settings_timeout_preference, R.layout.custom_checkbox_preference, R.layout.custom_checkbox_preference, R.layout.custom_checkbox_preference, R.layout.custom_checkbox_preference });
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with the platform summary id is found by id and lands in slot 7, which becomes
        // titleView.
        sViewsWithIds.put(android.R.id.summary, 7);
    }

    @NonNull
    private final android.widget.LinearLayout container;
    // views
    @NonNull
    private final LabeledValueBinding settingsTimeout;
    @NonNull
    private final AbstractCheckBoxItemBinding newsCheckbox;
    @NonNull
    private final AbstractCheckBoxItemBinding reminderCheckbox;
    @NonNull
    private final AbstractCheckBoxItemBinding householdCheckbox;
    @NonNull
    private final AbstractCheckBoxItemBinding channelsCheckbox;

    public SettingsNotificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The private constructor uses this slot map: 0 container, 1 toolbar, 2 timeout row, 3 to
        // 6 the news, reminder, household and channels rows, and 7 the title view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SettingsNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, one for each case in onFieldChange.
        super(bindingComponent, root, 6
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[7]
            , (tv.privara.aca.commonui.widget.CustomToolbar) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.settingsTimeout = (LabeledValueBinding) bindings[2];
        // Each child is registered as contained, which ties its rebinding to this binding.
        setContainedBinding(this.settingsTimeout);
        this.newsCheckbox = (AbstractCheckBoxItemBinding) bindings[3];
        setContainedBinding(this.newsCheckbox);
        this.reminderCheckbox = (AbstractCheckBoxItemBinding) bindings[4];
        setContainedBinding(this.reminderCheckbox);
        this.householdCheckbox = (AbstractCheckBoxItemBinding) bindings[5];
        setContainedBinding(this.householdCheckbox);
        this.channelsCheckbox = (AbstractCheckBoxItemBinding) bindings[6];
        setContainedBinding(this.channelsCheckbox);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are checked first; after that, the screen still counts as pending while any
        // child row has values not yet applied.
        if (settingsTimeout.hasPendingBindings()) {
            return true;
        }
        if (newsCheckbox.hasPendingBindings()) {
            return true;
        }
        if (reminderCheckbox.hasPendingBindings()) {
            return true;
        }
        if (householdCheckbox.hasPendingBindings()) {
            return true;
        }
        if (channelsCheckbox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This sets only 0x40, which every mask in executeBindings includes, so one pass
            // rewrites everything. The children are invalidated too so that their own views are
            // refreshed.
            mDirtyFlags = 0x40L;
        }
        settingsTimeout.invalidateAll();
        newsCheckbox.invalidateAll();
        reminderCheckbox.invalidateAll();
        householdCheckbox.invalidateAll();
        channelsCheckbox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 40 is handled; other ids return false.
        if (40 == variableId) {
            setViewModel((NotificationSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable NotificationSettingsViewModel ViewModel) {
        // Slot 2 watches the model itself. A fieldId 0 notification from it sets 0x4, which
        // matches every read mask and re-reads every model field.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case sets its slot's bit only for fieldId 0. The updateRegistration calls in
        // executeBindings decide which observable occupies each slot.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeShowing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModel((NotificationSettingsViewModel) object, fieldId);
            case 3 :
                return onChangeReminderChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeHouseholdChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeChannelsChecked((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(androidx.databinding.ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowing(androidx.databinding.ObservableBoolean Showing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(NotificationSettingsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReminderChecked(androidx.databinding.ObservableBoolean ReminderChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHouseholdChecked(androidx.databinding.ObservableBoolean HouseholdChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChannelsChecked(androidx.databinding.ObservableBoolean ChannelsChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationSettingsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<String> viewModelSubtitle = null;
        java.lang.String viewModelSubtitleValue = null;
        ActionCallback viewModelTimeoutClick = null;
        ActionCallback viewModelNewsClick = null;
        ActionCallback viewModelReminderClick = null;
        ActionCallback viewModelStatusClick = null;
        ActionCallback viewModelChannelsClick = null;
        androidx.databinding.ObservableBoolean viewModelNewsEnabled = null;
        androidx.databinding.ObservableBoolean viewModelReminderEnabled = null;
        androidx.databinding.ObservableBoolean viewModelStatusEnabled = null;
        androidx.databinding.ObservableBoolean viewModelChannelsEnabled = null;
        boolean newsEnabledValue = false;
        boolean reminderEnabledValue = false;
        boolean statusEnabledValue = false;
        boolean channelsEnabledValue = false;

        // 0x7f covers all seven bits, so this reading block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x45 is full | view model | subtitle. The subtitle field is re-read and
            // re-registered in slot 0, and its string stays null if the model or the field is
            // null.
            if ((dirtyFlags & 0x45L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelSubtitle = viewModel.subtitle;
                        }
                        updateRegistration(0, viewModelSubtitle);


                        if (viewModelSubtitle != null) {
                            viewModelSubtitleValue = viewModelSubtitle.get();
                        }
            }
            // The click callbacks are plain fields, not observables, so they are read only on a
            // full refresh or a view model change (0x44).
            if ((dirtyFlags & 0x44L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.timeoutClick
                            viewModelTimeoutClick = viewModel.timeoutClick;
                            // read viewModel.newsClick
                            viewModelNewsClick = viewModel.newsClick;
                            // read viewModel.reminderClick
                            viewModelReminderClick = viewModel.reminderClick;
                            // read viewModel.statusClick
                            viewModelStatusClick = viewModel.statusClick;
                            // read viewModel.channelsClick
                            viewModelChannelsClick = viewModel.channelsClick;
                        }
            }
            // channelsEnabled sits in slot 1 with bit 0x2; 0x46 re-reads it on a full refresh, a
            // model change or its own change.
            if ((dirtyFlags & 0x46L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.channelsEnabled
                            viewModelChannelsEnabled = viewModel.channelsEnabled;
                        }
                        updateRegistration(1, viewModelChannelsEnabled);


                        if (viewModelChannelsEnabled != null) {
                            channelsEnabledValue = viewModelChannelsEnabled.get();
                        }
            }
            // statusEnabled goes to slot 3 with bit 0x8, and its value later sets
            // householdCheckbox's checked state.
            if ((dirtyFlags & 0x4cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.statusEnabled
                            viewModelStatusEnabled = viewModel.statusEnabled;
                        }
                        updateRegistration(3, viewModelStatusEnabled);


                        if (viewModelStatusEnabled != null) {
                            statusEnabledValue = viewModelStatusEnabled.get();
                        }
            }
            // reminderEnabled uses slot 4 and bit 0x10, which mask 0x54 selects.
            if ((dirtyFlags & 0x54L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.reminderEnabled
                            viewModelReminderEnabled = viewModel.reminderEnabled;
                        }
                        updateRegistration(4, viewModelReminderEnabled);


                        if (viewModelReminderEnabled != null) {
                            reminderEnabledValue = viewModelReminderEnabled.get();
                        }
            }
            // newsEnabled uses slot 5 and bit 0x20, which mask 0x64 selects.
            if ((dirtyFlags & 0x64L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.newsEnabled
                            viewModelNewsEnabled = viewModel.newsEnabled;
                        }
                        updateRegistration(5, viewModelNewsEnabled);


                        if (viewModelNewsEnabled != null) {
                            newsEnabledValue = viewModelNewsEnabled.get();
                        }
            }
        }
        // statusClick is wired to householdCheckbox, the same row whose checked state
        // statusEnabled drives. With a null model, every row gets a null callback.
        if ((dirtyFlags & 0x44L) != 0) {

            this.settingsTimeout.setItem(viewModelTimeoutClick);
            this.newsCheckbox.setListener(viewModelNewsClick);
            this.reminderCheckbox.setListener(viewModelReminderClick);
            this.householdCheckbox.setListener(viewModelStatusClick);
            this.channelsCheckbox.setListener(viewModelChannelsClick);
        }
        // Example: only the subtitle changed, so the flags are 0x1. Then 0x1 & 0x45 is nonzero and
        // the timeout row's value updates, while every other mask tested below gives zero.
        if ((dirtyFlags & 0x45L) != 0) {

            this.settingsTimeout.setValue(viewModelSubtitleValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The label text, the row names and the enabled flags come from resources and
            // constants, so they are written only when the full-refresh bit is set.
            this.settingsTimeout.setLabel(getRoot().getResources().getString(R.string.timeout_hint_title));
            this.newsCheckbox.setEnabled(true);
            this.newsCheckbox.setName(getRoot().getResources().getString(R.string.notification_news_type));
            this.reminderCheckbox.setEnabled(true);
            this.reminderCheckbox.setName(getRoot().getResources().getString(R.string.notification_reminder_type));
            this.householdCheckbox.setEnabled(true);
            this.householdCheckbox.setName(getRoot().getResources().getString(R.string.notification_household_type));
            this.channelsCheckbox.setEnabled(true);
            this.channelsCheckbox.setName(getRoot().getResources().getString(R.string.notification_channels_packages_type));
            // Orientation is read only here, so toolbar visibility reflects the orientation at the
            // last full refresh, not at later field changes.
            tv.privara.aca.app.mobile.ImageBindings.setVisibleOrGone(this.toolbar, tv.privara.aca.app.mobile.util.OrientationUtil.isLandscape());
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Each checked value defaults to false when the model or its flag is null.
            this.newsCheckbox.setChecked(newsEnabledValue);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.reminderCheckbox.setChecked(reminderEnabledValue);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            this.householdCheckbox.setChecked(statusEnabledValue);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            this.channelsCheckbox.setChecked(channelsEnabledValue);
        }
        // Running the children's bindings here applies the values set above in this same pass,
        // instead of waiting for their own scheduled rebind.
        executeBindingsOn(settingsTimeout);
        executeBindingsOn(newsCheckbox);
        executeBindingsOn(reminderCheckbox);
        executeBindingsOn(householdCheckbox);
        executeBindingsOn(channelsCheckbox);
    }
}
