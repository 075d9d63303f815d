// Stand-in for StickyHeaderGrid (com.codewaves.stickyheadergrid), which no registry here serves: a
// GridLayoutManager in which each header row of a StickyHeaderGridAdapter spans the whole width and the
// items fill the columns. Headers scroll with the list (they are not pinned); the header overlap
// margin is recorded only.
package com.codewaves.stickyheadergrid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    private StickyHeaderGridAdapter adapter;
    private int headerBottomOverlapMargin;

    public StickyHeaderGridLayoutManager(int spanCount) {
        super(null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter != null && adapter.isHeader(position) ? getSpanCount() : 1;
            }
        });
    }

    public void setHeaderBottomOverlapMargin(int margin) {
        headerBottomOverlapMargin = margin;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        RecyclerView.Adapter current = view.getAdapter();
        adapter = current instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) current : null;
    }
}
