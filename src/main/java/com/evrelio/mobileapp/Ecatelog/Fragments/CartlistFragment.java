/*
 * Shows the enquiry cart stored in Realm and submits it as an enquiry, either for the signed-in
 * user or for a customer an employee has picked. On view creation it reads the user and
 * selected-customer values from default SharedPreferences, binds the live cartDetails results to a
 * CartAdapterNew, and for retailers shows a running total and a gift-offer banner. The adapter's
 * callback reruns the total and the gift check after edits. Submit fetches a priority list.
 * Choosing an entry in the dialog serialises the cart and posts it; success or a clear-cart tap
 * deletes every cart row, blanks the selected-customer keys and pops the back stack.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.WishlistAdapter;
import com.evrelio.mobileapp.Ecatelog.Adapter.CartAdapterNew;
import com.evrelio.mobileapp.Ecatelog.Dialog.selectedpriorityDialog;
import com.evrelio.mobileapp.Pojo.CatelogProducts;
import com.evrelio.mobileapp.Pojo.Priority;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Realm.cartList;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class CartlistFragment extends Fragment {

    private TextView tvName, tvCode, tvShop,tvOffer,tvPrice;
    private RecyclerView rvProduct;
    private SharedPreferences prefs;
    /**
     * type and usertype are both read from the "usertype" key; usertype drives the employee and
     * retailer branches below.
     */
    private String type, state, usercode, usertype, employeeId = "";
    private CartAdapterNew cartadapter;
    private WishlistAdapter _productlistAdapter;
    private int currentPage;
    private String selectedUserType = "";
    private String selectUser = "";
    private String userId = "";
    /**
     * The selectedUser* fields hold the customer an employee chose, persisted under the
     * "empselected*" keys; for a non-employee, selectedUserID and selectedUserType are overwritten
     * with the user's own values in onCreateView.
     */
    private String selectedUserID = "";
    private String selectedUserCode = "";
    private String selectedUserName = "";
    private String selectedUseContactrName = "";
    private RelativeLayout llDetails,rlOffer;
    private TextView tvClearcart;
    private Button btnSubmit;
    private Realm realmObj;
    /**
     * Live Realm results over every cartDetails row, shared with the adapter, the totals, the gift
     * check and the submit payload, so edits made through the adapter show up here without a new
     * query.
     */
    RealmResults<cartDetails> productDetails;
    private RealmResults<cartDetails> cartdata;
    private RealmResults<cartList> cartlistdata;
    private Dialog dialog;
    /**
     * Set by getSelectedPriority from the server reply and read by the dialog listener, which
     * indexes its data list by the chosen position.
     */
    private Priority priorityObj;
    private CatelogProducts receivedObj;
    private String priority_user_id = "";
    private String priority_user_type = "";
    private selectedpriorityDialog priorityDialogObj;
    private selectedpriorityDialog.prioritySubmitListener prioritySubmitListenerObj;
    /**
     * Gift-check payload rebuilt from scratch on every newlaunch_gift call.
     */
    private String data="";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartlist, null);
        ((eCatelogContainer) getActivity()).setTopTitle("My Enquiry Cart");
        ((eCatelogContainer) getActivity()).setImage("na");
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);
        // The Realm instance is kept for the fragment's life and is also handed to the adapter for
        // its writes.
        realmObj = Realm.getDefaultInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        usertype = prefs.getString("usertype", null);
        selectedUserType = prefs.getString("empselectedtype", "");
        selectedUserID = prefs.getString("empselectedid", "");
        selectedUserCode = prefs.getString("empselectedcode", "");
        selectedUserName = prefs.getString("empselectedname", "");
        selectedUseContactrName = prefs.getString("empselectedcontactname", "");
        userId = prefs.getString("userid", null);
        ((eCatelogContainer) getActivity()).setCount();
        btnSubmit = view.findViewById(R.id.btnSubmit);
        llDetails = view.findViewById(R.id.llDetails);
        tvClearcart = view.findViewById(R.id.tvClearcart);
        rvProduct = view.findViewById(R.id.rvProduct);
        tvName = view.findViewById(R.id.tvName);
        tvCode = view.findViewById(R.id.tvCode);
        tvShop = view.findViewById(R.id.tvContactname);
        rlOffer = view.findViewById(R.id.rlOffer);
        tvOffer = view.findViewById(R.id.tvOffer);
        tvPrice = view.findViewById(R.id.tvPrice);
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));

        productDetails = realmObj.where(cartDetails.class).findAll();
        cartlistdata = realmObj.where(cartList.class).findAll();
        // An employee with both a selected code and type submits on that customer's behalf: the
        // customer's code replaces usercode, the customer header is shown, and the employee's own
        // id goes into employeeId. Anyone else submits for themselves with an empty employeeId.
        if (usertype.equals("employee") && !"".equals(selectedUserCode) && !"".equals(selectedUserType)) {
            usercode = selectedUserCode;
            llDetails.setVisibility(View.VISIBLE);
            employeeId = userId;
            tvName.setText(selectedUserName);
            tvCode.setText(selectedUserCode);
            tvShop.setText(selectedUseContactrName);
        } else {
            employeeId = "";
            selectedUserID = userId;
            selectedUserType = usertype;
        }
        // The submit button appears only when the cart has at least one row.
        if (productDetails.size() == 0){
            btnSubmit.setVisibility(View.GONE);
        }else {
            btnSubmit.setVisibility(View.VISIBLE);
        }

        // Runs after the user picks an entry in the priority dialog; position indexes
        // priorityObj's data list, which holds the same list shown in the dialog.
        prioritySubmitListenerObj = new selectedpriorityDialog.prioritySubmitListener() {
            @Override
            public void prioritySubmit(int position) {
                priority_user_id = priorityObj.getData().get(position).getId();
                priority_user_type = priorityObj.getData().get(position).getType();
                // Each size entry: id^color^size^count^type_id^type^price^artNo^category, entries separated by '~'
                String data = "";
                // Each product emits one entry per size row. For example, a product with sizes 6
                // and 7 gives "id^red^6^2^...~id^red^7^1^...~", and the trailing '~' is stripped
                // before sending.
                for (int i = 0; i < productDetails.size(); i++) {
                    for (int j = 0; j < productDetails.get(i).getSizecount().size(); j++) {
                        data += productDetails.get(i).getProduct_id() + "^" +
                                productDetails.get(i).getColor()+ "^" +
                                productDetails.get(i).getSizecount().get(j).getSize() + "^" +
                                productDetails.get(i).getSizecount().get(j).getCount() + "^" +
                                productDetails.get(i).getType_id() + "^" +
                                productDetails.get(i).getType() + "^" +
                                productDetails.get(i).getPrice() + "^" +
                                productDetails.get(i).getArtNo() + "^" +
                                productDetails.get(i).getCategory() + "~";
                    }
                }
                System.out.println("data" + data);
                // An empty string means no product has any size row, so nothing is posted and the
                // user is asked to fill in counts.
                if(data != "" && data.length() > 0){
                    if (data != null && data.length() > 0 && data.charAt(data.length() - 1) == '~') {
                        data = data.substring(0, data.length() - 1);
                        // The string already lost its final '~' on the previous line;
                        // removeLastTilde strips one more only if the data itself ended in '~'.
                        sendValuesServer(removeLastTilde(data));
                    }
                }else {
                    Toast.makeText(getActivity(),"Please enter count in all fields",Toast.LENGTH_SHORT).show();
                }
            }
        };

        tvClearcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //clear cart
                prefs.edit().putString("empselectedtype", "").commit();
                prefs.edit().putString("empselectedname", "").commit();
                prefs.edit().putString("empselectedid", "").commit();
                prefs.edit().putString("empselectedcode","").commit();
                prefs.edit().putString("empselectedcontactname","").commit();
                // If a Realm write is already open, the delete joins it and that write is
                // committed here; otherwise a new one is opened around the delete.
                if (!realmObj.isInTransaction()) {
                    realmObj.beginTransaction();
                    productDetails.deleteAllFromRealm();
                    realmObj.commitTransaction();
                } else {
                    productDetails.deleteAllFromRealm();
                    realmObj.commitTransaction();
                }
                // Returns to the previous screen once the cart is emptied.
                getFragmentManager().popBackStackImmediate();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelectedPriority();
            }
        });
        // The adapter calls this after the cart changes; only retailers see prices and offers, so
        // only they get a recompute.
        totalAmountdataObj = new CartAdapterNew.totalAmountdata() {
            @Override
            public void ontotalAmountdata() {
                if (usertype.equals("retailer")) {
                newlaunch_gift();
                setTotalAmount();
                }
            }
        };
        // The adapter is attached before the retailer totals run; both read the same
        // productDetails.
        getCartData();
        if (usertype.equals("retailer")) {
            tvPrice.setVisibility(View.VISIBLE);
            newlaunch_gift();
            setTotalAmount();
        }
        return view;
    }

    /**
     * Sums price times count over every size row of every product. For example, price "250" with
     * counts "2" and "3" gives 500 + 750, shown as "Rs : 1250.0". Double.parseDouble throws
     * NumberFormatException on a non-numeric price or count.
     */
    private void setTotalAmount() {
        if (productDetails.size() > 0) {
            double finalprice = 0.0;
            for (int i = 0; i < productDetails.size(); i++) {
                double price = Double.parseDouble(productDetails.get(i).getPrice());
                double tempcount = 0.0;
                for (int j = 0; j < productDetails.get(i).getSizecount().size(); j++) {
                    double count = Double.parseDouble(productDetails.get(i).getSizecount().get(j).getCount());
                    count = count * price;
                    tempcount = tempcount + count;
                }
                finalprice = finalprice + tempcount;
                // The label is rewritten on each product, so the last write shows the full sum.
                tvPrice.setText("Rs : " + finalprice);
            }
            tvPrice.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            // With an empty cart, the offer banner, total and submit button are all hidden.
            rlOffer.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Nullable
    private CartAdapterNew.totalAmountdata totalAmountdataObj;

    /**
     * Builds "artNo^price^count" entries, one per size row and joined by '~'; for example
     * "A12^250^2~A12^250^3". The gift check is asked only when the cart produced at least one
     * entry.
     */
    private void newlaunch_gift() {
        data = "";
        ArrayList<String> selected =  new ArrayList<>();
        for (int i = 0; i < productDetails.size(); i++) {
            for (int j = 0; j < productDetails.get(i).getSizecount().size(); j++) {
                data += productDetails.get(i).getArtNo() + "^" +
                        productDetails.get(i).getPrice() + "^" +
                        productDetails.get(i).getSizecount().get(j).getCount() + "~";
            }
        }
        if(data != "" && data.length() > 0){
            if (data != null && data.length() > 0 && data.charAt(data.length() - 1) == '~') {
                data = data.substring(0, data.length() - 1);
                catlog_newlaunch_gift_checking(data);
            }
        }
    }

    /**
     * Shows the progress dialog, then asks the server which users the enquiry can be routed to. An
     * employee sends the selected customer's type and id, and anyone else sends their own usertype
     * and userId.
     */
    private void getSelectedPriority() {
        showDialog(getActivity());
        String type = "",id = "";
        if (usertype.equalsIgnoreCase("employee")){
            type = selectedUserType;
            id = selectedUserCode;
            type = selectedUserType;
            id = selectedUserID;
            System.out.println("aaaaaaaaa");
        }else {
            type = usertype;
            id = usercode;
            type = usertype;
            id = userId;
            System.out.println("bbbbbbbbbbb");
        }
        // Final copies so the callback can pass the same type and id on to PriorityFragment.
        final String selectId = id;
        final String selectType = type;
        Api.getInstance().catlog_selected_users(type, id, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {
                dismissDialog();
                // A failed call or an error reply only closes the progress dialog, with no
                // message.
                if (result != null && err == null) {
                    priorityObj = GsonUtils.getInstance().fromJson(result.toString(), Priority.class);
                    // A true status opens the selection dialog, which holds the list and is wired
                    // to prioritySubmitListenerObj. A false status swaps in PriorityFragment in
                    // fl_container with the user id and type, and adds it to the back stack so
                    // back returns here.
                    if (priorityObj.getStatus()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("priority", priorityObj);
                        priorityDialogObj = new selectedpriorityDialog();
                        priorityDialogObj.setprioritySubmitListener(prioritySubmitListenerObj);
                        priorityDialogObj.setArguments(bundle);
                        priorityDialogObj.show(getFragmentManager(), "carrer");
                    }
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", selectId);
                        bundle.putString("selectType", selectType);
                        PriorityFragment priorityFragment = new PriorityFragment();
                        priorityFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, priorityFragment).addToBackStack("").commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Posts the cart summary with state and the selected (or own) user id and type, under the
     * "cart" context, and shows the gift banner from the reply.
     */
    private void catlog_newlaunch_gift_checking(String data) {
        try {
            Api.getInstance().catlog_newlaunch_gift_checking(state,selectedUserID,selectedUserType,"cart",data, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {
                if (result != null && err == null) {
                    receivedObj = GsonUtils.getInstance().fromJson(result.toString(),CatelogProducts.class);
                    if (receivedObj.getStatus()) {
                        rlOffer.setVisibility(View.VISIBLE);
                        // Three messages, chosen from the string fields. For example, eligible "0"
                        // with required "500" asks for a further Rs 500 purchase; required "0"
                        // shows only the earned gift; and both non-zero shows the earned gift plus
                        // the next target.
                        if (receivedObj.getEligible_gift().equals("0") && !receivedObj.getRequired_point().equals("0"))
                         {
                            tvOffer.setText("Purchase products worth Rs " + receivedObj.getRequired_point() + " to get a gift worth Rs " + receivedObj.getNext_gift());
                        }else if (receivedObj.getRequired_point().equals("0"))
                        {
                            tvOffer.setText("You are eligible for a\ngift worth Rs " + receivedObj.getEligible_gift() + ".");
                        }
                        else {
                            tvOffer.setText("You are eligible for a\ngift worth Rs " + receivedObj.getEligible_gift() + ". Purchase products worth Rs " + receivedObj.getRequired_point() + " to get a gift worth Rs " + receivedObj.getNext_gift());
                        }
                    }
                    else {
                        // A false status hides the banner.
                        rlOffer.setVisibility(View.GONE);
                    }
                }
            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the enquiry with the customer's id and type, the employee id (empty in self mode), the
     * chosen priority user, and state. Success clears the cart and the selection and leaves the
     * screen; a false status shows a retry toast; a transport error only closes the progress
     * dialog.
     */
    private void sendValuesServer(String data) {
        showDialog(getActivity());
        System.out.println("userId........."+userId);
        Api.getInstance().catlog_add_productenquiry(selectedUserID, selectedUserType,employeeId,data, priority_user_id,priority_user_type,state, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {
                dismissDialog();
                if (result != null && err == null) {
                    receivedObj = GsonUtils.getInstance().fromJson(result.toString(),CatelogProducts.class);
                    if (receivedObj.getStatus()) {
                        Toast.makeText(getActivity(), "Successfully Submitted", Toast.LENGTH_SHORT).show();
                        // The same transaction handling as clear cart, so the delete works whether
                        // or not a Realm write is already open.
                        if (!realmObj.isInTransaction()) {
                            realmObj.beginTransaction();
                            productDetails.deleteAllFromRealm();
                            realmObj.commitTransaction();
                        } else {
                            productDetails.deleteAllFromRealm();
                            realmObj.commitTransaction();
                        }
                        prefs.edit().putString("empselectedtype", "").commit();
                        prefs.edit().putString("empselectedname", "").commit();
                        prefs.edit().putString("empselectedid", "").commit();
                        prefs.edit().putString("empselectedcode","").commit();
                        prefs.edit().putString("empselectedcontactname","").commit();
                        getFragmentManager().popBackStackImmediate();
                    }
                    else {
                        Toast.makeText(getActivity(), "There is some problem.Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Drops one trailing '~' if present; for example, "a~b~" becomes "a~b", and null or "" is
     * returned unchanged.
     */
    public String removeLastTilde(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == '~') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }
    /**
     * The adapter receives the live results, the Realm instance and the total callback, so its
     * edits write to Realm and report back for a recompute.
     */
    private void getCartData() {

        cartadapter = new CartAdapterNew(getActivity(), rvProduct, getFragmentManager(), productDetails, realmObj,totalAmountdataObj);
        rvProduct.setAdapter(cartadapter);
    }

    /**
     * Each call creates a new non-titled progress dialog that can be cancelled and stores it in
     * dialog; any exception while creating or showing it is swallowed.
     */
    public void showDialog(Context con) {
        try {
            dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Closes only a dialog that exists and is showing, so calling this twice or before showDialog
     * does nothing.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
