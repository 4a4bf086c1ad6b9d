/*
 * Binds the VOD details screen, including an embedded header layout, to an EpisodeDetailsViewImpl.
 * The view model, its vodItem field, two ObservableBoolean flags and the included binding each
 * occupy an observable slot. A change in any slot sets a bit in dirtyFlags and requests a rebind.
 * executeBindings takes those bits and re-reads only the affected values. It then updates the
 * toolbar title, view visibilities and frame height, hands the view model to the included header
 * and flushes the header's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.download.EpisodeDetailsViewImpl;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class VodDetailsBinding3 extends TabbedPagerBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // Ten binding slots. The view at slot 7 hosts the vod_details_player_layout include, and
        // that include's binding is placed at slot 8.
        includes = new ViewDataBinding.IncludedLayouts(10);
        includes.setIncludes(7, new String[]{"vod_details_player_layout"},
                new int[]{8},
                new int[]{R.layout.vod_details_player_layout});
        viewsWithIds = new SparseIntArray();
        // The app bar is found by id and stored at slot 9, the last index of the ten-slot array.
        viewsWithIds.put(R.id.app_bar_layout, 9);
    }

    private final LinearLayout contentLayout3;
    private final FrameLayout frameLayout2;
    /**
     * Pending-work bits: 0x1 view model, 0x2 vodItem, 0x4 fullscreen flag, 0x8 showAvailable flag,
     * 0x10 included header and 0x20 full invalidation. Starting at -1 keeps everything pending
     * until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public VodDetailsBinding3(final DataBindingComponent component, final View root) {
        this(component, root, mapBindings(component, root, 10, includes, viewsWithIds));
    }

    private VodDetailsBinding3(final DataBindingComponent component, final View root,
    final Object[] bindings) {
        // Five observable slots, matching the five cases handled in onFieldChange.
        super(component, root, 5,
                (AppBarLayout) bindings[9],
                (FrameLayout) bindings[6],
                (HeaderBinding) bindings[8],
                (NestedCoordinatorLayout) bindings[0],
                (TabLayout) bindings[4],
                (CustomToolbar) bindings[1],
                (LinearLayout) bindings[2],
                (ViewPager) bindings[5]);
        this.contentLayout.setTag(null);
        this.contentLayout3 = (LinearLayout) bindings[3];
        this.contentLayout3.setTag(null);
        this.frameLayout2 = (FrameLayout) bindings[7];
        this.frameLayout2.setTag(null);
        this.nestedCoordinatorLayout.setTag(null);
        this.tabLayout.setTag(null);
        this.toolbar.setTag(null);
        this.tvTabContent.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // Must run after all view fields are assigned and their tags cleared, because the
        // scheduled pass reads them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included header keeps its own dirty state, so pending work there also counts as
        // pending here.
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because every mask tested in executeBindings
            // includes 0x20.
            dirtyFlags = 0x20L;
        }
        // The header is invalidated as well, so the executeBindingsOn call at the end of the next
        // pass redoes all of its bindings.
        includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot numbers match updateRegistration: 0 view model, 1 vodItem, 2 fullscreen, 3
        // showAvailable and 4 included header. Returning true triggers a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((EpisodeDetailsViewImpl) object, fieldId);
            case 1:
                return onChangeVodField((ObservableField<VODItemModel>) object, fieldId);
            case 2:
                return onChangeBoolObservable((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeSecondBoolObservable((ObservableBoolean) object, fieldId);
            case 4:
                return onChangePlayerLayout((HeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (field id 0) of the view model is tracked; property-level
     * notifications return false and cause no rebind.
     */
    private boolean onChangeViewModel(EpisodeDetailsViewImpl ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVodField(ObservableField<VODItemModel> VodField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolObservable(ObservableBoolean BoolObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondBoolObservable(ObservableBoolean SecondBoolObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerLayout(HeaderBinding PlayerLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock means changes that arrive during this
            // pass set fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String vodTitle = null;
        // Read once, so every block in this pass works on the same view model even if setViewModel
        // runs meanwhile.
        EpisodeDetailsViewImpl viewModel = episodeDetailsView;
        ObservableField<VODItemModel> vodItemField = null;
        VODItemModel vodItem = null;
        boolean showAvailable = false;
        boolean notFullscreen = false;
        boolean notShowAvailable = false;
        int contentVisibility = 0;
        float frameDimension = 0.0F;
        ObservableBoolean observableFlag = null;

        // 0x2f is every stored bit except 0x10, and each value below is read only when one of its
        // inputs changed.
        if ((dirtyFlags & 0x2fL) != 0) {

            if (((dirtyFlags & 0x23L) != 0)) {

                    // read viewModel.vodItem
                    vodItemField = viewModel != null ? viewModel.vodItem : null;
                    // Re-registering slot 1 tracks the current vodItem field and releases the
                    // previous one. A null view model, field or item leaves the title null.
                    updateRegistration(1, vodItemField);


                    // read viewModel.vodItem.get()
                    vodItem = vodItemField != null ? vodItemField.get() : null;

                    if (vodItem != null) {
                        // read viewModel.vodItem.get().getName()
                        vodTitle = vodItem.getName();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                        // read viewModel.collapsed
                        observableFlag = viewModel != null ? viewModel.fullscreen : null;
                        // Example: fullscreen true makes contentLayout3 GONE, sizes frameLayout2
                        // by default_null_size and hides tvTabContent. False shows both views and
                        // uses action_bar_size. A null view model or flag counts as false.
                        updateRegistration(2, observableFlag);


                // read viewModel.collapsed.get()
                boolean fullscreen = observableFlag != null ? observableFlag.get() : false;
                if ((dirtyFlags & 0x25L) != 0) {
                    if (fullscreen) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }

                // read !viewModel.collapsed.get()
                notFullscreen = !fullscreen;
                // read viewModel.collapsed.get() ? 8 : 0
                contentVisibility = ((fullscreen) ? View.GONE : View.VISIBLE);
                // read viewModel.collapsed.get() ? @dimen/default_null_size : @dimen/action_bar_size
                frameDimension = frameLayout2.getResources().getDimension(fullscreen ? R.dimen.default_null_size : R.dimen.action_bar_size);
            }
            if ((dirtyFlags & 0x29L) != 0) {
                // read viewModel.frameShown
                observableFlag = viewModel != null ? viewModel.showAvailable : null;
                // observableFlag is reused here after slot 2 was already registered, so the reuse
                // does not change that registration.
                updateRegistration(3, observableFlag);

                // read viewModel.frameShown.get()
                showAvailable = observableFlag != null ? observableFlag.get() : false;
                // showAvailable true shows contentLayout and hides the tabs and pager, and false
                // does the reverse, so exactly one of the two groups is visible.
                notShowAvailable = (!showAvailable) ? true : false;
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            ImageBindings.setVisibleOrGone(contentLayout, showAvailable);
            ImageBindings.setVisibleOrGone(tabLayout, notShowAvailable);
            ImageBindings.setVisibleOrGone(viewPager, notShowAvailable);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.contentLayout3.setVisibility(contentVisibility);
            ImageBindings.applyDimension(this.frameLayout2, frameDimension);
            ImageBindings.setVisibleOrGone(this.tvTabContent, notFullscreen);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Hands the view model to the included header whenever the view model is replaced or
            // everything was invalidated.
            this.includedToolbar.setModel(viewModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Tabs are tied to the pager only on the full-invalidation pass, because both views
            // stay the same for this binding's lifetime.
            ImageBindings.bindTabsToPager(tabLayout, viewPager);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.toolbar.setCustomTitle(vodTitle);
        }
        // Runs on every pass, so the header applies the model just set, plus any of its own
        // pending changes, in the same pass.
        ViewDataBinding.executeBindingsOn(this.includedToolbar);
    }

    public void setViewModel(final EpisodeDetailsViewImpl ViewModel) {
        // Slot 0 is registered before the field is stored, so the new view model's whole-object
        // changes reach onChangeViewModel; passing null unregisters it.
        updateRegistration(0, ViewModel);
        this.episodeDetailsView = ViewModel;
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
        if (40 == variableId) {
            setViewModel((EpisodeDetailsViewImpl) variableValue);
        } else {
            // Any other id returns false so the caller knows this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }
}
