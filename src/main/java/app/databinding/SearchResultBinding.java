/*
 * Binds one VOD search result to a card with a poster, a name and a year, and routes card taps to
 * the item's own onClick. The item is observed in slot 0, so setSearchItem and any whole-object
 * notification from it set bit 0x1, while invalidateAll sets 0x2. executeBindings snapshots the
 * bits and, when either is present, rebinds every view at once from the item. A single
 * ItemClickListener is created lazily and re-pointed at each new item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.search.VodSearchItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.VodPosterImageView;

public class SearchResultBinding extends SearchItemBinding3 {

    // region Field members
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final CustomCompatTextView extraView;
    private final CustomCompatTextView subtitleView;
    private final CustomCompatTextView titleView;
    private final CardView cardView;
    private final VodPosterImageView posterImage;
    private final LinearLayout posterLayout;

    // bit set of the bindings that still have to be re-evaluated
    private long dirtyFlags = -1L;
    /**
     * Created on first bind and reused afterwards; bind re-targets it at the current item.
     */
    private ItemClickListener clickHandler;
    // endregion Field members

    public SearchResultBinding(DataBindingComponent bindingComponent, View root) {
        // Six views are located; indices 0 to 5 are unpacked below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SearchResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the search item itself.
        super(bindingComponent, root, 1);

        this.posterLayout = (LinearLayout) bindings[0];
        this.posterLayout.setTag(null);
        this.cardView = (CardView) bindings[1];
        this.cardView.setTag(null);
        this.posterImage = (VodPosterImageView) bindings[2];
        this.posterImage.setTag(null);
        this.titleView = (CustomCompatTextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView = (CustomCompatTextView) bindings[4];
        this.subtitleView.setTag(null);
        this.extraView = (CustomCompatTextView) bindings[5];
        this.extraView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only field id 0, a whole-object change, marks the item dirty; notifications for single
     * properties return false and cause no rebind.
     */
    private boolean onChangeSearchItem(VodSearchItem searchItem, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        VodSearchItem searchItem = this.searchItem;
        // The item bit 0x1 and the full-refresh bit 0x2 lead to the same full rebind, so one mask
        // covers both.
        long searchItemDirty = dirtyFlags & 0x3L;
        int searchItemHasYearVisibility = 0;
        String searchItemEpisodePosterSRCIMGFILE = null;
        SearchResultBinding.ItemClickListener searchItemClickHandler = null;

        String searchItemName;
        String searchItemYear;

        if (searchItemDirty != 0) {
            boolean searchItemHasYear;
            if (searchItem != null) {
                searchItemEpisodePosterSRCIMGFILE = searchItem.getSrcImgFile();
                searchItemName = searchItem.getName();
                ItemClickListener listener = clickHandler;
                if (listener == null) {
                    listener = new ItemClickListener();
                    clickHandler = listener;
                }
                // With a non-null item, bind returns the shared listener now pointed at this item.
                searchItemClickHandler = listener.bind(searchItem);
                searchItemYear = searchItem.getYear();
                searchItemHasYear = searchItem.hasYear();
            } else {
                searchItemName = null;
                searchItemClickHandler = null;
                searchItemYear = null;
                searchItemHasYear = false;
            }

            if (searchItemDirty != 0) {
                if (searchItemHasYear) {
                    // 0x8 or 0x4 records on the local copy which branch of the year check applied.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // Visibility stays 0, which is View.VISIBLE, when the item has a year. Without a year,
            // or with no item, both year-dependent views become INVISIBLE.
            if (!searchItemHasYear) {
                searchItemHasYearVisibility = View.INVISIBLE;
            }
        } else {
            // These nulls are never applied, because the view updates below use the same 0x3 test
            // that failed here.
            searchItemEpisodePosterSRCIMGFILE = null;
            searchItemName = null;
            searchItemYear = null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler removes the card's listener when no item is bound.
            cardView.setOnClickListener(searchItemClickHandler);
            ImageBindings.loadVodPlaceholder(posterImage, searchItemEpisodePosterSRCIMGFILE);
            // The title view follows the year check rather than showing text, and the subtitle
            // carries the item name.
            titleView.setVisibility(searchItemHasYearVisibility);
            TextViewBindingAdapter.setText(subtitleView, searchItemName);
            TextViewBindingAdapter.setText(extraView, searchItemYear);
            extraView.setVisibility(searchItemHasYearVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 alone is enough because the single mask 0x3 includes it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 30 is the only one accepted; others return false.
            case 30:
                setSearchItem((VodSearchItem) variable);
                return true;
        }
        return false;
    }

    public void setSearchItem(VodSearchItem searchItem) {
        // Registering slot 0 before storing moves listening from the old item to the new one, so
        // its notifications reach onChangeSearchItem.
        updateRegistration(0, searchItem);
        this.searchItem = searchItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSearchItem((VodSearchItem) object, fieldId);
        }
        return false;
    }

    /**
     * Reusable click listener whose target item is swapped by bind. The card only gets it when
     * bind returned it for a non-null item.
     */
    public static class ItemClickListener implements View.OnClickListener {
        // region Listener members
        private VodSearchItem searchItem;
        // endregion Listener members

        public ItemClickListener bind(VodSearchItem searchItem) {
            this.searchItem = searchItem;
            // Returning null for a null item lets the caller install no listener at all.
            return (searchItem == null) ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Hands the tap and its view to the bound item.
            searchItem.onClick(v);
        }
    }
}
