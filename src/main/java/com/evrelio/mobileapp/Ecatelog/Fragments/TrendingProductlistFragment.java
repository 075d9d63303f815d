/*
 * Shows a two-column grid of trending catalogue products and lets the user narrow it by category,
 * brand, subcategory and size. Filter choices live in string fields written by three sources: the
 * search dialog listener, the checkbox popup opened from the filter text, and the hidden category
 * tabs. Each source writes its fields and then calls getProducts, which reloads page 0 with the
 * current field values. getProducts installs a load-more listener that appends a null placeholder
 * row and calls getmoreReceived for the next page, which strips placeholders and appends the new
 * items to the same list. The views created in onCreateView must exist before onResume calls
 * getProducts.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.BrandAdapter;
import com.evrelio.mobileapp.Adapter.FilterAdapter;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Adapter.ProductlistAdapter;
import com.evrelio.mobileapp.Adapter.SizeAdapter;
import com.evrelio.mobileapp.Adapter.SubAdapter;
import com.evrelio.mobileapp.Dialog.CatlogSearchDialog;
import com.evrelio.mobileapp.Pojo.BrandList;
import com.evrelio.mobileapp.Pojo.CategoryList;
import com.evrelio.mobileapp.Pojo.CatelogCat;
import com.evrelio.mobileapp.Pojo.CatelogProducts;
import com.evrelio.mobileapp.Pojo.Catelogcatbrand;
import com.evrelio.mobileapp.Pojo.CatelogcatbrandData;
import com.evrelio.mobileapp.Pojo.FilterList;
import com.evrelio.mobileapp.Pojo.FilterPojo;
import com.evrelio.mobileapp.Pojo.SizeListNew;
import com.evrelio.mobileapp.Pojo.SubcategoryListNew;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects an eCatelogContainer host: each getActivity() call that reaches the host's title, menu
 * and visibility methods casts to that class, so another host would throw ClassCastException.
 */
public class TrendingProductlistFragment extends Fragment {

    private Realm realmObj;
    private SharedPreferences prefs;
    private String type, state;
    /**
     * Latest first-page response. Its data list is the list the product adapter shows, so later
     * pages are appended to it in place, and null entries in it act as loading placeholders.
     */
    private CatelogProducts receivedObj;
    private String productname;

    private TabLayout tab;
    private RecyclerView rvProduct;
    /**
     * Current filter values sent with every product request. They start empty so the first load is
     * unfiltered, and they stay set across reloads until a filter source overwrites them. subcatId
     * and productsize are only written by the popup's Apply, and filterTypeval only by the search
     * dialog listener.
     */
    private String subcatId="",categoryIdval="",brandIdVal="",cbTrendingVal="",filterTypeval="",productsize="",usercode,usertype;
    private ImageView ivFilter,ivMenu ;
    /**
     * Page index of the last request; getProducts resets it to 0 and each load-more adds one
     * before asking for that page.
     */
    private int currentPage;
    /**
     * Ids collected by Apply from checked rows; these lists are cleared at the start of every
     * Apply, so earlier picks do not leak into a new request.
     */
    private ArrayList<String> categoryIdList = new ArrayList<>();
    private ArrayList<String> brandList = new ArrayList<>();
    private ArrayList<String> subList = new ArrayList<>();
    private ArrayList<String> sizeList = new ArrayList<>();
    private CatlogSearchDialog.searchSubmitListener searchSubmitListenerObj;
    /**
     * Passed to the brand, size and subcategory adapters when the popup is built; this class never
     * reads or clears them itself, so they outlive each popup.
     */
    private ArrayList<String> brandNamelist = new ArrayList<>();
    private ArrayList<String> sizeNamelist = new ArrayList<>();
    private ArrayList<String> subNamelist = new ArrayList<>();
    private ProductlistAdapter _productlistAdapter;
    private LinearLayout llfilter;
    private FilterAdapter adapter;
    private BrandAdapter brandadapter;
    private SubAdapter subadapter;
    private SizeAdapter sizeadapter;
    private TextView txtfilter;
    private String userId="";
    private FilterPojo filterPojoObj;
    /**
     * Row counts from the last FilterPojo response, set before getPopUp runs; Apply uses them as
     * the upper bound when scanning each section's rows.
     */
    private int categorysize,brandsize,subcategorysize,productsizesize;
    /**
     * Progress dialog shown while the first page loads; each showDialog call replaces this
     * reference with a new dialog.
     */
    private Dialog dialogval;



    public TrendingProductlistFragment() {
        // Required empty public constructor
    }

    /**
     * Runs after onCreateView, so rvProduct exists when getProducts is called. The list is
     * therefore reloaded from page 0 on every resume, including a return from another screen,
     * using whatever filters the fields still hold.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            productname = getArguments().getString("name");
        }
        // The "name" argument becomes the toolbar title; without it the container's title is left
        // unchanged.
        if (null != productname) {
            ((eCatelogContainer) getActivity()).setTopTitle(productname);
        }
        getProducts();
    }
    /**
     * Inflates the grid, configures the container's chrome, reads the user's saved identity and
     * wires the menu, search and filter controls. It does not load products itself; onResume does
     * that.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product,null);
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        realmObj = Realm.getDefaultInstance();
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);
        ((eCatelogContainer) getActivity()).setImage("na");
        // productname is only assigned in onResume, which runs later, so on a first creation this
        // check is skipped and the title comes from onResume.
        if (null != productname) {
            ((eCatelogContainer) getActivity()).setTopTitle(productname);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // type and usertype read the same "usertype" key, and the product requests send usertype.
        // A missing key yields null.
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode=prefs.getString("code",null);
        usertype=prefs.getString("usertype",null);
        userId=prefs.getString("userid",null);

        tab=v.findViewById(R.id.tab);
        // The category tabs stay hidden here and again on Apply, although getTabmenu still fills
        // them and attaches their listener.
        tab.setVisibility(View.GONE);
        ivFilter=v.findViewById(R.id.ivFilter);
        rvProduct=v.findViewById(R.id.rvProduct);
        // Two products per row.
        rvProduct.setLayoutManager(new GridLayoutManager(getActivity(),2));
        txtfilter=v.findViewById(R.id.txtfilter);
        ivMenu=v.findViewById(R.id.ivMenu);
        llfilter = v.findViewById(R.id.llfilter);
        llfilter.setVisibility(View.GONE);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((eCatelogContainer) getActivity()).menuVisible();
            }
        });

        // Search dialog results land here: category, brand and filter type replace the current
        // values, and the list reloads from page 0.
        searchSubmitListenerObj=new CatlogSearchDialog.searchSubmitListener() {
            @Override
            public void searchSubmit(String categoryId, String brandId, String cbTrending, String filterType) {
                categoryIdval=categoryId;
                brandIdVal=brandId;
                cbTrendingVal=cbTrending;
                filterTypeval=filterType;
               getProducts();
            }
        };

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchDialog();
            }
        });

        txtfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the category and brand lists again and parses them as
                // FilterPojo. Only the first data element is used, and nothing happens if the call
                // fails, the fragment is detached or the status is false.
                Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
                    @Override
                    public void done(Object o, ServerError e) {
                        if (o != null && e == null && getActivity() != null) {

                            filterPojoObj = GsonUtils.getInstance().fromJson(o.toString(), FilterPojo.class);

                            if (filterPojoObj.getStatus()) {

                                // These counts are cached in fields because the Apply handler
                                // inside getPopUp uses them as loop bounds for each section.
                                categorysize=filterPojoObj.getData().get(0).getCategory().size();
                                 brandsize=filterPojoObj.getData().get(0).getBrand().size();
                                 subcategorysize=filterPojoObj.getData().get(0).getSubcategory().size();
                                 productsizesize=filterPojoObj.getData().get(0).getSize().size();
                                System.out.println(categorysize+".....yy.....catsize");
                                System.out.println(brandsize+"....yy......brandsize");
                                System.out.println(subcategorysize+"....yy......subcategorysize");
                                System.out.println(productsizesize+".....yy.....productsizesize");
                                getPopUp(filterPojoObj.getData().get(0).getCategory(),
                                        filterPojoObj.getData().get(0).getBrand(),filterPojoObj.getData().get(0).getSubcategory(),filterPojoObj.getData().get(0).getSize());
                            }
                        }
                    }
                });
            }
        });

       getTabmenu();

        return v;
    }

    /**
     * Builds a popup with four collapsible sections (category, brand, subcategory and size), each
     * a RecyclerView fed by its own adapter. A section's header checkbox both shows its list and
     * decides whether Apply reads selections from it. Apply turns the checked ids into
     * comma-separated filter strings and reloads page 0.
     */
    private void getPopUp(List<CategoryList> category, List<BrandList> brand,
                          List<SubcategoryListNew> subcategory, List<SizeListNew> size){
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.filter_popup_two, null);
        System.out.println(category.size()+"...............cat size");
        RecyclerView rvfilter = dialogView.findViewById(R.id.rvfilter);
        rvfilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox cbCategory = dialogView.findViewById(R.id.cbCategory);
        ImageView ivCat = dialogView.findViewById(R.id.ivCat);
        // Arrows start pointing down; each section's header checkbox later flips its arrow up
        // while its list is shown and back down when the list is hidden.
        ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
        ImageView ivBrand = dialogView.findViewById(R.id.ivBrand);
        ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
        ImageView ivSub = dialogView.findViewById(R.id.ivSub);
        ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
        ImageView ivSize = dialogView.findViewById(R.id.ivSize);
        ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        RecyclerView rvBrand = dialogView.findViewById(R.id.rvBrand);
        rvBrand.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chBrand = dialogView.findViewById(R.id.chBrand);


        RecyclerView rvSub = dialogView.findViewById(R.id.rvSub);
        rvSub.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chSub = dialogView.findViewById(R.id.chSub);


        RecyclerView rvSize = dialogView.findViewById(R.id.rvType);
        rvSize.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chSize = dialogView.findViewById(R.id.chSize);


        TextView txtApply = dialogView.findViewById(R.id.txtApply);
        TextView txtClose = dialogView.findViewById(R.id.txtClose);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        builder.setView(dialogView);





        // FilterAdapter gets only the category list, while the other three adapters also receive
        // one of the name list fields.
        adapter = new FilterAdapter(getActivity(),getFragmentManager(),category);
        rvfilter.setAdapter(adapter);

        brandadapter = new BrandAdapter(getActivity(),getFragmentManager(),brand,brandNamelist);
        rvBrand.setAdapter(brandadapter);

        subadapter = new SubAdapter(getActivity(),getFragmentManager(),subcategory,subNamelist);
        rvSub.setAdapter(subadapter);

        sizeadapter = new SizeAdapter(getActivity(),getFragmentManager(),size,sizeNamelist);
        rvSize.setAdapter(sizeadapter);

        // show() returns the dialog that the listeners below close. setCancelable on the builder
        // after showing does not change that dialog, so the dialog's own call is what blocks back
        // and outside taps, leaving Close and Apply as the ways to dismiss it.
        final AlertDialog dialog = builder.show();
        builder.setCancelable(false);
        dialog.setCancelable(false);

        // Expanding a section only changes visibility. Checked rows in a collapsed section are
        // ignored by Apply because it tests this same checkbox.
        cbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rvfilter.setVisibility(View.VISIBLE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }
                else{
                    rvfilter.setVisibility(View.GONE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });

        chBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rvBrand.setVisibility(View.VISIBLE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }
                else{
                    rvBrand.setVisibility(View.GONE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });

        chSub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    rvSub.setVisibility(View.VISIBLE);
                }
                else{
                    rvSub.setVisibility(View.GONE);
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });

        chSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    rvSize.setVisibility(View.VISIBLE);
                }
                else{
                    rvSize.setVisibility(View.GONE);
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });


        // Close dismisses without touching any filter field, so the previous filters stay in
        // effect.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply rebuilds every id list from scratch.
                categoryIdList.clear();
                brandList.clear();
                subList.clear();
                sizeList.clear();
                // Local id strings start empty, so a section whose header is unchecked contributes
                // nothing.
                String catId ="" ,brandId ="",subId ="",sizeId ="";
                if (cbCategory.isChecked()){
                    // getChildAt counts only attached rows, starting from the first one on screen,
                    // so i is a position among laid-out views rather than an adapter position.
                    for(int i=0;i<categorysize;i++){
                        View view = rvfilter.getChildAt(i);
                        // rows that are not laid out have no child view
                        if (view == null) {
                            continue;
                        }
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox cb = view.findViewById(R.id.cbitem);
                        if (cb.isChecked()){
                            categoryIdList.add(txtId.getText().toString());
                        }

                    }
                    catId ="";
                    // Each id is followed by a comma; for example, ids 3 and 7 give "3,7,", and
                    // LastLetter later trims the final comma to "3,7".
                    for(int i = 0; i< categoryIdList.size(); i++){
                        catId = catId + categoryIdList.get(i)+",";

                    }
                }

                if(chBrand.isChecked()) {
                    for (int i = 0; i < brandsize; i++) {
                        View view = rvBrand.getChildAt(i);
                        if (view == null) {
                            continue;
                        }
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox cb = view.findViewById(R.id.cbitem);
                        if (cb.isChecked()) {
                            brandList.add(txtId.getText().toString());
                        }
                    }
                    brandId ="";
                    for (int i = 0; i< brandList.size(); i++) {
                        brandId = brandId + brandList.get(i)+",";

                    }
                }
                if(chSub.isChecked()) {
                    for (int i = 0; i < subcategorysize; i++) {
                        View view = rvSub.getChildAt(i);
                        if (view == null) {
                            continue;
                        }
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox cb = view.findViewById(R.id.cbitem);
                        if (cb.isChecked()) {
                            subList.add(txtId.getText().toString());
                        }

                    }
                    subId ="";
                    for(int i = 0; i< subList.size(); i++){
                        subId = subId + subList.get(i)+",";

                    }
                }

                if(chSize.isChecked()) {
                    for (int i = 0; i < productsizesize; i++) {
                        View view = rvSize.getChildAt(i);
                        if (view == null) {
                            continue;
                        }
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox cb = view.findViewById(R.id.cbitem);
                        if (cb.isChecked()) {
                            sizeList.add(txtId.getText().toString());
                        }

                    }

                    for(int i = 0; i< sizeList.size(); i++){
                        sizeId = sizeId + sizeList.get(i)+",";

                    }
                }

                // An empty catId leaves categoryIdval unchanged, so a category chosen earlier by a
                // tab or the search dialog still applies.
                if (catId.length() > 0){

                    categoryIdval = LastLetter(catId);
                }

                if(brandId.length() > 0){
                    brandIdVal = LastLetter(brandId);
                }else {
                    brandIdVal = "";
                }
                // With no subcategory ids, subcatId is reset to empty, like brand and size and
                // unlike the category id.
                if(subId.length() > 0){
                     subcatId = LastLetter(subId);
                }else {
                    subcatId = "";
                }

                // Size ids go out as productsize; for example, "2,5," becomes "2,5". With none
                // picked, the size filter is cleared.
                if(sizeId.length() > 0){
                    productsize = LastLetter(sizeId);
                }else {
                    productsize = "";
                }

                System.out.println(brandIdVal+"........xx...brandIdVal");
                System.out.println(subcatId+"........xx...subcatId");
                System.out.println(productsize+"........xx...productsize");
                // The list reloads with the new strings before the popup closes, and getProducts
                // resets paging to page 0.
                tab.setVisibility(View.GONE);
                getProducts();

                dialog.dismiss();
            }
        });
    }

    /**
     * Drops the final character, so "3,7," becomes "3,7"; null or empty input returns null. The
     * callers here pass only non-empty strings, so they never receive null.
     */
    public String LastLetter(String SepWord)
    {
        if(SepWord!= null && SepWord.length() > 0 )
        {
            return SepWord.substring(0, SepWord.length() -1);
        }
        return null;

    }


    /**
     * Fills the tab strip with category names from the first data element, in server order, so tab
     * position i maps to category i of tabMenuObj. Selecting or reselecting a tab writes that
     * category id and reloads. Any exception during parsing or tab building is swallowed.
     */
    private void getTabmenu() {
        Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
            @Override
            public void done(Object o, ServerError e) {
                try {
                    if (o != null && e == null && getActivity() != null) {

                        tabMenuObj = GsonUtils.getInstance().fromJson(o.toString(), Catelogcatbrand.class);

                        if (tabMenuObj.getStatus()) {

                            for (int i = 0; i < tabMenuObj.getData().get(0).getCategory().size(); i++) {
                                tab.addTab(tab.newTab().setText(tabMenuObj.getData().get(0).getCategory().get(i).getName()));
                            }
                            tab.setTabGravity(TabLayout.GRAVITY_FILL);
                            tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // Reads tabMenuObj when the tab is chosen, which is why the
                                    // response is kept in a field rather than in a local variable.
                                    categoryIdval = tabMenuObj.getData().get(0).getCategory().get(tab.getPosition()).getId();

                                    getProducts();
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                    categoryIdval = tabMenuObj.getData().get(0).getCategory().get(tab.getPosition()).getId();

                                    getProducts();
                                }
                            });

                        }

                    }
                }catch (Exception e1){

                }

            }
        });
    }

    /**
     * Fetches the category and brand data and hands it to CatlogSearchDialog as the serializable
     * "details" argument, together with searchSubmitListenerObj, which later receives the user's
     * choices. Nothing is shown when the call fails, the status is false or the fragment has left
     * its activity.
     */
    public void getSearchDialog() {
        Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
            @Override
            public void done(Object o, ServerError e) {
                try {
                    if (o != null && e == null && getActivity() != null) {

                        searchObj = GsonUtils.getInstance().fromJson(o.toString(), Catelogcatbrand.class);

                        if (searchObj.getStatus()) {

                            Bundle args = new Bundle();
                            CatlogSearchDialog dialog = new CatlogSearchDialog();
                            args.putSerializable("details", searchObj);
                            dialog.setArguments(args);
                            dialog.setsearchSubmitListener(searchSubmitListenerObj);
                            dialog.show(getFragmentManager(), "filter");

                        }


                    }
                }catch (Exception e1){

                }

            }
        });



    }
    private Catelogcatbrand searchObj;
    private Catelogcatbrand tabMenuObj;

    /**
     * Shows a title-less progress dialog built from custom_progress that back can cancel; any
     * exception while creating or showing it is swallowed.
     */
    public void showDialog(Context mContext) {
        try {
            dialogval = new Dialog(mContext);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the progress dialog only when one exists and is showing, so calling this twice, or
     * before showDialog, does nothing.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null) {
                if (dialogval.isShowing()) {
                    dialogval.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts a fresh result set: page 0, a progress dialog and an empty grid until the response
     * arrives. On success with data, a new ProductlistAdapter is built over the response list; an
     * empty or false response shows a toast and leaves the grid empty.
     */
    private void getProducts(){

        currentPage = 0;
        showDialog(getActivity());
        rvProduct.setAdapter(null);
        // The filter values held in fields go into this request, with trending always "1". The
        // page number is sent as text, so page 0 becomes "0".
        Api.getInstance().getCatelogProductswithsearch(userId,usertype,state,currentPage+"",categoryIdval,subcatId,brandIdVal, String.valueOf(1),filterTypeval,"price",productsize,"","","",new Api.ApiCallback() {
            @Override
            public void done(Object o, ServerError e) {
                // The progress dialog is closed before any checks, so it also disappears when the
                // call fails.
                dismissDialog();
                if (o != null && e == null) {
                    try {
                        if (getActivity() != null) {

                            receivedObj = GsonUtils.getInstance().fromJson(o.toString(), CatelogProducts.class);

                            // Needs a true status and at least one item; anything else ends in the
                            // "No items found" toast.
                            if (receivedObj.getStatus() && receivedObj.getData() != null && receivedObj.getData().size() > 0) {

                                _productlistAdapter = new ProductlistAdapter(getActivity(), rvProduct,getFragmentManager(), receivedObj.getData(),false,usercode,usertype,userId);
                                rvProduct.setAdapter(_productlistAdapter);



                                // The listener reads the receivedObj field when it fires, not a
                                // copy taken now.
                                _productlistAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {

                                        // A null item marks the loading row. Appending it only
                                        // once stops a second placeholder from appearing when
                                        // load-more fires again before the page arrives. Both
                                        // branches still advance the page, for example from 1 to
                                        // 2, and request it.
                                        if (!receivedObj.getData().contains(null)) {
                                            receivedObj.getData().add(null);
                                            // The notify is posted to the current thread's Handler
                                            // rather than called inline, so the adapter is told
                                            // about the placeholder after this callback returns.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    _productlistAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        } else {
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        }
                                    }
                                });
                            } else {

                                Toast.makeText(getActivity(), "No items found", Toast.LENGTH_SHORT).show();

                            }

                        }
                    } catch (Exception e1) {

                    }
                }
            }
        });

    }
    /**
     * Removes every null placeholder, then asks for the given page with the same filters as
     * getProducts. On success it appends that page's items to the shown list and tells the adapter
     * that loading is done.
     */
    private void getmoreReceived(int page) {
        // remove(null) drops one entry per call, hence the loop until none remain.
        while (receivedObj.getData().contains(null)) {
            receivedObj.getData().remove(null);
        }

        Api.getInstance().getCatelogProductswithsearch(userId,usertype,state,page+"",categoryIdval,subcatId,brandIdVal, String.valueOf(1),
                filterTypeval,"price",productsize,"","","",new Api.ApiCallback() {
            @Override
            public void done(Object o, ServerError e) {
                if (o != null && e == null && getActivity() != null) {
                    CatelogProducts moreObj = GsonUtils.getInstance().fromJson(o.toString(), CatelogProducts.class);

                    // Only a true status with a non-null data list reaches the append; an empty
                    // list adds nothing but still calls setLoaded.
                    if (moreObj != null && moreObj.getStatus() && moreObj.getData() != null) {
                       receivedObj.getData().addAll(moreObj.getData());
                        _productlistAdapter.notifyDataSetChanged();
                        _productlistAdapter.setLoaded();

                    }

                }
            }
        });

    }
}
