/*
 * Builds the landing screen shown before sign-in. It has a banner image, a horizontal strip of the
 * latest catalogue products, and sign-in and sign-up buttons that swap the container to the login
 * or register fragment. onCreateView finds the views first and then starts two independent server
 * calls. The banner reply stores the image path in default shared preferences under "imagepath"
 * and loads the image with Glide, while the product reply fills the RecyclerView. A progress
 * dialog kept in a field is shown before the product request and dismissed as soon as its callback
 * runs.
 */
package com.evrelio.mobileapp.Fragments;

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
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Adapter.MainscreenproductAdapter;
import com.evrelio.mobileapp.Pojo.CatelogProducts;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainScreen extends Fragment implements View.OnClickListener {

    private Button _btn_signup,_btn_signin;
    private ImageView _image;
    private RecyclerView rvProducts;
    private CatelogProducts productsObj;
    private SharedPreferences prefs;
    private Dialog dialogval;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root tag are not
        // applied to the returned view.
        View view = inflater.inflate(R.layout.fragment_main_screen, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Must run before Setup_Listeners and the two requests, because they use the view fields
        // filled here, and rvProducts needs its layout manager before an adapter is set.
        Initialize_Components(view);
        Setup_Listeners();
        // The banner and product requests are started back to back. Their callbacks may arrive in
        // either order, which does not matter because they touch different views.
        getBanner();
        getProducts();
        return view;
    }

    private void getBanner() {
        Api.getInstance().getBanner(new Api.ApiCallback() {
            @Override
            public void done(Object object, ServerError e) {
                // Only a non-null reply with no ServerError is parsed; otherwise the banner keeps
                // whatever the layout shows.
                if (object!=null && e==null){
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        // Expected shape is {"status":[{"status":"Success","Image":"..."}]}, and
                        // only the first array element is read. A missing key or non-JSON text
                        // throws and ends in the catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("status");
                        if (jsonArray.getJSONObject(0).getString("status").equals("Success")){
                            String imagepath = jsonArray.getJSONObject(0).getString("Image");
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("imagepath",imagepath);
                            // commit writes the path synchronously, so it is stored before the
                            // image load starts.
                            editor.commit();
                            // Disk and memory caching are both turned off, so the image is
                            // downloaded again on each load and a new picture served at the same
                            // URL shows up.
                            Glide.with(getActivity())
                                    .load(imagepath)
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true))
                                    .into(_image);
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    private void getProducts() {
        // The dialog is shown with the activity context before the request. The callback dismisses
        // it as its first step, so it closes on failure as well as success.
        showDialog(getActivity());
        Api.getInstance().catlog_latest_product(new Api.ApiCallback() {
            @Override
            public void done(Object object, ServerError e) {
                dismissDialog();
                if (object!=null && e==null){
                    try {
                        // The reply can arrive after the fragment has lost its activity; the
                        // adapter needs the activity, so the reply is then dropped.
                        if (getActivity()!=null){
                            productsObj = GsonUtils.getInstance().fromJson(object.toString(),CatelogProducts.class);
                            // An empty or missing product list leaves the strip without an
                            // adapter, so it shows nothing.
                            if (productsObj!=null && productsObj.getData()!=null && productsObj.getData().size()>0){
                                MainscreenproductAdapter productAdapter = new MainscreenproductAdapter(productsObj.getData(),getActivity(),getFragmentManager());
                                rvProducts.setAdapter(productAdapter);
                            }
                        }
                    }catch (Exception e1){}
                }
            }
        });
    }

    private void Setup_Listeners() {
        _btn_signin.setOnClickListener(this);
        _btn_signup.setOnClickListener(this);
    }

    private void Initialize_Components(View view) {
        _btn_signup = view.findViewById(R.id.btn_signup);
        _btn_signin = view.findViewById(R.id.btn_signin);
        _image = view.findViewById(R.id.image);
        rvProducts = view.findViewById(R.id.rvProducts);
        rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any other id falls to the empty default.
        switch (v.getId()){
            case R.id.btn_signin :
                // replace plus addToBackStack lets the back button return to this screen from the
                // login screen.
                getFragmentManager().beginTransaction().replace(R.id.fl_container,new LoginScreen()).addToBackStack("").commit();
                break;
            case R.id.btn_signup :
                getFragmentManager().beginTransaction().replace(R.id.fl_container,new RegisterScreen()).addToBackStack("").commit();
                break;
            default:break;
        }
    }

    /**
     * Each call creates a new Dialog and overwrites the field. Cancelable means the user can close
     * it with back. Any exception while building or showing it is ignored, so the request still
     * goes out.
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
     * Does nothing when no dialog was created or it is already closed, so repeated calls are
     * harmless.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null) {
                if (dialogval.isShowing()) {
                    dialogval.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
