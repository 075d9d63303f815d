// Stand-in for StickyHeaderGrid (com.codewaves.stickyheadergrid), which no registry here serves: a
// RecyclerView.Adapter of sections, flattened into one header row per section followed by that
// section's items. Subclasses give the section and item counts and make and bind the two holder kinds.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<StickyHeaderGridAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset);

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getSectionItemCount(section);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the two fixed types come out of here, so onCreateViewHolder always gets TYPE_HEADER
        // or TYPE_ITEM; this stub has no per-section header or item view types, unlike the
        // library's adapter, which lets subclasses choose them.
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, place[0]);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, place[0], place[1]);
        }
    }

    boolean isHeader(int position) {
        return locate(position)[1] < 0;
    }

    /** {section, offset in the section}; the offset is -1 for the section's header row. */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int rows = 1 + getSectionItemCount(section);
            if (position < start + rows) {
                return new int[]{section, position - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + ", rows " + start);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
