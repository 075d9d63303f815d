/*
 * Shows the prize image of a claimed gift passed in the "gift" argument, with a close button that
 * pops the whole fragment back stack.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Pojo.weelDataDetailsPojo;
import com.evrelio.mobileapp.R;

public class ClaimedGiftScreen extends Fragment {

    private ImageView ivImage;
    private Button btnClose;
    private weelDataDetailsPojo gift;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claimedgift, null);
        // Callers must pass a weelDataDetailsPojo under "gift", because the lines below
        // dereference it.
        if(getArguments()!=null){
            gift= (weelDataDetailsPojo) getArguments().getSerializable("gift");
        }

        ivImage=view.findViewById(R.id.ivImage);
        btnClose=view.findViewById(R.id.btnClose);

        System.out.println("gift.getPrizeimage()"+gift.getPrizeimage());

        // Glide loads whatever getPrizeimage returns into ivImage, tied to the activity's
        // lifecycle.
        Glide.with(getActivity()).load(gift.getPrizeimage()).into(ivImage);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry at once,
                // not just this screen.
                getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
        });
        return view;
    }
}
