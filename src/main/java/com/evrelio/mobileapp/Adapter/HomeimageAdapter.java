/*
 * Shows each element of a JSON array as a single line of text, reading the "news" string of the
 * object at that row's position. The row count is the array's length, so every index passed to
 * binding is in range.
 */
package com.evrelio.mobileapp.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeimageAdapter extends RecyclerView.Adapter<HomeimageAdapter.cartViewHolder> {
    private final FragmentActivity context;
    private final JSONArray news;
    private Success confirmObj;
    private Success deleteObj;
    private String status = "";


    public HomeimageAdapter(FragmentActivity context, JSONArray news) {
        this.context = context;
        this.news = news;

    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_image_row, parent, false);
        return new cartViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull cartViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // getJSONObject throws when the element is not an object, and getString throws when
            // "news" is missing; the catch only logs, so no setText runs and a recycled row keeps
            // its previous text.
            JSONObject jsonObject=news.getJSONObject(position);
            holder.ivProduct.setText(jsonObject.getString("news"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return news.length();
    }


    public class cartViewHolder extends RecyclerView.ViewHolder {
        /**
         * ivProduct is a TextView here and receives the news string.
         */
        private final TextView ivProduct;

        public cartViewHolder(View itemView) {
            super(itemView);
            ivProduct  = itemView.findViewById(R.id.ivProduct);
        }
    }
}
