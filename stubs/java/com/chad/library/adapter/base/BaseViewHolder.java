// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), which no registry here
// serves: a RecyclerView.ViewHolder with a helper that sets the text of a TextView in the row.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = itemView.findViewById(viewId);
        view.setText(value);
        return this;
    }
}
