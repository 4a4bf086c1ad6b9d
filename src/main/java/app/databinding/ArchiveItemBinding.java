/*
 * Binds one archived-program card to three inputs: a ProgramArchiveItem held in presenter, a
 * ProgramModel and a ProgramArchivePresenter listener. Setters and observed property changes of
 * the item OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the lock, re-reads only the getters whose bits are set, and pushes the values
 * to the card, texts, thumbnail, icon, progress bar and menu button. Clicks on the card and on its
 * menu button both go through a ClickHandler into onClick, which reads the item and listener at
 * click time.
 */
package app.databinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import java.util.Date;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

/**
 * Implements ClickCallback so the two ClickHandler instances can route clicks back by id. The
 * superclass holds the card, title, subtitle, thumbnail and menu button views plus the presenter,
 * program and listener fields used here.
 */
public class ArchiveItemBinding extends app.databinding.ArchiveProgramItemBinding implements app.generated.callback.ClickHandler.ClickCallback {

    /**
     * No included layouts and no id-only views, so mapBindings locates every view through its
     * binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final CustomCompatTextView titleText2;
    /**
     * Shown only while the item reports isLiveInPane, and tinted with getIndicatorColor.
     */
    private final AppCompatImageView iconImage;
    private final CustomCompatTextView nameText;
    private final ProgressBar progressBar;
    /**
     * Hidden and shown together with subtitleText, following the item's compact layout.
     */
    private final FrameLayout frameLayout;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * mCallback1 serves the card and this one serves the menu button; their ids 1 and 2 select the
     * case in onClick.
     */
    private final View.OnClickListener mCallback2;

    /**
     * Collects 10 views from the inflated layout; each array index is fixed by the layout and
     * matched by the casts below.
     */
    public ArchiveItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private ArchiveItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved: slot 0, which observes the presenter item.
        super(bindingComponent, root, 1
            , (CardView) bindings[0]
            , (CustomCompatTextView) bindings[6]
            , (CustomCompatTextView) bindings[8]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageButton) bindings[5]
            );
        // Clears the tags that mapBindings used to find each view.
        this.root.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.thumbnail.setTag(null);
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.titleText2 = (CustomCompatTextView) bindings[3];
        this.titleText2.setTag(null);
        this.iconImage = (AppCompatImageView) bindings[4];
        this.iconImage.setTag(null);
        this.nameText = (CustomCompatTextView) bindings[7];
        this.nameText.setTag(null);
        this.progressBar = (ProgressBar) bindings[9];
        this.progressBar.setTag(null);
        this.menuButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.generated.callback.ClickHandler(this, 1);
        mCallback2 = new app.generated.callback.ClickHandler(this, 2);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing them. It sets only 0x8000, which every view-update
        // mask in executeBindings contains, so the next pass rewrites all views.
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (69 == variableId) {
            setPresenter((tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem) variable);
        }
        else if (9 == variableId) {
            setProgram((ProgramModel) variable);
        }
        else if (48 == variableId) {
            setListener((tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem Presenter) {
        // Registers the item in observable slot 0 so its later property changes reach
        // onFieldChange with localFieldId 0. setProgram and setListener register nothing, so only
        // replacing those objects schedules a rebind.
        updateRegistration(0, Presenter);
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x1 is part of every item mask in executeBindings, so a new item re-reads all
            // item getters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setListener(tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter Listener) {
        // No view update tests bit 0x4; onClick reads this field at the moment of each click.
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each observed property id to its own dirty bit so executeBindings re-reads just that
     * getter. For example, property 56 sets 0x800, and of the update masks only the subtitle text
     * mask 0x8801 tests that bit. Property 0 sets 0x1, which every item mask includes. Unknown ids
     * return false and leave the flags unchanged.
     */
    private boolean onChangeItem(tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem ItemProgramArchivePresenter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setProgram(ProgramModel Program) {
        // Bit 0x2 drives the date and name texts and, through mask 0x8003, the thumbnail reload.
        this.program = Program;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing under the lock means that bits set by setters during this pass
        // are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        float programTitleMarginLeft = 0.0F;
        tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem item = presenter;
        ProgramModel program = this.program;
        tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter listener = this.listener;
        Date programStartTimeDate = null;
        int itemIconTint;
        String itemSubtitle;
        int itemProgress;
        int menuButtonVisibility;
        int itemTextColor;
        boolean itemNotCompact;
        int iconVisibility;
        String itemLabel;
        boolean itemLabelEmpty;
        int itemBackground;
        int itemProgressVisibility;
        int itemSubtitleColor;
        int itemElevation;
        boolean itemRecording;
        int itemCorner;
        int subtitleVisibility;
        // 0xfffb is every bit except the listener's 0x4. When only the listener changed, no item
        // getter runs.
        if ((0xfffbL & dirtyFlags) != 0L) {
            // Each item value is read only when its own bit, the presenter bit 0x1 or the
            // invalidate-all bit 0x8000 is set. A null item yields null, 0 or false.
            if ((dirtyFlags & 0x8801L) != 0L && item != null) {
                itemSubtitle = item.getSummary();
            } else {
                itemSubtitle = null;
            }
            if ((dirtyFlags & 0xa001L) != 0L && item != null) {
                itemProgress = item.getProgress();
            } else {
                itemProgress = 0;
            }
            iconVisibility = View.GONE;
            // Compactness is also read on a program change (0x2) because the thumbnail load below
            // takes itemNotCompact. Subtitle visibility becomes GONE only when the item is compact
            // and one of 0x8001 is set.
            if ((dirtyFlags & 0x8003L) != 0L) {
                boolean itemCompact;
                if (item != null) {
                    itemCompact = item.isCompactLayout();
                } else {
                    itemCompact = false;
                }
                if ((dirtyFlags & 0x8001L) != 0L) {
                    dirtyFlags |= itemCompact ? 0x800000L : 0x400000L;
                }
                if (!itemCompact) {
                    itemNotCompact = true;
                } else {
                    itemNotCompact = false;
                }
                if ((dirtyFlags & 0x8001L) != 0L && itemCompact) {
                    subtitleVisibility = View.GONE;
                } else {
                    subtitleVisibility = View.VISIBLE;
                }
            } else {
                subtitleVisibility = View.VISIBLE;
                itemNotCompact = false;
            }
            // itemLabelEmpty drives the visibility of titleText2: an item whose badge text is null
            // or "" leaves the label GONE.
            if ((dirtyFlags & 0x8041L) != 0L) {
                if (item != null) {
                    itemLabel = item.getBadgeText();
                } else {
                    itemLabel = null;
                }
                itemLabelEmpty = TextUtils.isEmpty(itemLabel);
            } else {
                itemLabel = null;
                itemLabelEmpty = false;
            }
            itemCorner = (dirtyFlags & 0x8011L) != 0L && item != null ? item.getCornerRadius() : 0;
            long recordingDirty = dirtyFlags & 0x8201L;
            // canRecord selects both the title's left margin and the menu button's visibility.
            // True gives default_components_margin and a VISIBLE menu button; false gives
            // default_null_size and GONE.
            if (recordingDirty != 0L) {
                if (item != null) {
                    itemRecording = item.canRecord();
                } else {
                    itemRecording = false;
                }
                if (recordingDirty != 0L) {
                    long marginFlags;
                    long visibilityFlag;
                    if (itemRecording) {
                        marginFlags = dirtyFlags | 0x20000L;
                        visibilityFlag = 0x200000L;
                    } else {
                        marginFlags = dirtyFlags | 0x10000L;
                        visibilityFlag = 0x100000L;
                    }
                    dirtyFlags = marginFlags | visibilityFlag;
                }
                Resources resources;
                int dimenId;
                if (itemRecording) {
                    resources = titleText.getResources();
                    dimenId = R.dimen.default_components_margin;
                } else {
                    resources = titleText.getResources();
                    dimenId = R.dimen.default_null_size;
                }
                programTitleMarginLeft = resources.getDimension(dimenId);
                if (itemRecording) {
                    menuButtonVisibility = View.VISIBLE;
                } else {
                    menuButtonVisibility = View.GONE;
                }
            } else {
                itemRecording = false;
                menuButtonVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x8009L) != 0L && item != null) {
                itemBackground = item.getBackgroundColor();
            } else {
                itemBackground = 0;
            }
            if ((dirtyFlags & 0xc001L) != 0L && item != null) {
                // The item's getVisibility value is passed unchanged to progressBar.setVisibility.
                itemProgressVisibility = item.getVisibility();
            } else {
                itemProgressVisibility = 0;
            }
            itemIconTint = (dirtyFlags & 0x8101L) != 0L && item != null ? item.getIndicatorColor() : 0;
            long iconDirty = dirtyFlags & 0x8081L;
            // iconVisibility starts as GONE at the top of this branch and turns VISIBLE only when
            // isLiveInPane returns true.
            if (iconDirty != 0L) {
                boolean itemIconVisible;
                if (item != null) {
                    itemIconVisible = item.isLiveInPane();
                } else {
                    itemIconVisible = false;
                }
                if (iconDirty != 0L) {
                    dirtyFlags |= itemIconVisible ? 0x80000L : 0x40000L;
                }
                if (itemIconVisible) {
                    iconVisibility = View.VISIBLE;
                }
            } else {
                iconVisibility = View.VISIBLE;
            }
            // The item's program color is used as the subtitle text color.
            if ((dirtyFlags & 0x9001L) != 0L && item != null) {
                itemSubtitleColor = item.getProgramColor();
            } else {
                itemSubtitleColor = 0;
            }
            if ((dirtyFlags & 0x8021L) != 0L && item != null) {
                itemElevation = item.getElevation();
            } else {
                itemElevation = 0;
            }
            if ((dirtyFlags & 0x8401L) != 0L && item != null) {
                itemTextColor = item.getTextColor();
            } else {
                itemTextColor = 0;
            }
        } else {
            // Reached only when no bit is set or just the listener bit 0x4 is set; no view update
            // below fires in that case.
            itemSubtitle = null;
            itemLabel = null;
            itemCorner = 0;
            itemBackground = 0;
            itemElevation = 0;
            itemTextColor = 0;
            programTitleMarginLeft = 0.0F;
            itemRecording = false;
            itemIconTint = 0;
            menuButtonVisibility = 0;
            itemSubtitleColor = 0;
            subtitleVisibility = 0;
            itemNotCompact = false;
            itemLabelEmpty = false;
            iconVisibility = 0;
            itemProgress = 0;
            itemProgressVisibility = 0;
        }
        // The image path is read on the program bit, the presenter bit or invalidate-all, since
        // the thumbnail also depends on compactness. The name and start date are read only under
        // 0x8002.
        long programDirty = dirtyFlags & 0x8003L;
        String programSrcImgFile;
        String programName;
        if (programDirty != 0L) {
            if (program != null) {
                programSrcImgFile = program.getSrcImgFile();
            } else {
                programSrcImgFile = null;
            }
            if ((dirtyFlags & 0x8002L) != 0L && program != null) {
                programName = program.getName();
                programStartTimeDate = program.getStartTimeDate();
            } else {
                programName = null;
            }
        } else {
            programName = null;
            programSrcImgFile = null;
        }
        // Click listeners are attached only on invalidate-all. The ClickHandler objects read the
        // fields at click time, so they never need replacing.
        if ((dirtyFlags & 0x8000L) != 0L) {
            this.root.setOnClickListener(mCallback1);
            this.menuButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x8009L) != 0L) {
            this.root.setCardBackgroundColor(itemBackground);
        }
        if ((dirtyFlags & 0x8011L) != 0L) {
            this.root.setRadius(itemCorner);
        }
        if ((dirtyFlags & 0x8021L) != 0L) {
            this.root.setCardElevation(itemElevation);
        }
        if ((dirtyFlags & 0x8002L) != 0L) {
            // titleText shows the program's formatted start date, and nameText shows its name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, tv.privara.aca.app.mobile.ImageBindings.formatDate(programStartTimeDate));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, programName);
        }
        if ((0x8401L & dirtyFlags) != 0L) {
            this.titleText.setTextColor(itemTextColor);
            this.nameText.setTextColor(itemTextColor);
        }
        if ((0x8201L & dirtyFlags) != 0L) {
            // The margin, the recording style of both texts and the menu button visibility all
            // follow canRecord, so they share one mask.
            tv.privara.aca.app.mobile.ImageBindings.setLeftMargin(this.titleText, programTitleMarginLeft);
            tv.privara.aca.app.mobile.ImageBindings.setRecordingStyle(this.titleText, itemRecording);
            tv.privara.aca.app.mobile.ImageBindings.setRecordingStyle(this.nameText, itemRecording);
            this.menuButton.setVisibility(menuButtonVisibility);
        }
        if ((dirtyFlags & 0x8801L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
        }
        if ((0x9001L & dirtyFlags) != 0L) {
            this.subtitleText.setTextColor(itemSubtitleColor);
        }
        if ((dirtyFlags & 0x8001L) != 0L) {
            this.subtitleText.setVisibility(subtitleVisibility);
            this.frameLayout.setVisibility(subtitleVisibility);
        }
        if (programDirty != 0L) {
            // itemNotCompact is passed along with the image path to choose how the thumbnail is
            // loaded.
            tv.privara.aca.app.mobile.ImageBindings.loadProgramImage(this.thumbnail, programSrcImgFile, itemNotCompact);
        }
        if ((dirtyFlags & 0x8041L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText2, itemLabel);
            tv.privara.aca.app.mobile.ImageBindings.setVisibleOrGone(this.titleText2, !itemLabelEmpty);
        }
        if ((0x8081L & dirtyFlags) != 0L) {
            this.iconImage.setVisibility(iconVisibility);
        }
        // image tinting needs API 21
        if ((0x8101L & dirtyFlags) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            // The tint is applied as a single-color ColorStateList built from getIndicatorColor.
            this.iconImage.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(itemIconTint));
        }
        if ((dirtyFlags & 0xa001L) != 0L) {
            this.progressBar.setProgress(itemProgress);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            this.progressBar.setVisibility(itemProgressVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int id, View view) {
        // Both ids act the same way. When a listener and an item are present, it calls
        // setProgramSelected with the item's program and true; if either is null, the click does
        // nothing. Because the fields are read here rather than at bind time, a listener set after
        // binding still receives clicks.
        tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem item = presenter;
        tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter listener = this.listener;

        switch(id) {
                case 1: {
                    boolean callbackArg_0 = true;

                    boolean listenerJavaLangObjectNull = false;

                    listenerJavaLangObjectNull = (listener) != (null);
                    if (listenerJavaLangObjectNull) {
                        boolean itemJavaLangObjectNull = false;

                        itemJavaLangObjectNull = (item) != (null);
                        if (itemJavaLangObjectNull) {

                            listener.setProgramSelected(item.getProgram(), callbackArg_0);
                        }
                    }
                    break;
                }
                case 2: {
                    boolean callbackArg_0 = true;

                    boolean listenerJavaLangObjectNull = false;

                    listenerJavaLangObjectNull = (listener) != (null);
                    if (listenerJavaLangObjectNull) {
                        boolean itemJavaLangObjectNull = false;

                        itemJavaLangObjectNull = (item) != (null);
                        if (itemJavaLangObjectNull) {

                            listener.setProgramSelected(item.getProgram(), callbackArg_0);
                        }
                    }
                    break;
                }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
