/*
 * Inflates the quote list layout and keeps references to its RecyclerView and its submit-enquiry
 * and download rows.
 */
package com.evrelio.mobileapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.R;

public class QuotelistFragment extends Fragment {
    private RecyclerView rvQuote;
    private LinearLayout llSubmitenquiry,llDownload;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root tag are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_quotelist,null);
        rvQuote = view.findViewById(R.id.rvQuote);
        llSubmitenquiry = view.findViewById(R.id.llSubmitenquiry);
        llDownload = view.findViewById(R.id.llDownload);
        return view;
    }
}
