/*
 * Shows a prize wheel, spins it to a random prize that is in stock, and claims the prize on the
 * server when the wheel stops. onViewCreated reads the user's id, state and district from the
 * default shared preferences. It builds one wheel slot per repeat of each prize in the serialized
 * "weeldata" argument, shuffles the slots and records which ones are out of stock. The spin button
 * draws a slot index, and the wheel's selection listener sends the claim for that same index. A
 * success bottom sheet then opens, or the button is re-enabled so the user can spin again.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evrelio.mobileapp.Pojo.weelDataDetailsPojo;
import com.evrelio.mobileapp.Pojo.weelDataPojo;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinnweelFragment extends Fragment {

    private String mParam1;
    private String mParam2;
    private LuckyWheelView luckyWheelView;
    private Button btnSpin;
    private Dialog dialogval;
    private SharedPreferences prefs;
    private String type;
    private String state;
    private String usercode;
    private String userId;
    /**
     * Positions in weeldata, after the shuffle, whose prize has a zero available or
     * total-available count; a spin that lands on one of these is redrawn.
     */
    private ArrayList<Integer>notAvailable;
    /**
     * One entry per wheel slot, so a position here is also the LuckyItem position on the wheel and
     * the index the selection listener receives.
     */
    private ArrayList<weelDataDetailsPojo>weeldata;
    private weelDataPojo weeldataObj;
    private String usertype;
    private String userDistrict;

    public SpinnweelFragment() {
        // Required empty public constructor
    }

    /**
     * Only param1 and param2 go into the bundle; the wheel is built from a serializable "weeldata"
     * entry, which the caller must put in the same arguments bundle.
     */
    public static SpinnweelFragment newInstance(String param1, String param2) {
        SpinnweelFragment fragment = new SpinnweelFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spinnweel, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user id, state and district read here are what the prize claim sends to the server;
        // both type and usertype take the same "usertype" key.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        userId = prefs.getString("userid", null);
        usertype = prefs.getString("usertype", null);
        userDistrict = prefs.getString("district", "");

        btnSpin = view.findViewById(R.id.btnSpin);
        luckyWheelView = view.findViewById(R.id.luckyWheel);

        // Ten colours repeated four times, 40 entries in all; prize i takes colour i, so the
        // pattern cycles every ten prizes and at most 40 prizes can be coloured.
        ArrayList<Integer>colors=new ArrayList<>();
        colors.add(Color.rgb(178, 210, 53));
        colors.add(Color.rgb(66, 185, 124));
        colors.add(Color.rgb(252, 183, 22));
        colors.add(Color.rgb(246, 140, 32));
        colors.add(Color.rgb(242, 102, 36));
        colors.add(Color.rgb(236, 32, 39));
        colors.add(Color.rgb(180, 34, 132));
        colors.add(Color.rgb(108, 65, 153));
        colors.add(Color.rgb(48, 51, 137));
        colors.add(Color.rgb(8, 92, 170));

        colors.add(Color.rgb(178, 210, 53));
        colors.add(Color.rgb(66, 185, 124));
        colors.add(Color.rgb(252, 183, 22));
        colors.add(Color.rgb(246, 140, 32));
        colors.add(Color.rgb(242, 102, 36));
        colors.add(Color.rgb(236, 32, 39));
        colors.add(Color.rgb(180, 34, 132));
        colors.add(Color.rgb(108, 65, 153));
        colors.add(Color.rgb(48, 51, 137));
        colors.add(Color.rgb(8, 92, 170));

        colors.add(Color.rgb(178, 210, 53));
        colors.add(Color.rgb(66, 185, 124));
        colors.add(Color.rgb(252, 183, 22));
        colors.add(Color.rgb(246, 140, 32));
        colors.add(Color.rgb(242, 102, 36));
        colors.add(Color.rgb(236, 32, 39));
        colors.add(Color.rgb(180, 34, 132));
        colors.add(Color.rgb(108, 65, 153));
        colors.add(Color.rgb(48, 51, 137));
        colors.add(Color.rgb(8, 92, 170));

        colors.add(Color.rgb(178, 210, 53));
        colors.add(Color.rgb(66, 185, 124));
        colors.add(Color.rgb(252, 183, 22));
        colors.add(Color.rgb(246, 140, 32));
        colors.add(Color.rgb(242, 102, 36));
        colors.add(Color.rgb(236, 32, 39));
        colors.add(Color.rgb(180, 34, 132));
        colors.add(Color.rgb(108, 65, 153));
        colors.add(Color.rgb(48, 51, 137));
        colors.add(Color.rgb(8, 92, 170));

        if (getArguments() != null) {
            weeldataObj = (weelDataPojo) getArguments().getSerializable("weeldata");
            for (int i=0;i<weeldataObj.getData().size();i++) {
                weeldataObj.getData().get(i).setColor(colors.get(i));
            }

            weeldata = new ArrayList<>();
            weeldata.clear();
            for (int i=0;i<weeldataObj.getData().size();i++) {
                // The repeat count arrives as a string, so a non-numeric value throws
                // NumberFormatException; a count of 0 adds no slot. Example: prize A with repeat 2
                // and B with repeat 1 give slots A, A, B before the shuffle.
                int repeatCount = Integer.parseInt(weeldataObj.getData().get(i).getRepeatCount());
                for (int j=0;j<repeatCount;j++) {
                    weelDataDetailsPojo obj = new weelDataDetailsPojo();
                    obj.setId(weeldataObj.getData().get(i).getId());
                    obj.setName(weeldataObj.getData().get(i).getName());
                    obj.setQuantity(weeldataObj.getData().get(i).getQuantity());
                    obj.setAvailable(weeldataObj.getData().get(i).getAvailable());
                    obj.setTotalavailable(weeldataObj.getData().get(i).getTotalavailable());
                    obj.setColor(weeldataObj.getData().get(i).getColor());
                    obj.setImage(weeldataObj.getData().get(i).getImage());
                    weeldata.add(obj);
                }
            }
            // Shuffling spreads the copies of one prize around the wheel; every later index (stock
            // list, wheel labels, claim lookup) refers to this shuffled order, so it must run
            // first.
            Collections.shuffle(weeldata );
            if (weeldata.size()>0) {
                notAvailable = new ArrayList<>();
                notAvailable.clear();
                for (int i=0; i<weeldata.size(); i++) {
                    int available = Integer.parseInt(weeldata.get(i).getAvailable());
                    int totalavailable = Integer.parseInt(weeldata.get(i).getTotalavailable());
                    // A slot is blocked when either count is zero, even if the other is positive.
                    if (available==0 || totalavailable==0) {
                        notAvailable.add(i);
                    }
                }
            }



            List<LuckyItem>list=new ArrayList<>();
            // i is incremented inside the body so each label is 1-based and padded to two digits:
            // slot 0 is shown as "01" and slot 9 as "10", while the colour is read back at i-1.
            for (int i=0;i<weeldata.size();) {
                LuckyItem obj=new LuckyItem();
                obj.secondaryText=weeldata.get(i).getName();
                i++;
                if (i>=10) {
                    obj.topText=""+i;
                }else {
                    obj.topText="0"+i;
                }
                obj.color=weeldata.get(i-1).getColor();
                list.add(obj);
            }
            luckyWheelView.setData(list);
            // With touch off, the wheel turns only through startLuckyWheelWithTargetIndex, so
            // every result is an index chosen by the spin button.
            luckyWheelView.setTouchEnabled(false);



            btnSpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // With no prize in stock the draw would be retried for ever.
                        if (notAvailable.size() == weeldata.size()) {
                            Toast.makeText(getActivity(), "Gift not available", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Index is in 0..weeldata.size()-1.
                        int index=getRandomIndex();
                        System.out.println("random........."+index);
                        // Instead of looping here, a blocked draw posts a new click after 50 ms;
                        // each retry draws a fresh index without holding the UI thread.
                        if (notAvailable.contains(index)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached during the 50 ms wait;
                                    // getActivity() is then null and the retry is dropped.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSpin.performClick();
                                        }
                                    });
                                }
                            }, 50);
                        }else {
                            // The button stays disabled through the spin and the claim; only the
                            // failure paths below turn it back on.
                            btnSpin.setClickable(false);
                            luckyWheelView.startLuckyWheelWithTargetIndex(index);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
                @Override
                public void LuckyRoundItemSelected(int index) {
                    // The progress dialog covers the claim request and is dismissed first thing in
                    // the callback, whatever the result.
                    showDialog(getActivity());
                    String giftName = weeldata.get(index).getName();
                    String giftImage = weeldata.get(index).getImage();
                    // Sends the id of the prize in the landed slot; the name and image are
                    // captured before the call for the success dialog.
                    Api.getInstance().spinwheel_prize_claim(userId, weeldata.get(index).getId(), state, userDistrict, new Api.ApiCallback() {
                        @Override
                        public void done(Object result, ServerError err) {
                            dismissDialog();
                            if (result!=null && err==null) {
                                try{
                                    weelDataPojo pojo = GsonUtils.getInstance().fromJson(result.toString(), weelDataPojo.class);
                                    if (pojo.getStatus()) {
                                        // The first entry of the response's data list is passed on
                                        // as the claimed gift record.
                                        SuccessDialog(giftName, giftImage, pojo.getData().get(0));
                                        System.out.println("giftImage"+giftImage);
                                    }else {
                                        btnSpin.setClickable(true);
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    btnSpin.setClickable(true);
                                }
                            }else {
                                // A null result or a server error re-enables spinning, as does a
                                // false status or a parse failure.
                                btnSpin.setClickable(true);
                            }
                        }
                    });
                }
            });

        }
    }


    /** gift: the prize as the claim recorded it; a tap on its image opens ClaimedGiftScreen. */
    public void SuccessDialog(String giftname, String image, weelDataDetailsPojo gift) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_success_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        // Not cancelable, so only the close icon or the prize image can dismiss the sheet, and
        // each of them also navigates away.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);

        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        TextView tvOffer = dialogView.findViewById(R.id.tvOffer);
        ImageView ivImage = dialogView.findViewById(R.id.ivImage);

        Glide.with(getActivity()).load(image).into(ivImage);
        tvOffer.setText("Congrats! You have won \n"+giftname);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, returning
                // to the container's first fragment.
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ClaimedGiftScreen fragment = new ClaimedGiftScreen();
                Bundle bundle = new Bundle();
                bundle.putSerializable("gift", gift);
                fragment.setArguments(bundle);
                // Added to the back stack, so back from ClaimedGiftScreen returns here.
                getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
            }
        });

        dialog.show();
    }


    /**
     * Draws uniformly from the weeldata positions; stock is not checked here, so the click handler
     * rejects blocked indices.
     */
    private int getRandomIndex() {
        int index = 0;
        Random random = new Random();
        try {
            index = random.nextInt(weeldata.size());
            return index;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Creates a new title-less progress dialog on each call and keeps it in dialogval, which
     * dismissDialog closes; any failure to show it is ignored.
     */
    public void showDialog(Context con) {
        try {
            dialogval = new Dialog(con);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call when no dialog was shown or it is already closed; only a showing dialog is
     * dismissed.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
