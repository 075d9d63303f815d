/*
 * Shows catalogue products in a two-column grid inside an eCatelogContainer host, and reloads them
 * from page zero on every resume. Filter values are kept in string fields. Three paths set them: a
 * CatlogSearchDialog submission, a bottom sheet with four collapsible checkbox lists (category,
 * brand, sub-category, size), and category tabs. Each path writes its fields and then calls
 * getProducts, which resets paging and rebuilds the adapter. Scrolling to the end adds a null
 * placeholder to the shared result list, and getmoreReceived removes it and appends the next page
 * with the same filters. One progress Dialog is shown before most requests and dismissed in their
 * callbacks.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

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

import com.google.android.material.bottomsheet.BottomSheetDialog;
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
 * Every lifecycle method and click handler casts getActivity() to eCatelogContainer, so the
 * fragment can only be hosted by that activity; any other host fails with a ClassCastException.
 */
public class ProductlistFragmentTwo extends Fragment {

    /**
     * Read once in onCreateView. onResume needs the values below, so it relies on onCreateView
     * having already run, which the Fragment lifecycle guarantees.
     */
    private SharedPreferences prefs;
    /**
     * Copied from default shared preferences; a missing key gives null. usertype, state and userId
     * go into every product request, and usercode and usertype are also handed to the product
     * adapter.
     */
    private String type, state, usercode,usertype;
    /**
     * Response from the latest first-page load. Later pages are appended to its data list, which
     * may end with a null loading placeholder.
     */
    private CatelogProducts receivedObj;
    private RecyclerView rvProduct;
    private ImageView ivFilter,ivMenu;
    private String  productname;
    private ProductlistAdapter _productlistAdapter;
    /**
     * currentPage is a zero-based page index: getProducts sets it to 0 and each load-more adds 1.
     * The four counts come from the latest filter response and bound the Apply loops over each
     * list's rows.
     */
    private int currentPage,brandsize,categorysize,subcategorysize,productsizesize;
    private TabLayout tab;

    private Realm realmObj;

    /**
     * Parsed filter response; only its first data element is read.
     */
    private FilterPojo filterPojoObj;
    /**
     * searchObj feeds CatlogSearchDialog; tabMenuObj maps a tab position back to a category id.
     */
    private Catelogcatbrand searchObj,tabMenuObj;

    /**
     * Empty until a filter path sets them. Apply stores comma-joined ids without a trailing comma,
     * for example "3,7". Every page request sends all six unchanged, so later pages match the
     * first page's filter.
     */
    private String subcatId="",categoryIdval="",brandIdVal="",cbTrendingVal="",filterTypeval="",productsize="";
    /**
     * Scratch lists of checked ids, cleared at the start of each Apply so earlier selections do
     * not carry over.
     */
    private ArrayList<String> categoryIdList=new ArrayList<>();
    private ArrayList<String> brandList=new ArrayList<>();
    private ArrayList<String> subList=new ArrayList<>();
    private ArrayList<String> sizeList=new ArrayList<>();
    /**
     * Created in onCreateView and handed to each CatlogSearchDialog, so a submission returns here
     * and triggers a reload.
     */
    private CatlogSearchDialog.searchSubmitListener searchSubmitListenerObj;
    private FilterAdapter adapter;
    private BrandAdapter brandadapter;
    private SubAdapter subadapter;
    private SizeAdapter sizeadapter;
    /**
     * dialogval is the progress spinner; dialog, further down, is the filter bottom sheet. The two
     * are separate objects.
     */
    private Dialog dialogval;
    private TextView txtfilter;
    private LinearLayout llfilter;
    private BottomSheetDialog dialog;
    /**
     * Fields rather than locals, so the same lists are passed to every new Brand, Sub and Size
     * adapter each time the popup opens.
     */
    private ArrayList<String> brandNamelist=new ArrayList<>();
    private ArrayList<String> sizeNamelist=new ArrayList<>();
    private ArrayList<String> subNamelist=new ArrayList<>();



    private String userId="";

    /**
     * onResume only ever sets these to "1", and nothing in this class resets them, so once set
     * they stay for the fragment's life.
     */
    private String launchType="",launchGift="true";


    /**
     * Runs after onCreateView on first display and again on every return to the foreground, so the
     * list is refetched from page 0 each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {

            // The arguments are read again here, although onCreateView has already done so.
            productname = getArguments().getString("name");
        }
        if (productname != null) {
            ((eCatelogContainer) getActivity()).setTopTitle(productname);
            // Exact, case-sensitive match on the title argument. The else-if means at most one
            // launch flag is set per resume.
            if (productname.equals("New Arrivals")) {
                launchType = "1";

            } else if (productname.equals("New Launch Gift")) {
                launchGift = "1";

            }
        }
        // rvProduct already exists here because onCreateView ran first in the lifecycle.
        getProducts();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, null);
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);
        realmObj = Realm.getDefaultInstance();
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).setImage("na");
        if (getArguments() != null) {

            productname = getArguments().getString("name");
        }
        if (productname != null) {
            ((eCatelogContainer) getActivity()).setTopTitle(productname);
        }

        // These values are cached for the view's lifetime; a change to preferences shows up only
        // after the view is recreated.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        usertype = prefs.getString("usertype", null);
        userId  = prefs.getString("userid",null);
        tab=view.findViewById(R.id.tab);
        tab.setVisibility(View.GONE);
        ivFilter=view.findViewById(R.id.ivFilter);
        rvProduct=view.findViewById(R.id.rvProduct);
        // Product cards are laid out two per row.
        rvProduct.setLayoutManager(new GridLayoutManager(getActivity(),2));
        txtfilter=view.findViewById(R.id.txtfilter);
        ivMenu=view.findViewById(R.id.ivMenu);
        llfilter=view.findViewById(R.id.llfilter);
        // The filter bar starts hidden in this layout.
        llfilter.setVisibility(View.GONE);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((eCatelogContainer) getActivity()).menuVisible();
            }
        });

        // Handles a CatlogSearchDialog submit: it stores the category, brand, trending and
        // filter-type values. subcatId and productsize keep whatever the last Apply left in them.
        searchSubmitListenerObj = new CatlogSearchDialog.searchSubmitListener() {
            @Override
            public void searchSubmit(String categoryId, String brandId,String cbTrending, String filterType) {
                categoryIdval = categoryId;
                brandIdVal = brandId;
                cbTrendingVal=cbTrending;
                filterTypeval=filterType;
                getProducts();
            }
        };

        // The filter icon fetches fresh category and brand data before opening the search dialog.
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchDialog();
            }
        });

        // The filter text opens the bottom-sheet filter. The progress dialog covers the request
        // for the lists that fill it.
        txtfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getActivity());
                Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
                    @Override
                    public void done(Object resultObj, ServerError err) {
                         // Runs before the result check, so brand, trending and filter type are
                         // cleared even when the request fails. Category, sub-category and size
                         // are left as they were.
                         dismissDialog();
                        brandIdVal = "";
                        cbTrendingVal = "";
                        filterTypeval = "";
                        if(resultObj != null && err == null && getActivity()!=null) {
                            filterPojoObj = GsonUtils.getInstance().fromJson(resultObj.toString(), FilterPojo.class);
                            // Each list's size is stored so the Apply handler knows how many rows
                            // to read from each RecyclerView.
                            if (filterPojoObj.getStatus()) {
                                categorysize=filterPojoObj.getData().get(0).getCategory().size();
                                brandsize=filterPojoObj.getData().get(0).getBrand().size();
                                subcategorysize=filterPojoObj.getData().get(0).getSubcategory().size();
                                productsizesize=filterPojoObj.getData().get(0).getSize().size();
                                System.out.println(categorysize + ".....yy.....catsize");
                                System.out.println(brandsize + "....yy......brandsize");
                                System.out.println(subcategorysize + "....yy......subcategorysize");
                                System.out.println(productsizesize + ".....yy.....productsizesize");
                                // Only the first data element's four lists fill the popup.
                                getPopUp(filterPojoObj.getData().get(0).getCategory(),filterPojoObj.getData().get(0).getBrand(),filterPojoObj.getData().get(0).getSubcategory(),filterPojoObj.getData().get(0).getSize());
                            }
                        }
                    }
                });
            }
        });

        return view;
    }
    /**
     * Builds and shows the filter bottom sheet. Each of the four sections has a header checkbox
     * that expands or collapses its list, and only expanded sections feed the Apply handler. Apply
     * rewrites categoryIdval, brandIdVal, subcatId and productsize, then reloads the products.
     */
    private void getPopUp(List<CategoryList> category,List<BrandList> brandData, List<SubcategoryListNew> subDataList, List<SizeListNew> sizeDataList) {

        View viewSheet = LayoutInflater.from(getContext()).inflate(R.layout.filter_popup_two, null);
        dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(viewSheet);
        System.out.println(category.size()+"...............cat size");



        RecyclerView rvfilter = viewSheet.findViewById(R.id.rvfilter);
        rvfilter.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Category UI//
        CheckBox cbCategory = viewSheet.findViewById(R.id.cbCategory);

        ImageView ivCat=viewSheet.findViewById(R.id.ivCat);
        // Every section starts with the down arrow, to match its collapsed state.
        ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        //Brand UI//
        ImageView ivBrand=viewSheet.findViewById(R.id.ivBrand);
        ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        //Sub-category UI//
        ImageView ivSub=viewSheet.findViewById(R.id.ivSub);
        ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        //Size UI//
        ImageView ivSize=viewSheet.findViewById(R.id.ivSize);
        ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);


        //Brandlist UI//
        RecyclerView rvBrand = viewSheet.findViewById(R.id.rvBrand);
        rvBrand.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chBrand=viewSheet.findViewById(R.id.chBrand);


        //Sublist UI//
        RecyclerView rvSub = viewSheet.findViewById(R.id.rvSub);
        rvSub.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chSub = viewSheet.findViewById(R.id.chSub);


        //Size list UI//
        RecyclerView rvType = viewSheet.findViewById(R.id.rvType);
        rvType.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chSize = viewSheet.findViewById(R.id.chSize);

        TextView txtApply=viewSheet.findViewById(R.id.txtApply);
        TextView txtClose=viewSheet.findViewById(R.id.txtClose);

        // Each adapter gets a fresh data list per popup. The brand, sub-category and size adapters
        // also receive the field name lists, which outlive the popup.
        adapter=new FilterAdapter(getActivity(),getFragmentManager(),category);
        rvfilter.setAdapter(adapter);

        brandadapter=new BrandAdapter(getActivity(),getFragmentManager(),brandData,brandNamelist);
        rvBrand.setAdapter(brandadapter);

        subadapter=new SubAdapter(getActivity(),getFragmentManager(),subDataList,subNamelist);
        rvSub.setAdapter(subadapter);

        sizeadapter=new SizeAdapter(getActivity(),getFragmentManager(),sizeDataList,sizeNamelist);
        rvType.setAdapter(sizeadapter);

        // The sheet is shown before its listeners are attached. That causes no problem, because
        // none of them can fire until the user interacts.
        dialog.show();

        //Category layout hide//
        cbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The header checkbox works as an expand toggle: checked shows the category list
                // with an up arrow, and unchecked hides it with a down arrow. The three sections
                // below work the same way.
                if(isChecked){
                    rvfilter.setVisibility(View.VISIBLE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }else{
                    rvfilter.setVisibility(View.GONE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });

        //Brandlist hide//

        chBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rvBrand.setVisibility(View.VISIBLE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }else{
                    rvBrand.setVisibility(View.GONE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });


// sub-category hide//
        chSub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    rvSub.setVisibility(View.VISIBLE);
                }else{
                    rvSub.setVisibility(View.GONE);
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }

        }

        });
// size hide//
        chSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    rvType.setVisibility(View.VISIBLE);
                }else{
                    rvType.setVisibility(View.GONE);
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }

            }

        });





        // Close dismisses the sheet without touching any filter field, so the current product list
        // stays.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply rebuilds all four filters from scratch, starting from cleared id lists and
                // empty strings.
                categoryIdList.clear();
                brandList.clear();

                subList.clear();
                sizeList.clear();
                String catId = "",brandId = "",subId = "",sizeId="";
                // A collapsed section adds nothing, so its filter ends up "" even if boxes inside
                // it were checked earlier.
                if (cbCategory.isChecked()) {
                    for (int i = 0; i < categorysize; i++) {
                        // Rows are read as attached child views by index, from 0 up to the
                        // category count in the response. Each row gives its id text (txtId) and
                        // checked state (cbitem).
                        View view = rvfilter.getChildAt(i);
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox checkBox = view.findViewById(R.id.cbitem);
                        if (checkBox.isChecked()) {
                            categoryIdList.add(txtId.getText().toString());
                        }
                    }
                    // Joins the ids with a trailing comma each; for example, ids 3 and 7 give
                    // "3,7,".
                    for (int i = 0; i < categoryIdList.size(); i++) {
                        catId += categoryIdList.get(i) + ",";
                    }
                }
                // Brand, sub-category and size rows below are collected the same way as
                // categories.
                if (chBrand.isChecked()) {

                    for (int i = 0; i < brandsize; i++) {

                        View view = rvBrand.getChildAt(i);
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox checkBox = view.findViewById(R.id.cbitem);
                        if (checkBox.isChecked()) {
                            brandList.add(txtId.getText().toString());
                        }
                    }
                    for (int i = 0; i < brandList.size(); i++) {
                        brandId += brandList.get(i) + ",";
                    }
                }

                if(chSub.isChecked()) {
                    for (int i = 0; i < subcategorysize; i++) {

                        View view = rvSub.getChildAt(i);
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox checkBox = view.findViewById(R.id.cbitem);
                        if (checkBox.isChecked()) {
                            subList.add(txtId.getText().toString());
                        }
                    }
                    for (int i = 0; i < subList.size(); i++) {
                        subId += subList.get(i) + ",";
                    }
                }

                if(chSize.isChecked()) {
                    for (int i = 0; i < productsizesize; i++) {

                        View view = rvType.getChildAt(i);
                        TextView txtId = view.findViewById(R.id.txtId);
                        CheckBox checkBox = view.findViewById(R.id.cbitem);
                        if (checkBox.isChecked()) {
                            sizeList.add(txtId.getText().toString());
                        }
                    }
                    for (int i = 0; i < sizeList.size(); i++) {
                        sizeId += sizeList.get(i) + ",";
                    }
                }

                // Continuing the example, "3,7," becomes "3,7" after LastLetter removes the final
                // comma. An empty string, meaning nothing was checked, becomes "" rather than
                // going through LastLetter.
                if (catId.length() > 0) {
                    categoryIdval = LastLetter(catId);

                }else{
                    categoryIdval="";
                }
                System.out.println(categoryIdval+"........xx...catids");
                if (brandId.length() > 0) {
                    brandIdVal = LastLetter(brandId);
                }else{
                    brandIdVal = "";
                }
                if (subId.length() > 0) {
                    subcatId = LastLetter(subId);
                }else{
                    subcatId="";
                }
                if (sizeId.length() > 0) {
                    productsize = LastLetter(sizeId);
                }else{
                    productsize="";
                }


                System.out.println( brandIdVal+"........xx...brandIdVal");
                System.out.println( subcatId+"........xx...subcatId");
                System.out.println( productsize+"........xx...productsize");
                // Reloads from page 0 with the new filters, then closes the sheet.
                getProducts();
                dialog.dismiss();

            }
        });


    }

    // Strips the trailing separator from a comma-joined list
    public String LastLetter(String txt)
    {
        // Drops the last character whatever it is, and returns null for null or empty input. The
        // Apply handler only passes non-empty comma-terminated strings.
        if (txt!=null && txt.length()>0)
            return txt.substring(0, txt.length() - 1);
        return null;
    }
    /**
     * First-page load for the current filters. It resets paging, clears the grid, shows the
     * progress dialog, and on success builds a new adapter with a load-more hook. Every filter
     * path ends here.
     */
    private void getProducts() {
        currentPage = 0;
        showDialog(getActivity());
        // Detaching the old adapter leaves the grid empty while loading, and it stays empty if the
        // new response has no items.
        rvProduct.setAdapter(null);
        // Argument order must match Api.getCatelogProductswithsearch. "price" and the empty string
        // are fixed, and the other values come from fields so getmoreReceived can repeat the same
        // query.
        Api.getInstance().getCatelogProductswithsearch(userId, usertype, state, currentPage + "", categoryIdval, subcatId, brandIdVal, cbTrendingVal, filterTypeval,"price",productsize, "",launchType,launchGift,new Api.ApiCallback() {
            @Override
            public void done(Object resultObj, ServerError err) {
                dismissDialog();
                if(resultObj != null && err == null) {
                    try {
                        // A response that arrives after the fragment lost its activity is dropped
                        // without touching any view.
                        if(getActivity()!=null) {
                            receivedObj = GsonUtils.getInstance().fromJson(resultObj.toString(), CatelogProducts.class);

                            // A false status, missing data or zero items all lead to the same "No
                            // items found" toast.
                            if (receivedObj.getStatus() && receivedObj.getData() != null && receivedObj.getData().size() > 0) {
                                _productlistAdapter = new ProductlistAdapter(getActivity(), rvProduct, getFragmentManager(), receivedObj.getData(), false,usercode,usertype,userId);
                                rvProduct.setAdapter(_productlistAdapter);

                                _productlistAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // The placeholder is added only once, so repeated
                                        // load-more calls do not stack several progress rows.
                                        if (!receivedObj.getData().contains(null)) {
                                            //add null , so the adapter will check view_type and show progress bar at bottom
                                            receivedObj.getData().add(null);

                                            // Posting delays the notify until the current call
                                            // returns. This keeps RecyclerView from being told of
                                            // a change while it may still be in a scroll or layout
                                            // pass.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    _productlistAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            // Both branches move to the next page and fetch it. A
                                            // second call that arrives while a placeholder is
                                            // present still asks for the following page.
                                            currentPage += 1;
                                            getmoreReceived(currentPage);
                                        } else {
                                            currentPage += 1;
                                            getmoreReceived(currentPage);
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "No items found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
        });
    }
    /**
     * Fetches one further page and appends it to receivedObj's data list, which is the list the
     * adapter was built with. It then notifies the adapter and marks loading as done.
     */
    private void getmoreReceived(int pageno) {
        // drop the loading placeholders before appending the next page
        while (receivedObj.getData().contains(null)){
            receivedObj.getData().remove(null);
        }
        // Same arguments as the first-page call, except for the page number.
        Api.getInstance().getCatelogProductswithsearch(userId, usertype, state, pageno + "", categoryIdval, subcatId, brandIdVal, cbTrendingVal, filterTypeval,"price",productsize, "",launchType,launchGift,new Api.ApiCallback() {
            @Override
            public void done(Object resultObj, ServerError err) {
                if(resultObj != null && err == null && getActivity()!=null) {
                    CatelogProducts obj = GsonUtils.getInstance().fromJson(resultObj.toString(), CatelogProducts.class);
                    if (obj != null && obj.getStatus() && obj.getData() != null) {
                        // An empty page adds nothing, but the adapter is still notified and marked
                        // loaded.
                        receivedObj.getData().addAll(obj.getData());
                        _productlistAdapter.notifyDataSetChanged();
                        // setLoaded is reached only after a response with status true and non-null
                        // data.
                        _productlistAdapter.setLoaded();
                    }
                }
            }
        });
    }

/**
 * Fills the tab strip with one tab per category from the first data element. Selecting or
 * reselecting a tab sets categoryIdval to that category's id and reloads the products.
 */
private void getTabmenu() {
    Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
        @Override
        public void done(Object resultObj, ServerError err) {
            try {
                if(resultObj != null && err == null && getActivity()!=null) {
                    tabMenuObj = GsonUtils.getInstance().fromJson(resultObj.toString(), Catelogcatbrand.class);
                    if (tabMenuObj.getStatus()) {
                        for(int i = 0; i <  tabMenuObj.getData().get(0).getCategory().size(); i++){
                            // Tabs are added in category order, so a tab's position is the index
                            // of its category in tabMenuObj.
                            tab.addTab(tab.newTab().setText(tabMenuObj.getData().get(0).getCategory().get(i).getName()));
                        }

                        tab.setTabGravity(TabLayout.GRAVITY_FILL);
                        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                // The tab position indexes tabMenuObj's category list, for example
                                // position 2 gives the third category's id.
                                categoryIdval=tabMenuObj.getData().get(0).getCategory().get(tab.getPosition()).getId();
                                getProducts();
                 }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                                // Reselecting the current tab also reloads, which refetches from
                                // page 0.
                                categoryIdval=tabMenuObj.getData().get(0).getCategory().get(tab.getPosition()).getId();
                                getProducts();

                            }
                        });
                    }
                }
            }catch (Exception e){

            }
        }
    });

}

    /**
     * Fetches categories and brands, then opens CatlogSearchDialog with them. Its submission comes
     * back through searchSubmitListenerObj, which stores the values and reloads.
     */
    public void getSearchDialog() {
        Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
            @Override
            public void done(Object resultObj, ServerError err) {
                try {
                    if (resultObj != null && err == null && getActivity() != null) {
                        searchObj = GsonUtils.getInstance().fromJson(resultObj.toString(), Catelogcatbrand.class);
                        if (searchObj.getStatus()) {
                            Bundle bundle = new Bundle();
                            CatlogSearchDialog searchDialog = new CatlogSearchDialog();
                            // The whole response is passed as a serializable argument under
                            // "details".
                            bundle.putSerializable("details", searchObj);
                            searchDialog.setArguments(bundle);
                            // The listener must be set before show so the dialog can report a
                            // submit.
                            searchDialog.setsearchSubmitListener(searchSubmitListenerObj);
                            searchDialog.show(getFragmentManager(), "filter");
                        }
                    }
                }catch (Exception e){

                }
            }
        });


    }

    /**
     * Shows a new cancelable, untitled progress dialog with the custom_progress layout and keeps
     * it in dialogval.
     */
    public void showDialog(Context context) {

        try {
            // Each call replaces the dialogval reference, so dismissDialog reaches only the most
            // recently shown dialog.
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {

        }
    }
    /**
     * Does nothing when no progress dialog exists or it is already hidden, so callbacks can call
     * it unconditionally.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null && dialogval.isShowing())
                dialogval.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
