/*
 * Lists users from catlog_view_users in a RecyclerView through PriorityAdapter and submits the
 * priorities chosen in it. onCreateView reads state and code from preferences and userid and
 * selectType from the arguments, then getpriority loads page 0 with size 1000. The adapter is
 * built only once that response arrives, and it receives sendPriorityObj, which is assigned after
 * the request starts. Typing in the keyword box filters the loaded list in the adapter. When the
 * adapter reports the list, sendPriority encodes the rows that have a priority and posts them,
 * allowing at most three.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Ecatelog.Adapter.AutoSuggestAdapter;
import com.evrelio.mobileapp.Ecatelog.Adapter.PriorityAdapter;
import com.evrelio.mobileapp.Pojo.Priority;
import com.evrelio.mobileapp.Pojo.PriorityDetails;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import java.util.List;

public class PriorityFragment extends Fragment {


    private String userid="";
    private String type,state,usercode;
    private RecyclerView _rvPriority;
    private SharedPreferences prefs;
    /**
     * getpriority resets this to 0; getmoreReceived takes its page as a parameter instead.
     */
    private int currentPage;
    /**
     * Shared by showDialog and dismissDialog; each showDialog replaces the reference, so only the
     * latest dialog can be dismissed.
     */
    private Dialog dialogval;
    /**
     * Set from the first-page response; its data list is passed to the adapter and appended to by
     * getmoreReceived.
     */
    private Priority priorityObj;
    private PriorityAdapter _priorityAdapter;
    private AutoSuggestAdapter autoSuggestAdapter;
    /**
     * Sent to the server as the search term and left as "" here; live filtering reads etKeyword
     * instead.
     */
    String keyword = "";
    private EditText etKeyword;
    private ImageView ivSearch;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_priority, null);

        _rvPriority = view.findViewById(R.id.rvPriority);
        _rvPriority.setLayoutManager(new LinearLayoutManager(getActivity()));



        etKeyword = view.findViewById(R.id.etKeyword);


        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);

        if(getArguments() != null){
            userid = getArguments().getString("userid");
            type = getArguments().getString("selectType");
        }

        getpriority();





        // The adapter calls this with its list; the call is forwarded to sendPriority.
        sendPriorityObj  = new PriorityAdapter.sendPriority() {
            @Override
            public void onSendpriority(List<PriorityDetails> users) {

                sendPriority(users);
            }
        };

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The adapter exists only after a successful load, and it is created after
                // priorityObj is set, so priorityObj is non-null whenever this filter runs.
                if (_priorityAdapter!=null)
                _priorityAdapter.filter(etKeyword.getText().toString(),priorityObj.getData());
            }
        });


        return view;
    }


    private PriorityAdapter.sendPriority sendPriorityObj;


    // Builds a "^"-separated list of "~"-separated priority records and submits them
    private void sendPriority(List<PriorityDetails> priorityList) {



        String priorityIds = "";
        int selectedCount = 0;
        // Only rows with a non-null, non-empty priority are counted and encoded. For example,
        // userid u1, usercode X, type T and a row with id 7, code C1 and priority 2 produce
        // "u1~X~T~7~C1~dealer~2^".
        for (int j = 0; j < priorityList.size(); j++) {

            if(priorityList.get(j).getPriority() != null && !"".equals(priorityList.get(j).getPriority())){

                selectedCount++;

                priorityIds = priorityIds + userid + "~" + usercode
                        + "~" + type + "~" + priorityList.get(j).getId()
                        + "~" + priorityList.get(j).getCode()
                        + "~dealer~" + priorityList.get(j).getPriority() + "^";


            }

        }

       // With zero selected rows the check passes too, and the request goes out with an empty
       // string.
       if(selectedCount <= 3){

           showDialog(getActivity());
           if (priorityIds != "" && priorityIds.length() > 0) {
               // Strips the trailing "^", e.g. "a^b^" becomes "a^b".
               priorityIds = priorityIds.substring(0, priorityIds.length() - 1);
           }
           Api.getInstance().catlog_add_user_priority(priorityIds, new Api.ApiCallback() {


               @Override
               public void done(Object responce, ServerError serverError) {

                   dismissDialog();
                   if (getActivity() == null) {
                       return;
                   }
                   if (responce != null && serverError == null) {

                       Toast.makeText(getActivity(), "Successfully added", Toast.LENGTH_SHORT).show();


                       // popBackStack is queued rather than run immediately, so this screen leaves
                       // after the current callback finishes.
                       getFragmentManager().popBackStack();

                   } else {

                       Toast.makeText(getActivity(), "Some problem.Try again", Toast.LENGTH_SHORT).show();

                   }
               }

               });
       }else {
           Toast.makeText(getActivity(), "Maximum priority selection is 3", Toast.LENGTH_SHORT).show();
       }

    }

    /**
     * Any exception while building or showing the dialog is swallowed; setCancelable(true) lets
     * the user close it with back.
     */
    public void showDialog(Context context) {

        try {


            dialogval = new Dialog(context);

            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);

            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        }catch (Exception e){

        }
    }

    /**
     * Skips a null or already hidden dialog, so calling it twice is harmless.
     */
    public void dismissDialog()
    {

        try{


            if(dialogval != null ){

                if(dialogval.isShowing()){
                    dialogval.dismiss();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loads up to "1000" rows on page 0 in one call; a response that arrives while the fragment is
     * hidden or detached is dropped with no retry.
     */
    private void getpriority() {


        currentPage = 0;


        showDialog(getActivity());
        Api.getInstance().catlog_view_users(""+currentPage,"1000",type,state,userid,keyword, new Api.ApiCallback() {
            @Override
            public void done(Object responce, ServerError serverError) {

                dismissDialog();
                System.out.println("response........" + responce);
                if (responce != null && serverError == null) {
                    if (getActivity() != null && isVisible()) {

                        priorityObj = GsonUtils.getInstance().fromJson(responce.toString(), Priority.class);
                        // A false status leaves no adapter, so the list stays empty and keyword
                        // filtering does nothing.
                        if (priorityObj.getStatus()) {


                            _priorityAdapter = new PriorityAdapter(getActivity(), _rvPriority, getFragmentManager(), priorityObj.getData(),sendPriorityObj);
                            _rvPriority.setAdapter(_priorityAdapter);


                        }
                    }
                }
            }
        });



    }

    /**
     * Expects priorityObj and _priorityAdapter to be set already; it requests 10 rows for the
     * given page.
     */
    private void getmoreReceived(int currentPage) {

        // Drop the null loading placeholders before appending the next page
        while (priorityObj.getData().contains(null)) {
            priorityObj.getData().remove(null);
        }
        Api.getInstance().catlog_view_users("" + currentPage, "10",type,state,userid,keyword, new Api.ApiCallback() {
            @Override
            public void done(Object responce, ServerError serverError) {



                if (responce != null && serverError == null && getActivity() != null && isVisible()) {
                    Priority priority = GsonUtils.getInstance().fromJson(responce.toString(), Priority.class);

                    // Only a successful, non-empty page is appended; on any failure, setLoaded is
                    // not called on the adapter.
                    if (priority != null && priority.getStatus() && priority.getData() != null) {

                        priorityObj.getData().addAll(priority.getData());
                        _priorityAdapter.notifyDataSetChanged();
                        _priorityAdapter.setLoaded();
                    }



                }
            }
        });
    }



}
