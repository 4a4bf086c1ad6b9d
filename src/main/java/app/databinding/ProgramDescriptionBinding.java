/*
 * Binds a program-details view model to a details screen with header texts, favorite and share
 * buttons, tabs with a pager, and an included description layout that gets its own label and view
 * model. The view model and its observable fields are registered in seven local slots, and each
 * change handler sets that slot's dirty bit. executeBindings snapshots the bits and pushes only
 * the view updates whose masks match. Bit 0x400, set by invalidateAll, is in every mask, so a full
 * invalidation reruns every block. The included binding is invalidated, bound and checked for
 * pending work along with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;
import tv.privara.aca.commonui.widget.ProgramDetailsAppBarLayout;

public class ProgramDescriptionBinding extends ProgramDetailsBinding implements app.generated.callback.ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        // There are fourteen binding slots. The description layout is included inside view slot 1
        // and its binding lands in slot 12. The app bar has no binding expression, so it is found
        // by id and put into slot 13.
        INCLUDES = new ViewDataBinding.IncludedLayouts(14);
        INCLUDES.setIncludes(1, new String[]{"content_description_layout"}, new int[]{12}, new int[]{R.layout.content_description_layout});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.app_bar_layout, 13);
    }
    // views
    private final NestedCoordinatorLayout coordinatorLayout;
    private final LinearLayout contentLayout2;
    /**
     * Child binding for the included layout. It is registered through setContainedBinding so that
     * it is attached to this binding.
     */
    private final ItemBinding contentDescriptionBinding;
    private final CustomCompatTextView durationText;
    private final CustomCompatTextView subtitleText;
    private final View separatorView;
    private final FrameLayout contentFrame;
    private final CheckableImageButton favoriteButton;
    private final AppCompatImageButton shareButton;
    private final View bottomDivider;
    // listeners
    private final View.OnClickListener favoriteClickListener;

    /**
     * Share-button listener. It is created lazily in executeBindings and reused, and only its
     * model is swapped on each rebind.
     */
    private ClickHandler clickHandler;
    /**
     * Dirty bits, guarded by this object's lock. Bits 0x1 to 0x40 mark changes in local slots 0 to
     * 6, and 0x80, 0x100 and 0x200 mark view-model properties 19, 20 and 50. 0x400 marks a full
     * invalidation, and higher bits record branch choices made during a bind. The field starts as
     * all ones until the constructor's invalidateAll replaces it with 0x400.
     */
    private long dirtyFlags = -1;

    public ProgramDescriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 14-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEW_ID_MAP));
    }
    private ProgramDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven observable slots are tracked for this binding.
        super(bindingComponent, root, 7
            , (ProgramDetailsAppBarLayout) bindings[13]
            , null
            , null
            , (Button) bindings[2]
            , (TabLayout) bindings[10]
            , (ViewPager) bindings[11]
            );
        this.coordinatorLayout = (NestedCoordinatorLayout) bindings[0];
        // Clears the tag that was used to locate this view during mapping; the same is done for
        // every mapped view below.
        this.coordinatorLayout.setTag(null);
        this.contentLayout2 = (LinearLayout) bindings[1];
        this.contentLayout2.setTag(null);
        this.contentDescriptionBinding = (ItemBinding) bindings[12];
        setContainedBinding(this.contentDescriptionBinding);
        this.durationText = (CustomCompatTextView) bindings[3];
        this.durationText.setTag(null);
        this.subtitleText = (CustomCompatTextView) bindings[4];
        this.subtitleText.setTag(null);
        this.separatorView = (View) bindings[5];
        this.separatorView.setTag(null);
        this.contentFrame = (FrameLayout) bindings[6];
        this.contentFrame.setTag(null);
        this.favoriteButton = (CheckableImageButton) bindings[7];
        this.favoriteButton.setTag(null);
        this.shareButton = (AppCompatImageButton) bindings[8];
        this.shareButton.setTag(null);
        this.bottomDivider = (View) bindings[9];
        this.bottomDivider.setTag(null);
        this.tabButton.setTag(null);
        this.tabs.setTag(null);
        this.pager.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        this.favoriteClickListener = new app.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Each onChange handler reacts only to field id 0, the whole-value change notification, by
     * setting its slot's bit. Returning true tells the base class that a rebind is needed.
     */
    private boolean onChangeFavorite(ObservableBoolean Favorite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeState(PlayerViewModel State, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The view model is registered in slot 3. Field id 0 sets 0x8, which every block derived from
     * the view model checks. Property 19 sets 0x80 to re-read getTitle, property 20 sets 0x100 for
     * prRestricted, and property 50 sets 0x200 for visibleFlag.
     */
    private boolean onChangeDescriptionModel(ProgramDetailsViewModel DescriptionModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActive(ObservableBoolean Active, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgram(ObservableField<ProgramModel> Program, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProgramDetailsViewModel viewModel = this.viewModel;
        String programDuration = null;
        int programVisibility = 0;
        boolean hasProgram = false;
        int shareButtonTint = 0;
        ProgramDetailsViewModel viewModelState = null;
        String ratingText = null;
        String infoText = null;
        boolean favoriteVisible = false;
        boolean ratingVisible = false;
        ClickHandler viewModelShareClick = null;
        boolean favoriteChecked = false;
        boolean sectionsVisible = false;
        int layoutGravity = 0;

        // Values are derived in this section and applied further down under the same masks. The
        // mask 0x7ff spans all eleven input bits, 0x1 through 0x400.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Example: a change to viewModel.subtitle sets 0x1, and 0x1 & 0x409 is nonzero, so
            // only this block and the tab-button update below run. Re-registering slot 0 here
            // moves the observer when the view model is replaced.
            if ((dirtyFlags & 0x409L) != 0) {
                ObservableField<String> viewModelRating = null;
                if (viewModel != null) {
                    viewModelRating = viewModel.subtitle;
                }
                updateRegistration(0, viewModelRating);
                String rating = null;
                if (viewModelRating != null) {
                    rating = viewModelRating.get();
                }
                // The tab button shows the value with "+" appended, and its visibility follows
                // whether the value is non-null.
                ratingText = rating + "+";
                ratingVisible = rating != null;
            }
            if ((dirtyFlags & 0x508L) != 0) {
                // With no view model the sections default to visible; otherwise they follow
                // prRestricted.
                sectionsVisible = viewModel != null ? viewModel.prRestricted.get() : true;
            }
            if ((dirtyFlags & 0x488L) != 0 && viewModel != null) {
                infoText = viewModel.getTitle();
            }
            if ((dirtyFlags & 0x40aL) != 0) {
                ObservableBoolean viewModelFavorite = null;
                if (viewModel != null) {
                    viewModelFavorite = viewModel.favoriteChecked;
                }
                updateRegistration(1, viewModelFavorite);
                if (viewModelFavorite != null) {
                    favoriteChecked = viewModelFavorite.get();
                }
            }
            // A null view model leaves the share listener null, and withModel also returns null
            // for a null model. In either case the share button gets no listener.
            if ((dirtyFlags & 0x408L) != 0 && viewModel != null) {
                if (clickHandler == null) {
                    clickHandler = new ClickHandler();
                }
                viewModelShareClick = clickHandler.withModel(viewModel);
            }
            if ((dirtyFlags & 0x41cL) != 0) {
                ObservableField<ProgramModel> viewModelProgram = null;
                if (viewModel != null) {
                    viewModelProgram = viewModel.program;
                }
                updateRegistration(4, viewModelProgram);
                ProgramModel program = null;
                if (viewModelProgram != null) {
                    program = viewModelProgram.get();
                }

                // 0x418 is set only for view-model or program changes, so a description-only
                // change (0x4) skips this block. With a null program, gravity is 0 and the
                // subtitle, tabs and pager are set to GONE; otherwise gravity is CENTER and they
                // are VISIBLE.
                if ((dirtyFlags & 0x418L) != 0) {
                    boolean isNull = program == null;
                    if ((dirtyFlags & 0x418L) != 0) {
                        if (isNull) {
                            dirtyFlags |= 0x4000L | 0x10000L;
                        } else {
                            dirtyFlags |= 0x2000L | 0x8000L;
                        }
                    }
                    if (program != null) {
                        programDuration = program.getFormattedDuration();
                    }
                    layoutGravity = isNull ? 0 : Gravity.CENTER;
                    programVisibility = isNull ? View.GONE : View.VISIBLE;
                }

                // hasProgram selects between bit 0x1000, which triggers the pageTitle read below,
                // and bit 0x800.
                hasProgram = program != null;
                // the description is only read when a program is present
                if ((dirtyFlags & 0x41cL) != 0) {
                    if (hasProgram) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {
                // The value is inverted: the favorite button shows when visibleFlag is false, and
                // it defaults to shown when there is no view model.
                favoriteVisible = viewModel != null ? !viewModel.visibleFlag.get() : true;
            }
            if ((dirtyFlags & 0x428L) != 0) {
                ObservableBoolean viewModelActive = null;
                if (viewModel != null) {
                    viewModelActive = viewModel.menuOpen;
                }
                updateRegistration(5, viewModelActive);
                boolean active = false;
                if (viewModelActive != null) {
                    active = viewModelActive.get();
                }
                if ((dirtyFlags & 0x428L) != 0) {
                    if (active) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // The tint is resolved from resources on each menuOpen change, using active_color
                // when true and non_active_color otherwise.
                if (active) {
                    shareButtonTint = getColorFromResource(this.shareButton, R.color.active_color);
                } else {
                    shareButtonTint = getColorFromResource(this.shareButton, R.color.non_active_color);
                }
            }
            // The view model is registered again in slot 6 and handed to the included layout. When
            // the view model is null, null is registered, which clears the slot.
            if ((dirtyFlags & 0x448L) != 0) {
                if (viewModel != null) {
                    viewModelState = viewModel;
                }
                updateRegistration(6, viewModelState);
            }
        }
        String description = null;
        // pageTitle is registered in slot 2 only on this path, which is taken only when a program
        // is present.
        if ((dirtyFlags & 0x1000L) != 0) {
            ObservableField<String> viewModelDescription = null;
            if (viewModel != null) {
                viewModelDescription = viewModel.pageTitle;
            }
            updateRegistration(2, viewModelDescription);
            if (viewModelDescription != null) {
                description = viewModelDescription.get();
            }
        }
        long programFlags = dirtyFlags & 0x41cL;
        String shownDescription = null;
        // Example: a null program gives the no_epg_available string even if pageTitle holds text.
        // A present program shows pageTitle's value, which may itself be null.
        if (programFlags != 0) {
            if (!hasProgram) {
                shownDescription = getRoot().getResources().getString(R.string.no_epg_available);
            } else {
                shownDescription = description;
            }
        }
        if ((dirtyFlags & 0x418L) != 0) {
            ImageBindings.setAppBarOffset(this.contentLayout2, layoutGravity);
            TextViewBindingAdapter.setText(this.subtitleText, programDuration);
            this.subtitleText.setVisibility(programVisibility);
            this.tabs.setVisibility(programVisibility);
            this.pager.setVisibility(programVisibility);
        }
        if (programFlags != 0) {
            this.contentDescriptionBinding.setLabel(shownDescription);
        }
        if ((dirtyFlags & 0x448L) != 0) {
            this.contentDescriptionBinding.setViewModel(viewModelState);
        }
        if ((dirtyFlags & 0x488L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, infoText);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            ImageBindings.setVisibleOrGone(this.separatorView, sectionsVisible);
            ImageBindings.setVisibleOrGone(this.contentFrame, sectionsVisible);
            ImageBindings.setVisibleOrGone(this.bottomDivider, sectionsVisible);
        }
        // This wiring depends on nothing observable, so it runs only on a full invalidation.
        if ((dirtyFlags & 0x400L) != 0) {
            this.favoriteButton.setOnClickListener(this.favoriteClickListener);
            ImageBindings.bindTabsToPager(this.tabs, this.pager);
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            this.favoriteButton.setChecked(favoriteChecked);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            ImageBindings.setVisibleOrGone(this.favoriteButton, favoriteVisible);
        }
        // ImageView.setImageTintList needs API 21, so builds running older platforms skip the
        // tint.
        if ((dirtyFlags & 0x428L) != 0 && getBuildSdkInt() >= 21) {
            this.shareButton.setImageTintList(Converters.convertColorToColorStateList(shareButtonTint));
        }
        if ((dirtyFlags & 0x408L) != 0) {
            this.shareButton.setOnClickListener(viewModelShareClick);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            TextViewBindingAdapter.setText(this.tabButton, ratingText);
            this.tabButton.setVisibility(ImageBindings.toVisibilityFlag(ratingVisible));
        }
        // The included binding runs after its label and view model are pushed, so its views update
        // in the same pass.
        executeBindingsOn(this.contentDescriptionBinding);
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        ProgramDetailsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.toggleFavorite();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.contentDescriptionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed: the full-invalidation bit alone reruns
                // every block, because every mask includes 0x400.
                dirtyFlags = 0x400;
        }
        this.contentDescriptionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFavorite((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeDescriptionModel((ProgramDetailsViewModel) object, fieldId);
            case 4 :
                return onChangeProgram((ObservableField<ProgramModel>) object, fieldId);
            case 5 :
                return onChangeActive((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeState((PlayerViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProgramDetailsViewModel ViewModel) {
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    /**
     * One instance is reused across rebinds. withModel returns null for a null model, so no
     * listener gets attached. onClick assumes that a model was set.
     */
    public static class ClickHandler implements View.OnClickListener {
        private ProgramDetailsViewModel model;
        public ClickHandler withModel(ProgramDetailsViewModel model) {
            this.model = model;
            return model == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.model.openSocialMenu(view);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((ProgramDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
