/*
 * Binds the VOD details screen to header views, a poster button, a subtitle and three included
 * layouts, all driven by an EpisodeDetailsViewImpl model. The model and the observables read from
 * it (the show-poster flag, the VOD item field and the episode field) are registered in local
 * slots, and each change handler raises its own bit in dirtyFlags. invalidateAll raises 0x400.
 * executeBindings clears the bits under the lock and computes only the values whose masks
 * intersect them. It records each condition's branch in higher bits of its local copy, applies the
 * results and flushes the nested bindings.
 */
package app.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.download.EpisodeDetailsViewImpl;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class VodDetailsBinding extends HeaderBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_BINDINGS_SPARSE;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener;

    // Each bit marks a binding expression that has to be re-evaluated.
    private long dirtyFlags = -1L;

    static {
        // Eight views are mapped. The root includes the player, next-content and toolbar layouts,
        // whose bindings occupy indices 5, 6 and 7.
        INCLUDES = new ViewDataBinding.IncludedLayouts(8);
        INCLUDES.setIncludes(0, new String[] {"player_layout", "next_content_layout", "content_details_toolbar_layout" },
                new int[] {5, 6, 7},
                new int[] {R.layout.player_layout, R.layout.next_content_layout, R.layout.content_details_toolbar_layout});
        VIEW_BINDINGS_SPARSE = null;
    }

    public VodDetailsBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_BINDINGS_SPARSE));
    }

    private VodDetailsBinding(DataBindingComponent bindingComponent, View root, final Object[] viewBindings) {
        // Indices 1 to 4 are plain views and indices 5 to 7 are the included bindings. The 8 is
        // the count of observed local slots, matched by cases 0 to 7 in onFieldChange.
        super(bindingComponent,
                root,
                8,
                (CustomCompatTextView) viewBindings[2],
                (ImageView) viewBindings[1],
                (FavoriteBinding) viewBindings[6],
                (AppCompatImageButton) viewBindings[3],
                (PlayerControlsBinding) viewBindings[5],
                (CustomCompatTextView) viewBindings[4],
                (BalanceHeaderBinding) viewBindings[7]);
        this.headerTitle.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) viewBindings[0];
        this.rootLayout.setTag(null);
        this.backButton.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Created once here, but only attached to backButton in a pass where bit 0x400 is set.
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Slot 0, the model's show-poster flag, raises bit 0x1. That bit feeds masks 0x409, 0x509 and
     * 0x609.
     */
    private boolean onChangeObservableBoolean(@NonNull ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
            return true;
        }
    }

    /**
     * Slot 6, the episode field, raises bit 0x40. That bit feeds the episode-name subtitle through
     * mask 0x448.
     */
    private boolean onChangeEpisodeField(@NonNull ObservableField<Episode> field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x40L;
            return true;
        }
    }

    /**
     * Slot 4 raises bit 0x10. That bit is outside every mask tested in executeBindings, so it only
     * causes a pass that flushes the nested bindings.
     */
    private boolean onChangePlayerLayout(@NonNull FavoriteBinding favoriteBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10L;
            return true;
        }
    }

    /**
     * Slot 1 raises bit 0x2, which is likewise outside every mask tested in executeBindings.
     */
    private boolean onChangeToolbarLayout(@NonNull BalanceHeaderBinding balanceHeaderBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
            return true;
        }
    }

    /**
     * Slot 2 raises bit 0x4, which is likewise outside every mask tested in executeBindings.
     */
    private boolean onChangeNextContentLayout(@NonNull PlayerControlsBinding playerControlsBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4L;
            return true;
        }
    }

    /**
     * Slot 7 holds the model, registered a second time in executeBindings. Bit 0x80 re-runs
     * searchBar.setFavoriteButton and emptyState.setModel through mask 0x488.
     */
    private boolean onChangeActionState(@NonNull PlayerViewModel playerViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x80L;
            return true;
        }
    }

    /**
     * Slot 3 is the model itself. Field id 0 (whole object) raises 0x8, which is in every mask. Id
     * 14 raises 0x100, affecting the available-until header and poster visibility (masks 0x508,
     * 0x509). Id 64 raises 0x200, affecting the purchase-dependent drawable and subtitle (masks
     * 0x608, 0x609). Any other id returns false.
     */
    private boolean onChangeViewModel(@NonNull EpisodeDetailsViewImpl episodeDetailsViewImpl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        if (fieldId == 14) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 64) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5, the VOD item field, raises bit 0x20. That bit reloads the poster image and the title
     * through mask 0x428.
     */
    private boolean onChangeVodModelField(@NonNull ObservableField<VODItemModel> field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x20L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing under the lock means that changes made during this pass set fresh bits and
        // cause another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        EpisodeDetailsViewImpl viewModel = this.model;
        tv.privara.aca.app.mobile.ui.player.PlayerViewModel playerModel;
        String subscriptionTitle;
        ObservableBoolean showPoster;
        boolean posterShown;
        boolean posterHidden;
        Drawable posterButtonDrawable;
        boolean notPurchased;
        VODItemModel vodModel;
        String vodName;
        String headerText;
        Episode episode;
        boolean hasEpisode;
        EpisodeDetailsViewImpl container;
        // 0x7e9 is the union of every input bit used below: 0x1, 0x8, 0x20, 0x40, 0x80, 0x100,
        // 0x200 and 0x400. If none is set, all values are reset and only the nested bindings are
        // flushed.
        if ((dirtyFlags & 0x7e9L) != 0L) {
            if ((dirtyFlags & 0x408L) != 0L) {
                boolean isRental;
                if (viewModel != null) {
                    playerModel = viewModel.player;
                    isRental = viewModel.isRental();
                } else {
                    playerModel = null;
                    isRental = false;
                }
                if ((dirtyFlags & 0x408L) != 0L) {
                    // Bits 0x2000 and 0x4000 record the not-rental and rental branches in the
                    // local copy only. They are never written back to the field.
                    dirtyFlags |= isRental ? 0x4000L : 0x2000L;
                }
                Resources resources = this.subtitle.getResources();
                // A rental item gets the rent title. Any other item, including a null model, gets
                // the subscription title.
                subscriptionTitle = resources.getString(isRental ? R.string.vod_details_rent_title : R.string.vod_details_subscription_title);
            } else {
                subscriptionTitle = null;
                playerModel = null;
            }
            // 0x509 covers a full invalidation, field id 14, a new model and a change of the
            // show-poster flag.
            if ((dirtyFlags & 0x509L) != 0L) {
                showPoster = viewModel != null ? viewModel.showPoster : null;
                // Registering slot 0 again on each pass follows the flag if the model now exposes
                // a different ObservableBoolean. A null model clears the registration.
                updateRegistration(0, showPoster);
                posterShown = showPoster != null ? showPoster.get() : false;
                posterHidden = !posterShown;
                if ((dirtyFlags & 0x509L) != 0L) {
                    if (posterHidden) {
                        // 0x100000 marks the poster as hidden and 0x80000 as shown. The shown
                        // branch makes the header title depend on the available-until text below.
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                showPoster = null;
                posterShown = false;
                posterHidden = false;
            }
            if ((dirtyFlags & 0x609L) != 0L) {
                // A null model counts as purchased, which gives the play drawable and a hidden
                // subtitle.
                notPurchased = viewModel != null ? viewModel.isNotPurchased() : false;

                if ((dirtyFlags & 0x608L) != 0L) {
                    // Both bit pairs record the same notPurchased result under different masks:
                    // 0x8000/0x10000 for 0x608 and 0x20000/0x40000 for 0x609. 0x40000 later forces
                    // a fresh read of the poster flag.
                    dirtyFlags |= notPurchased ? 0x10000L : 0x8000L;
                }

                if ((dirtyFlags & 0x609L) != 0L) {
                    if (notPurchased) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                // Example: notPurchased true gives ic_poster_buy and false gives ic_poster_play.
                // The lookup runs only when 0x608 is dirty, so a show-poster change alone leaves
                // it null and the setter below is skipped.
                posterButtonDrawable = (dirtyFlags & 0x608L) != 0L ? getDrawableFromResource(this.backButton, notPurchased ? R.drawable.ic_poster_buy : R.drawable.ic_poster_play) : null;
            } else {
                notPurchased = false;
                posterButtonDrawable = null;
            }
            if ((dirtyFlags & 0x428L) != 0L) {
                ObservableField<VODItemModel> vodModelField = viewModel != null ? viewModel.vodItem : null;
                // Slot 5 is registered on the field, not on its value, so replacing the VOD item
                // inside the field raises 0x20.
                updateRegistration(5, vodModelField);

                vodModel = vodModelField != null ? vodModelField.get() : null;

                vodName = vodModel != null ? vodModel.getName() : null;
            } else {
                vodModel = null;
                vodName = null;
            }
            if ((dirtyFlags & 0x508L) != 0L && viewModel != null) {
                headerText = viewModel.getAvailableUntilText();
            } else {
                headerText = null;
            }
            if ((dirtyFlags & 0x448L) != 0L) {
                ObservableField<Episode> episodeField = viewModel != null ? viewModel.episode : null;
                // The episode field is registered in slot 6 the same way, so replacing the episode
                // raises 0x40.
                updateRegistration(6, episodeField);

                episode = episodeField != null ? episodeField.get() : null;

                hasEpisode = episode != null;

                if ((dirtyFlags & 0x448L) != 0L) {
                    if (hasEpisode) {
                        // 0x1000 marks an episode as present and 0x800 as absent. Only the former
                        // lets the episode name through.
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            } else {
                episode = null;
                hasEpisode = false;
            }
            if ((dirtyFlags & 0x488L) != 0L) {
                // The model is registered again in slot 7, so its changes also raise 0x80.
                container = viewModel;
                updateRegistration(7, container);
            } else {
                container = null;
            }
        } else {
            container = null;
            subscriptionTitle = null;
            showPoster = null;
            playerModel = null;
            notPurchased = false;
            episode = null;
            hasEpisode = false;
            vodModel = null;
            vodName = null;
            posterButtonDrawable = null;
            headerText = null;
            posterShown = false;
            posterHidden = false;
        }

        // When notPurchased is true, the show-poster flag is read again even if the 0x509 block
        // was skipped. Example: a change with field id 64 sets only 0x200, which is outside 0x509.
        // Without this step posterShown would stay false and the subtitle would stay hidden
        // whatever the flag holds.
        if ((dirtyFlags & 0x40000L) != 0L) {
            if (viewModel != null) {
                showPoster = viewModel.showPoster;
            }
            updateRegistration(0, showPoster);
            if (showPoster != null) {
                posterShown = showPoster.get();
            }
        }
        boolean headerVisible;
        // In the poster-shown branch the header title is visible only when there is no
        // available-until text. The text is fetched here because this branch can run while 0x508
        // is clear, for example after a show-poster change alone (0x1).
        if ((dirtyFlags & 0x80000L) != 0L) {
            if (viewModel != null) {
                headerText = viewModel.getAvailableUntilText();
            }
            headerVisible = headerText == null;
        } else {
            headerVisible = false;
        }
        // The name is used only if the episode branch ran and found an episode. Otherwise the
        // subtitle is cleared.
        String episodeName = (dirtyFlags & 0x1000L) != 0L && episode != null ? episode.name : null;
        if ((dirtyFlags & 0x448L) == 0L || !hasEpisode) {
            episodeName = null;
        }
        // Example: notPurchased true with the poster flag true makes the subtitle visible. If
        // either is false, the subtitle is hidden.
        boolean subtitleVisible = (dirtyFlags & 0x609L) != 0L && notPurchased ? posterShown : false;
        // When the poster is hidden the header title is always visible. Outside mask 0x509 the
        // value is unused, because the visibility setter below is skipped.
        if ((dirtyFlags & 0x509L) != 0L) {
            if (posterHidden) {
                headerVisible = true;
            }
        } else {
            headerVisible = false;
        }

        if ((dirtyFlags & 0x508L) != 0L) {
            TextViewBindingAdapter.setText(this.headerTitle, headerText);
        }

        if ((dirtyFlags & 0x509L) != 0L) {
            ImageBindings.setVisibleOrGone(this.headerTitle, headerVisible);
        }

        if ((dirtyFlags & 0x409L) != 0L) {
            // The icon and the button follow the show-poster flag together.
            this.icon.setVisibility(ImageBindings.toVisibilityFlag(posterShown));
            this.backButton.setVisibility(ImageBindings.toVisibilityFlag(posterShown));
        }

        if ((dirtyFlags & 0x428L) != 0L) {
            ImageBindings.loadVodPoster(this.icon, vodModel);
            this.emptyState.setTitle(vodName);
        }

        if ((dirtyFlags & 0x488L) != 0L) {
            this.searchBar.setFavoriteButton(container);
            this.emptyState.setModel(container);
        }

        // Bit 0x400 is raised only by invalidateAll. This one-time wiring therefore runs on the
        // first pass after construction and after later full invalidations.
        if ((dirtyFlags & 0x400L) != 0L) {
            this.backButton.setOnClickListener(clickListener);
            this.emptyState.setEnabled(Boolean.valueOf(false));
            this.emptyState.setClickHandler((View.OnClickListener) null);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            ImageBindings.setButtonDrawable(this.backButton, posterButtonDrawable);
        }
        if ((dirtyFlags & 0x408L) != 0L) {
            // The player model taken from the model goes to footer, together with the
            // rental-dependent subtitle text.
            this.footer.setViewModel(playerModel);
            TextViewBindingAdapter.setText(this.subtitle, subscriptionTitle);
        }

        if ((dirtyFlags & 0x609L) != 0L) {
            this.subtitle.setVisibility(ImageBindings.toVisibilityFlag(subtitleVisible));
        }

        if ((dirtyFlags & 0x448L) != 0L) {
            this.emptyState.setSubtitle(episodeName);
        }
        // Nested bindings are flushed on every pass, whether or not any local bit was set.
        executeBindingsOn(this.searchBar);
        executeBindingsOn(this.footer);
        executeBindingsOn(this.emptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.searchBar.hasPendingBindings()) {
            return true;
        }
        if (this.footer.hasPendingBindings()) {
            return true;
        }
        if (this.emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x400 is enough, because that bit is part of every mask tested in
            // executeBindings, so all values are recomputed.
            dirtyFlags = 0x400L;
        }
        this.searchBar.invalidateAll();
        this.footer.invalidateAll();
        this.emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Every click, whatever its source id or view, asks the current model for fullscreen.
        // Nothing happens if no model is set.
        PlayerViewModel action = this.model;

        if (action != null) {
            action.requestFullscreen();
        }
    }

    @Override
    public void setModel(@Nullable EpisodeDetailsViewImpl container) {
        // Slot 3 observes the model. Bit 0x8 is in every mask except the 0x400-only wiring, so a
        // new model recomputes all values.
        updateRegistration(3, container);
        this.model = container;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 40 maps to setModel. Other ids return false.
        if (40 == variableId) {
            setModel((EpisodeDetailsViewImpl) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 7 dispatch to the handlers above. An unknown slot returns false, so no rebind
        // is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeObservableBoolean((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeToolbarLayout((BalanceHeaderBinding) object, fieldId);
            case 2 :
                return onChangeNextContentLayout((PlayerControlsBinding) object, fieldId);
            case 3 :
                return onChangeViewModel((EpisodeDetailsViewImpl) object, fieldId);
            case 4 :
                return onChangePlayerLayout((FavoriteBinding) object, fieldId);
            case 5 :
                return onChangeVodModelField((ObservableField<VODItemModel>) object, fieldId);
            case 6 :
                return onChangeEpisodeField((ObservableField<Episode>) object, fieldId);
            case 7 :
                return onChangeActionState((PlayerViewModel) object, fieldId);
            default :
                return false;
        }
    }

}
