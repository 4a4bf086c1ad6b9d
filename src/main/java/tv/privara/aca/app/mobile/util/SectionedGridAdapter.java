/*
 * Base adapter that lays out items in sections, each led by a header row, and maps flat adapter
 * positions to a section and an index inside it. getItemCount rebuilds the header map on every
 * call. isHeader, getItemViewType and both bind methods read that map, so their answers follow the
 * section sizes seen at the last count. Subclasses supply the section counts and bind the headers
 * and items.
 */
package tv.privara.aca.app.mobile.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import androidx.collection.ArrayMap;

public abstract class SectionedGridAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    // adapter position of each section header -> section index
    private final ArrayMap<Integer, Integer> sectionMap = new ArrayMap<>();
    private boolean headersEnabled;

    // returns {section index, position inside the section} for an item position
    private int[] findSection(int position) {
        // Keeps the last header below the target, relying on ArrayMap iterating keys in ascending
        // order, which holds because it sorts by hash and an Integer hashes to its value. Example:
        // headers at 0 and 3 for sections 0 and 2, so position 5 gives section 2 and index 5 - 3 -
        // 1 = 1. Both callers check isHeader first, because a header position would be counted as
        // the last item of the section before it.
        Integer headerPosition = -1;
        synchronized (this.sectionMap) {
            for (Integer key : this.sectionMap.keySet()) {
                if (position <= key) break;
                headerPosition = key;
            }
            return new int[]{this.sectionMap.get(headerPosition), position - headerPosition.intValue() - 1};
        }
    }

    public int getItemSpan(int section, int positionInSection, int relativePosition) {
        return -1;
    }

    public abstract void bindItem(VH holder, int section, int positionInSection, int relativePosition);

    @Override
    @Deprecated
    public final void onBindViewHolder(VH holder, int position, List<Object> list) {
        super.onBindViewHolder(holder, position, list);
    }

    @Override
    public final int getItemCount() {
        this.sectionMap.clear();
        int count = 0;
        int section = 0;
        while (section < this.getSectionCount()) {
            int itemCount = this.getItemCountInSection(section);
            // A section with no items gets no header and no rows unless headers are enabled.
            // Example: counts 2, 0, 3 give headers at 0 and 3 and a total of 7 without headers, or
            // headers at 0, 3 and 4 and a total of 8 with them.
            if (this.headersEnabled || itemCount > 0) {
                this.sectionMap.put(count, section);
                count += itemCount + 1;
            }
            ++section;
        }
        return count;
    }

    @Override
    @Deprecated
    public final int getItemViewType(int position) {
        if (this.isHeader(position)) {
            return this.getHeaderViewType(this.sectionMap.get(position));
        }
        int[] sectionInfo = this.findSection(position);
        // The value from getItemSpan serves as the item's view type. relativePosition subtracts
        // one per section index, so it equals the item's index across all sections only when every
        // earlier section has a header.
        return this.getItemSpan(sectionInfo[0], sectionInfo[1], position - 1 - sectionInfo[0]);
    }

    @Override
    @Deprecated
    public final void onBindViewHolder(VH holder, int position) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        // Grid layout params are replaced by staggered ones so full span can be set; other params
        // that are not staggered are left untouched.
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            boolean isStaggered = holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
            if (isStaggered) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            }
        }
        if (this.isHeader(position)) {
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
            }
            this.bindHeader(holder, this.sectionMap.get(Integer.valueOf(position)));
        } else {
            int[] sectionInfo;
            if (layoutParams != null) {
                layoutParams.setFullSpan(false);
            }
            int section = (sectionInfo = this.findSection(position))[0];
            int positionInSection = sectionInfo[1];
            int relativePosition = position - (1 + sectionInfo[0]);
            this.bindItem(holder, section, positionInSection, relativePosition);
        }
        if (layoutParams == null) return;
        holder.itemView.setLayoutParams(layoutParams);
    }

    public final void setHeadersEnabled(boolean enabled) {
        this.headersEnabled = enabled;
    }

    public int getHeaderViewType(int section) {
        return -2;
    }

    public abstract void bindHeader(VH holder, int section);

    public abstract int getItemCountInSection(int section);

    public final boolean isHeader(int position) {
        if (this.sectionMap.get(position) != null) return true;
        return false;
    }

    public abstract int getSectionCount();
}
