/*
 * Binds a VodDetailsViewModel to a detail layout with name, year and description texts, an age
 * label, a download button, two controls and eight included vod_description_item rows. A single
 * long of dirty bits drives the work: bits 0–16 belong to the seventeen observables the model
 * exposes, bit 17 marks a newly set view model and bit 18 marks a full invalidation. Field-change
 * callbacks and setViewModel set bits and request a rebind. executeBindings snapshots and clears
 * the bits, re-reads and re-registers only the dirty observables, writes only the affected views
 * and then runs the included row bindings. Clicks reach the view model through onClick or through
 * ViewModelClickListener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.generated.callback.ClickHandler;
import com.dramevan.NBNTV.R;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.download.details.VodDetailsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

/**
 * downloadButton, cancelButton, closeButton, statusText, controlsLayout and viewModel are
 * inherited from DownloadControlsBinding. Implementing ClickCallback lets the two ClickHandler
 * listeners route clicks back here by id.
 */
public class VodDetailBinding extends DownloadControlsBinding implements ClickHandler.ClickCallback {
    /**
     * Tells mapBindings which included layouts to expect: 17 binding slots in all, with eight
     * vod_description_item includes under view 1 that occupy slots 9 through 16.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Pending-change bits, read and written only under this object's lock. The initial all-ones
     * value is replaced by bit 18 alone when the constructor calls invalidateAll, before any
     * binding runs.
     */
    private long dirtyFlags = -1L;
    /**
     * Created lazily on the first rebind that has a view model, then reused; withViewModel swaps
     * the model it forwards to.
     */
    private ViewModelClickListener viewModelListener;
    private final NestedScrollView scrollView;
    /**
     * The eight row bindings occupy slots 9–16 in declaration order. Each row takes its title from
     * an observable and a fixed subtitle string that is set only in the bit-18 pass.
     */
    private final HeaderBinding2 kinopoiskItem;
    private final HeaderBinding2 imdbItem;
    private final HeaderBinding2 providerItem;
    private final HeaderBinding2 castItem;
    private final HeaderBinding2 genreItem;
    private final HeaderBinding2 directorItem;
    private final HeaderBinding2 countryItem;
    private final HeaderBinding2 durationItem;
    private final CustomCompatTextView nameView;
    private final CustomCompatTextView trailerView;
    private final CustomCompatTextView descriptionView;
    /**
     * ClickHandler ids 1 and 2, the ids onClick dispatches on. They are attached to
     * descriptionView and statusText during the bit-18 pass.
     */
    private final View.OnClickListener playClickListener;
    private final View.OnClickListener trailerClickListener;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(17);
        // All eight includes use the same layout and differ only in slot index, and that index
        // fixes which row field each one is cast to in the private constructor.
        INCLUDES.setIncludes(1, new String[]{"vod_description_item", "vod_description_item", "vod_description_item", "vod_description_item", "vod_description_item", "vod_description_item", "vod_description_item", "vod_description_item"}, new int[]{9, 10, 11, 12, 13, 14, 15, 16}, new int[]{R.layout.vod_description_item, R.layout.vod_description_item, R.layout.vod_description_item, R.layout.vod_description_item, R.layout.vod_description_item, R.layout.vod_description_item, R.layout.vod_description_item, R.layout.vod_description_item});
        // No views are collected by id alone; every view comes from a tagged slot.
        VIEWS_WITH_IDS = null;
    }

    public VodDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated view tree and fills a 17-entry array indexed by the slots
        // declared above; the private constructor then casts each entry.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, INCLUDES, VIEWS_WITH_IDS));
    }

    private VodDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 7, 2, 8, 6 and 1 go to the inherited controls. Every cast in this constructor must
        // match the layout's actual view type, or a ClassCastException is thrown at construction.
        super(bindingComponent, root, 17, (DownloadViewControlButton) bindings[7], (Button) bindings[2], (AppCompatImageButton) bindings[8], (CustomCompatTextView) bindings[6], (LinearLayout) bindings[1]);
        // Clearing the tag removes the binding marker that mapBindings used to locate the view,
        // leaving the tag free.
        this.downloadButton.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.kinopoiskItem = (HeaderBinding2) bindings[9];
        // Registers each row as contained in this binding; executeBindings later flushes the rows
        // with executeBindingsOn.
        setContainedBinding(this.kinopoiskItem);
        this.imdbItem = (HeaderBinding2) bindings[10];
        setContainedBinding(this.imdbItem);
        this.providerItem = (HeaderBinding2) bindings[11];
        setContainedBinding(this.providerItem);
        this.castItem = (HeaderBinding2) bindings[12];
        setContainedBinding(this.castItem);
        this.genreItem = (HeaderBinding2) bindings[13];
        setContainedBinding(this.genreItem);
        this.directorItem = (HeaderBinding2) bindings[14];
        setContainedBinding(this.directorItem);
        this.countryItem = (HeaderBinding2) bindings[15];
        setContainedBinding(this.countryItem);
        this.durationItem = (HeaderBinding2) bindings[16];
        setContainedBinding(this.durationItem);
        this.nameView = (CustomCompatTextView) bindings[3];
        this.nameView.setTag(null);
        this.trailerView = (CustomCompatTextView) bindings[4];
        this.trailerView.setTag(null);
        this.descriptionView = (CustomCompatTextView) bindings[5];
        this.descriptionView.setTag(null);
        this.cancelButton.setTag(null);
        this.closeButton.setTag(null);
        this.statusText.setTag(null);
        this.controlsLayout.setTag(null);
        // Tags the root with this binding so data-binding lookups on the root view return this
        // instance.
        setRootTag(root);
        this.playClickListener = new ClickHandler(this, 1);
        this.trailerClickListener = new ClickHandler(this, 2);
        // Marks everything dirty so the first executeBindings fills every view, including the
        // subtitles and click listeners that only bit 18 installs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding's own bits are checked under the lock, and the rows are asked afterwards
        // without holding it. The first pending source short-circuits: with dirtyFlags at 0 and
        // only durationItem pending, the final check returns true.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.kinopoiskItem.hasPendingBindings()) {
            return true;
        }
        if (this.imdbItem.hasPendingBindings()) {
            return true;
        }
        if (this.providerItem.hasPendingBindings()) {
            return true;
        }
        if (this.castItem.hasPendingBindings()) {
            return true;
        }
        if (this.genreItem.hasPendingBindings()) {
            return true;
        }
        if (this.directorItem.hasPendingBindings()) {
            return true;
        }
        if (this.countryItem.hasPendingBindings()) {
            return true;
        }
        if (!this.durationItem.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment is enough because every mask in executeBindings includes bit 18,
            // so all blocks run. For example, 262144 & 393217 = 262144, which is non-zero.
            this.dirtyFlags = 262144;
        }
        this.kinopoiskItem.invalidateAll();
        this.imdbItem.invalidateAll();
        this.providerItem.invalidateAll();
        this.castItem.invalidateAll();
        this.genreItem.invalidateAll();
        this.directorItem.invalidateAll();
        this.countryItem.invalidateAll();
        this.durationItem.invalidateAll();
        // Asks the framework to schedule executeBindings rather than running the bindings inline.
        requestRebind();
    }

    /**
     * Every onChange helper has this shape. Only fieldId 0, the whole-value notice that
     * ObservableField and ObservableBoolean send, sets the observable's bit and returns true,
     * which makes ViewDataBinding request a rebind. Any other id returns false and triggers
     * nothing.
     */
    private boolean onChangeAge(ObservableField<String> age, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Local field 0 is registered to getPrLevelText() in executeBindings, so this bit
            // refreshes the age text and its visibility.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Sets 2 (bit 1, slot 1, registered to isDescriptionExpanded), which re-runs the block that
     * sets descriptionView's maximum line count.
     */
    private boolean onChangeExpanded(ObservableBoolean expanded, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Sets 4 (bit 2, slot 2, registered to getTitle), whose value becomes the castItem row title.
     */
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Sets 8 (bit 3, slot 3, registered to isInfoLoading), which recomputes closeButton's tint
     * colour.
     */
    private boolean onChangeInfoLoading(ObservableBoolean infoLoading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Sets 16 (bit 4, slot 4, registered to getImdbRating), which re-titles imdbItem.
     */
    private boolean onChangeImdb(ObservableField<String> imdbRating, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Sets 32 (bit 5, slot 5, registered to isDownloadable), which recomputes downloadButton's
     * visibility.
     */
    private boolean onChangeDownloadable(ObservableBoolean downloadable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Sets 64 (bit 6, slot 6, registered to getDownloadState), which pushes the new state into
     * downloadButton.
     */
    private boolean onChangeDownloadState(ObservableField<DownloadViewControlButton.State> downloadState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Sets 128 (bit 7, slot 7, registered to isTrailerAvailable), which updates statusText's
     * visibility.
     */
    private boolean onChangeTrailerAvailable(ObservableBoolean trailerAvailable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Sets 256 (bit 8, slot 8, registered to getYearVisible), which updates trailerView's
     * visibility.
     */
    private boolean onChangeYearVisible(ObservableBoolean yearVisible, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Sets 512 (bit 9, slot 9, registered to isLoading), which picks statusText's label.
     */
    private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Sets 1024 (bit 10, slot 10, registered to getVodItem), which rewrites the country row and
     * the name, year and description texts together.
     */
    private boolean onChangeItem(ObservableField<VODItemModel> vodItem, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        return true;
    }

    /**
     * Sets 2048 (bit 11, slot 11, registered to isDownloadVisible), which updates closeButton's
     * visibility.
     */
    private boolean onChangeDownloadVisible(ObservableBoolean downloadVisible, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        return true;
    }

    /**
     * Slots 12 to 16 follow the same pattern: bits 4096, 8192, 16384, 32768 and 65536 re-title the
     * provider, genre, director, kinopoisk and duration rows.
     */
    private boolean onChangeProvider(ObservableField<String> contentProvider, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        return true;
    }

    private boolean onChangeGenre(ObservableField<String> genres, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8192;
        }
        return true;
    }

    private boolean onChangeDirector(ObservableField<String> director, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16384;
        }
        return true;
    }

    private boolean onChangeKinopoisk(ObservableField<String> kinopoiskRating, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32768;
        }
        return true;
    }

    private boolean onChangeDuration(ObservableField<String> duration, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 65536;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, 0 through 16.
        // The unchecked casts rely on each slot only ever holding the type registered there;
        // unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeAge((ObservableField) object, fieldId);
            case 1:
                return onChangeExpanded((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeTitle((ObservableField) object, fieldId);
            case 3:
                return onChangeInfoLoading((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeImdb((ObservableField) object, fieldId);
            case 5:
                return onChangeDownloadable((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeDownloadState((ObservableField) object, fieldId);
            case 7:
                return onChangeTrailerAvailable((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeYearVisible((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeItem((ObservableField) object, fieldId);
            case 11:
                return onChangeDownloadVisible((ObservableBoolean) object, fieldId);
            case 12:
                return onChangeProvider((ObservableField) object, fieldId);
            case 13:
                return onChangeGenre((ObservableField) object, fieldId);
            case 14:
                return onChangeDirector((ObservableField) object, fieldId);
            case 15:
                return onChangeKinopoisk((ObservableField) object, fieldId);
            case 16:
                return onChangeDuration((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing it under the lock means a change that arrives during this
        // pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once, so the whole pass works against one reference even if
        // setViewModel runs meanwhile.
        VodDetailsViewModel viewModel = this.viewModel;
        ViewModelClickListener viewModelClickListener;
        String ageText;
        boolean ageVisible;
        int descriptionMaxLines;
        String cast;
        int watchButtonTint;
        String imdb;
        boolean downloadVisible;
        DownloadViewControlButton.State downloadState;
        boolean playButtonVisible;
        boolean yearVisible;
        String playText;
        String country;
        String year;
        String name;
        String description;
        boolean watchButtonVisible;
        String provider;
        String genre;
        String director;
        String kinopoisk;
        String duration;
        // 524287 covers bits 0–18. Every write mask below lies inside it, so with none of those
        // bits set no view is written, and only the row bindings at the end still run.
        if ((dirtyFlags & 524287) != 0) {
            // Each group mask is 393216 (bits 17 and 18) plus one observable bit, so a new model
            // or a full invalidation recomputes every group. For example, 393217 = 393216 + 1 for
            // slot 0.
            if ((dirtyFlags & 393217) != 0) {
                ObservableField<String> age = viewModel != null ? viewModel.getPrLevelText() : null;
                // Ties slot 0 to this observable, or drops the slot's registration when it is
                // null, so later changes arrive in onFieldChange as localFieldId 0.
                updateRegistration(0, age);
                String ageValue = age != null ? age.get() : null;
                // A "+" is appended to the value, so "16" becomes "16+"; ageVisible is true only
                // when the value is non-null.
                ageText = ageValue + "+";
                ageVisible = ageValue != null;
            } else {
                ageText = null;
                ageVisible = false;
            }
            // The listener depends only on the model, so it is rebuilt just for bits 17 and 18.
            // With no model it stays null, and closeButton's click handler is cleared.
            if ((dirtyFlags & 393216) != 0 && viewModel != null) {
                if (this.viewModelListener == null) {
                    this.viewModelListener = new ViewModelClickListener();
                }
                viewModelClickListener = this.viewModelListener.withViewModel(viewModel);
            } else {
                viewModelClickListener = null;
            }
            if ((dirtyFlags & 393218) != 0) {
                ObservableBoolean expanded = viewModel != null ? viewModel.isDescriptionExpanded() : null;
                updateRegistration(1, expanded);
                boolean expandedValue = expanded != null ? expanded.get() : false;
                if ((dirtyFlags & 393218) != 0) {
                    // Bits 20 and 19 (1048576 and 524288) record which branch was taken. They are
                    // written only to the local copy and lie outside the 524287 mask.
                    dirtyFlags |= expandedValue ? 1048576 : 524288;
                }
                // Expanded allows up to 25 lines and collapsed allows 4; with no model the flag
                // reads false, which gives 4.
                descriptionMaxLines = expandedValue ? 25 : 4;
            } else {
                descriptionMaxLines = 0;
            }
            if ((393220 & dirtyFlags) != 0) {
                ObservableField<String> castField = viewModel != null ? viewModel.getTitle() : null;
                updateRegistration(2, castField);
                if (castField != null) {
                    cast = castField.get();
                } else {
                    cast = null;
                }
            } else {
                cast = null;
            }
            if ((393224 & dirtyFlags) != 0) {
                ObservableBoolean active = viewModel != null ? viewModel.isInfoLoading() : null;
                updateRegistration(3, active);
                boolean activeValue = active != null ? active.get() : false;
                if ((dirtyFlags & 393224) != 0) {
                    dirtyFlags |= activeValue ? 4194304 : 2097152;
                }
                // active_color is chosen when isInfoLoading is true and non_active_color
                // otherwise, resolved against closeButton's context.
                watchButtonTint = ViewDataBinding.getColorFromResource(this.closeButton, activeValue ? R.color.active_color : R.color.non_active_color);
            } else {
                watchButtonTint = 0;
            }
            if ((393232 & dirtyFlags) != 0) {
                ObservableField<String> imdbField = viewModel != null ? viewModel.getImdbRating() : null;
                updateRegistration(4, imdbField);
                if (imdbField != null) {
                    imdb = imdbField.get();
                } else {
                    imdb = null;
                }
            } else {
                imdb = null;
            }
            if ((dirtyFlags & 393248) != 0) {
                ObservableBoolean disabled = viewModel != null ? viewModel.isDownloadable() : null;
                updateRegistration(5, disabled);
                // The visibility is the inverse of isDownloadable, so true gives false. With no
                // model or observable it defaults to true, and setVisibleOrGone receives true.
                downloadVisible = disabled != null ? !disabled.get() : true;
            } else {
                downloadVisible = false;
            }
            if ((dirtyFlags & 393280) != 0) {
                ObservableField<DownloadViewControlButton.State> state = viewModel != null ? viewModel.getDownloadState() : null;
                updateRegistration(6, state);
                if (state != null) {
                    downloadState = state.get();
                } else {
                    downloadState = null;
                }
            } else {
                downloadState = null;
            }
            if ((393344 & dirtyFlags) != 0) {
                ObservableBoolean playVisible = viewModel != null ? viewModel.isTrailerAvailable() : null;
                updateRegistration(7, playVisible);
                if (playVisible != null) {
                    playButtonVisible = playVisible.get();
                } else {
                    playButtonVisible = false;
                }
            } else {
                playButtonVisible = false;
            }
            if ((393472 & dirtyFlags) != 0) {
                ObservableBoolean yearShown = viewModel != null ? viewModel.getYearVisible() : null;
                updateRegistration(8, yearShown);
                if (yearShown != null) {
                    yearVisible = yearShown.get();
                } else {
                    yearVisible = false;
                }
            } else {
                yearVisible = false;
            }
            if ((393728 & dirtyFlags) != 0) {
                ObservableBoolean playable = viewModel != null ? viewModel.isLoading() : null;
                updateRegistration(9, playable);
                // vod_details_watch is used when isLoading is true; vod_details_trailer is used
                // when it is false or when there is no model.
                boolean playableValue = playable != null ? playable.get() : false;
                if ((dirtyFlags & 393728) != 0) {
                    dirtyFlags |= playableValue ? 16777216 : 8388608;
                }
                if (playableValue) {
                    playText = this.statusText.getResources().getString(R.string.vod_details_watch);
                } else {
                    playText = this.statusText.getResources().getString(R.string.vod_details_trailer);
                }
            } else {
                playText = null;
            }
            // itemModel stays null when bits 10, 17 and 18 are all clear. The four strings are
            // then null, but they are written only under the same 394240 mask, so the views keep
            // their text.
            VODItemModel itemModel = null;
            if ((394240 & dirtyFlags) != 0) {
                ObservableField<VODItemModel> item = viewModel != null ? viewModel.getVodItem() : null;
                updateRegistration(10, item);
                itemModel = item != null ? item.get() : null;
            }
            if (itemModel != null) {
                country = itemModel.country;
                year = itemModel.year;
                name = itemModel.getName();
                description = itemModel.description;
            } else {
                description = null;
                year = null;
                country = null;
                name = null;
            }
            if ((dirtyFlags & 395264) != 0) {
                ObservableBoolean visible = viewModel != null ? viewModel.isDownloadVisible() : null;
                updateRegistration(11, visible);
                if (visible != null) {
                    // isDownloadVisible drives closeButton's visibility and defaults to false when
                    // the model or the field is absent.
                    watchButtonVisible = visible.get();
                } else {
                    watchButtonVisible = false;
                }
            } else {
                watchButtonVisible = false;
            }
            if ((397312 & dirtyFlags) != 0) {
                // The groups for slots 12–16 register their field and take its value, or null when
                // the model or field is missing; the matching row receives that value as its
                // title.
                ObservableField<String> providerField = viewModel != null ? viewModel.getContentProvider() : null;
                updateRegistration(12, providerField);
                if (providerField != null) {
                    provider = providerField.get();
                } else {
                    provider = null;
                }
            } else {
                provider = null;
            }
            if ((401408 & dirtyFlags) != 0) {
                ObservableField<String> genreField = viewModel != null ? viewModel.getGenres() : null;
                updateRegistration(13, genreField);
                if (genreField != null) {
                    genre = genreField.get();
                } else {
                    genre = null;
                }
            } else {
                genre = null;
            }
            if ((409600 & dirtyFlags) != 0) {
                ObservableField<String> directorField = viewModel != null ? viewModel.getDirector() : null;
                updateRegistration(14, directorField);
                if (directorField != null) {
                    director = directorField.get();
                } else {
                    director = null;
                }
            } else {
                director = null;
            }
            if ((425984 & dirtyFlags) != 0) {
                ObservableField<String> kinopoiskField = viewModel != null ? viewModel.getKinopoiskRating() : null;
                updateRegistration(15, kinopoiskField);
                if (kinopoiskField != null) {
                    kinopoisk = kinopoiskField.get();
                } else {
                    kinopoisk = null;
                }
            } else {
                kinopoisk = null;
            }
            if ((458752 & dirtyFlags) != 0) {
                ObservableField<String> durationField = viewModel != null ? viewModel.getDuration() : null;
                updateRegistration(16, durationField);
                if (durationField != null) {
                    duration = durationField.get();
                } else {
                    duration = null;
                }
            } else {
                duration = null;
            }
        } else {
            downloadVisible = false;
            provider = null;
            kinopoisk = null;
            genre = null;
            viewModelClickListener = null;
            director = null;
            name = null;
            cast = null;
            imdb = null;
            year = null;
            description = null;
            downloadState = null;
            duration = null;
            country = null;
            watchButtonVisible = false;
            ageVisible = false;
            watchButtonTint = 0;
            yearVisible = false;
            playButtonVisible = false;
            descriptionMaxLines = 0;
            ageText = null;
            playText = null;
        }
        // Each write block uses the same mask as the block that computed its value, so a view is
        // touched only when its source is dirty and never receives the fallback defaults from a
        // skipped group.
        if ((dirtyFlags & 393216) != 0) {
            // setDownloadStateHandler receives the model itself, possibly null, whenever bit 17 or
            // 18 is set.
            ImageBindings.setDownloadStateHandler(this.downloadButton, viewModel);
            this.closeButton.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 393280) != 0) {
            ImageBindings.setDownloadState(this.downloadButton, downloadState);
        }
        if ((dirtyFlags & 393248) != 0) {
            ImageBindings.setVisibleOrGone(this.downloadButton, downloadVisible);
        }
        if ((dirtyFlags & 425984) != 0) {
            this.kinopoiskItem.setTitle(kinopoisk);
        }
        // This block runs on bit 18 alone, not bit 17. The subtitles and the two ClickHandler
        // listeners do not depend on the model, so only invalidateAll, including the call in the
        // constructor, installs them.
        if ((dirtyFlags & 262144) != 0) {
            this.kinopoiskItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_kinopoisk));
            this.imdbItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_imdb));
            this.providerItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_provider));
            this.castItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_cast));
            this.genreItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_genre));
            this.directorItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_director));
            this.countryItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_country));
            this.durationItem.setSubtitle(getRoot().getResources().getString(R.string.vod_item_duration));
            this.descriptionView.setOnClickListener(this.playClickListener);
            this.statusText.setOnClickListener(this.trailerClickListener);
        }
        if ((dirtyFlags & 393232) != 0) {
            this.imdbItem.setTitle(imdb);
        }
        if ((dirtyFlags & 397312) != 0) {
            this.providerItem.setTitle(provider);
        }
        if ((dirtyFlags & 393220) != 0) {
            this.castItem.setTitle(cast);
        }
        if ((dirtyFlags & 401408) != 0) {
            this.genreItem.setTitle(genre);
        }
        if ((dirtyFlags & 409600) != 0) {
            this.directorItem.setTitle(director);
        }
        // The vod item fills the country row along with the name, the year shown in trailerView,
        // and the description text.
        if ((dirtyFlags & 394240) != 0) {
            this.countryItem.setTitle(country);
            TextViewBindingAdapter.setText(this.nameView, name);
            TextViewBindingAdapter.setText(this.trailerView, year);
            TextViewBindingAdapter.setText(this.descriptionView, description);
        }
        if ((dirtyFlags & 458752) != 0) {
            this.durationItem.setTitle(duration);
        }
        if ((dirtyFlags & 393472) != 0) {
            this.trailerView.setVisibility(ImageBindings.toVisibilityFlag(yearVisible));
        }
        if ((dirtyFlags & 393218) != 0) {
            this.descriptionView.setMaxLines(descriptionMaxLines);
        }
        // The age text goes on cancelButton, and cancelButton is visible only when the age value
        // is non-null.
        if ((dirtyFlags & 393217) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, ageText);
            this.cancelButton.setVisibility(ImageBindings.toVisibilityFlag(ageVisible));
        }
        if ((dirtyFlags & 395264) != 0) {
            this.closeButton.setVisibility(ImageBindings.toVisibilityFlag(watchButtonVisible));
        }
        // setImageTintList exists only from API 21, so builds below it keep the default tint.
        if ((dirtyFlags & 393224) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.closeButton.setImageTintList(Converters.convertColorToColorStateList(watchButtonTint));
        }
        if ((dirtyFlags & 393728) != 0) {
            TextViewBindingAdapter.setText(this.statusText, playText);
        }
        if ((dirtyFlags & 393344) != 0) {
            this.statusText.setVisibility(ImageBindings.toVisibilityFlag(playButtonVisible));
        }
        // The rows run their own bindings after this pass has set their titles and subtitles, so
        // those values reach their views in the same pass.
        ViewDataBinding.executeBindingsOn(this.kinopoiskItem);
        ViewDataBinding.executeBindingsOn(this.imdbItem);
        ViewDataBinding.executeBindingsOn(this.providerItem);
        ViewDataBinding.executeBindingsOn(this.castItem);
        ViewDataBinding.executeBindingsOn(this.genreItem);
        ViewDataBinding.executeBindingsOn(this.directorItem);
        ViewDataBinding.executeBindingsOn(this.countryItem);
        ViewDataBinding.executeBindingsOn(this.durationItem);
    }

    /**
     * Id 1 calls toggleDescription and id 2 calls onTrailerClick. Both do nothing when no view model
     * is bound, and other ids are ignored.
     */
    @Override
    public final void onClick(int id, View clickCallback) {
        boolean hasViewModel = false;
        if (id != 1) {
            if (id == 2) {
                // The model is copied to a local before the null check, so the check and the call
                // use the same reference.
                VodDetailsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    viewModel.onTrailerClick();
                }
            }
        } else {
            VodDetailsViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                hasViewModel = true;
            }
            if (hasViewModel) {
                viewModel.toggleDescription();
            }
        }
    }

    /**
     * Bit 17 re-runs every value group and the listener block, but not the bit-18 subtitles. The
     * change is announced with id 40, the same id setVariable accepts, and then a rebind is
     * scheduled.
     */
    public void setViewModel(VodDetailsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 131072;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller that this layout has no such variable.
        if (40 != variableId) {
            return false;
        }
        setViewModel((VodDetailsViewModel) variable);
        return true;
    }

    /**
     * One instance is reused across rebinds; executeBindings attaches it to the current model
     * through withViewModel.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        private VodDetailsViewModel viewModel;

        public ViewModelClickListener withViewModel(VodDetailsViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null model means setOnClickListener would clear the handler
            // instead of installing a listener that forwards to nothing.
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // No null check is made here because an instance is handed out only when withViewModel
            // has just stored a non-null model.
            this.viewModel.onWatchClick(view);
        }
    }
}
