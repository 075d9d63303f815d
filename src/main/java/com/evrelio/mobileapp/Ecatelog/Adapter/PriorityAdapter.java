/*
 * Shows a list of named, coded priority options as check boxes with a bottom progress row, and
 * lets the user give up to three of them the ranks "1", "2" and "3". Ticking a box assigns the
 * lowest rank not yet used anywhere in the full list, and unticking clears it. filter() and
 * updateList() swap the list that is displayed, while allPriority keeps the list given to the
 * constructor, so rank counting and the submit callback see every row. A scroll listener asks for
 * more data near the end of the list, and the caller must call setLoaded() after each load before
 * another request can fire.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Pojo.PriorityDetails;
import com.evrelio.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class PriorityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows whose list entry is non-null get the item layout, and null entries get the progress
     * layout.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private final sendPriority interObj;
    private final Context context;
    private final FragmentManager manager;
    private List<PriorityDetails> priority;
    /**
     * Stays the constructor's list for the adapter's lifetime, even after filtering points
     * priority at another list.
     */
    private final List<PriorityDetails> allPriority;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load-more request fires and cleared only by setLoaded(), so at most one request
     * is outstanding at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    public PriorityAdapter(Context context, RecyclerView recyclerView, FragmentManager manager, List<PriorityDetails> priority, sendPriority interObj) {
        this.context = context;
        this.manager=manager;
        this.priority = priority;
        this.allPriority = priority;
        this.interObj = interObj;
        // Load-more only works with a LinearLayoutManager; with any other layout manager no scroll
        // listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // With 20 items and the last visible position at 15, 20 <= 15 + 5 holds, so
                    // one request fires; at position 14 it would not.
                    if (!isLoading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // If context is null, an item view type still falls through to a progress row.
        if (viewType == VIEW_ITEM) {
            if (context != null) {
                View view = LayoutInflater.from(context).inflate(R.layout.priority_row, parent, false);
                return new ItemViewHolder(view);
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_progress, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // Only the last row of the displayed list shows the submit button, so after filtering
            // it moves to the last matching row.
            if (position==priority.size()-1){
                ((ItemViewHolder) holder).btnSubmit.setVisibility(View.VISIBLE);
            }else{
                ((ItemViewHolder) holder).btnSubmit.setVisibility(View.GONE);
            }
            // The box's ticked state is derived from the stored rank, so a rebind after
            // notifyDataSetChanged() reflects any rank change.
            if (priority.get(position).getPriority()!=null && !priority.get(position).getPriority().isEmpty()){
                ((ItemViewHolder) holder).cbName.setChecked(true);
            }else {
                ((ItemViewHolder) holder).cbName.setChecked(false);
            }
            ((ItemViewHolder) holder).cbName.setText(priority.get(position).getName());
            ((ItemViewHolder) holder).tvCode.setText(priority.get(position).getCode());
            ((ItemViewHolder) holder).cbName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects the priorities already in use across the whole list, also after
                    // filter() has narrowed the rows shown.
                    List<String> selected=new ArrayList<>();
                    if (((ItemViewHolder) holder).cbName.isChecked()) {
                        for (int i=0;i<allPriority.size();i++){
                            if (allPriority.get(i).getPriority()!=null && !allPriority.get(i).getPriority().isEmpty()){
                                selected.add(allPriority.get(i).getPriority());
                            }
                        }
                        System.out.println("selected size"+selected.size());
                        // If "1", "2" and "3" are already taken, the tick is undone and a message
                        // is shown instead of assigning a rank.
                        if (selected.size()>=3){
                            ((ItemViewHolder) holder).cbName.setChecked(false);
                            Toast.makeText(context,"Maximum selection is 3",Toast.LENGTH_SHORT).show();
                        }else{
                            ((ItemViewHolder) holder).cbName.setChecked(true);
                            // Ranks fill the lowest gap: with "1" and "3" in use, this row gets
                            // "2".
                            if (!selected.contains("1")){
                                priority.get(position).setPriority("1");
                                System.out.println("working 1");
                            }else if (!selected.contains("2")){
                                priority.get(position).setPriority("2");
                                System.out.println("working 2");
                            }else if (!selected.contains("3")){
                                priority.get(position).setPriority("3");
                                System.out.println("working 3");
                            }
                        }
                    } else {
                        // Unticking empties the rank, which frees that number for the next ticked
                        // row.
                        priority.get(position).setPriority("");
                    }

                    // Redraws every row so the ticked states and the submit button match the new
                    // ranks.
                    notifyDataSetChanged();
                }
            });
            ((ItemViewHolder) holder).btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the whole list, also the rows that filter() hides.
                    interObj.onSendpriority(allPriority);
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, not allPriority, so filtering changes the row count.
        return priority.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (priority.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called once a load finishes, or the scroll listener never requests more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Keeps entries whose name contains text, ignoring case; an empty text matches every entry.
     */
    public void filter(String text, List<PriorityDetails> categoryDetails) {
        List<PriorityDetails> temp = new ArrayList();
        for (PriorityDetails d : categoryDetails) {
            if (d.getName().toLowerCase().contains(text.toLowerCase())) {
                System.out.println("contains........");
                temp.add(d);
            }
        }
        updateList(temp,categoryDetails);

    }

    public void updateList(List<PriorityDetails> list,List<PriorityDetails> categoryDetails) {
        System.out.println("list size"+list.size());
        // When nothing matches, the whole categoryDetails list is shown instead of an empty list.
        if (list.size()==0){
            priority = categoryDetails;

        }else{
            priority = list;
        }

        notifyDataSetChanged();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }

    }
    /**
     * Implemented by the caller to receive the full list, with its ranks, when submit is pressed.
     */
    public interface sendPriority {
        public void onSendpriority(List<PriorityDetails> mData);
    }

    /**
     * Holds the rank check box, which also shows the name, the code label and the per-row submit
     * button.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbName;
        private final TextView tvCode;
        private final Button btnSubmit;

        public ItemViewHolder(View v) {
            super(v);
            btnSubmit=v.findViewById(R.id.btnSubmit);
            cbName = v.findViewById(R.id.cbName);
            tvCode = v.findViewById(R.id.tvCode);
        }
    }
}
