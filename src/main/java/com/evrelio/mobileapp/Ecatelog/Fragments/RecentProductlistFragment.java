/*
 * Shows a two-column grid of catalogue products under a row of category tabs, inside an
 * eCatelogContainer screen titled "New Launches". Each resume fetches the category and brand
 * lists, rebuilds the tabs and loads products for the first category. Tab taps, the sort sheet,
 * the filter sheet and the search dialog all write into shared filter fields, then call
 * getProducts. getProducts sends those fields for page 0 and replaces the grid's adapter. One
 * field holds the progress dialog: showDialog replaces it before each request and dismissDialog
 * closes it in the callback.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class RecentProductlistFragment extends Fragment {
    private TabLayout tab;
    private RecyclerView rvProduct;
    /**
     * Page index sent with each product request; getProducts always resets it to 0.
     */
    private int currentPage;
    private Dialog dialogval;
    /**
     * Last parsed product response. Its data list is what the grid adapter shows and what
     * getmoreReceived appends to.
     */
    private CatelogProducts receivedObj;
    private SharedPreferences prefs;
    private String state, type,usercode,usertype;

    /**
     * Subcategory filter sent with every product request. It starts from the "subcatid" argument
     * and is replaced by subcategory picks from the filter sheet.
     */
    private String subcatId = "";
    /**
     * Category filter set by tab selection, the search dialog and the filter sheet. From the
     * filter sheet it can hold several comma-separated ids.
     */
    private String categoryIdval = "";
    /**
     * These filter values are sent as they are, so an empty string goes out when nothing was
     * chosen. getProducts clears brand, trending and order when its response arrives, while
     * productsize persists.
     */
    private String brandIdVal = "";
    private String cbTrendingVal = "";
    private String filterTypeval = "";
    private String productsize="";


    /**
     * Id lists rebuilt from the checked rows each time Apply is pressed in the filter sheet, then
     * joined into the comma-separated filter fields.
     */
    private ArrayList<String> categoryIdList = new ArrayList<>();
    private ArrayList<String> brandList = new ArrayList<>();
    private ArrayList<String> subList = new ArrayList<>();
    private ArrayList<String> sizeList = new ArrayList<>();

    /**
     * Name lists handed to the brand, size and subcategory adapters. They are fields, so the same
     * instances are passed each time the filter sheet opens.
     */
    private ArrayList<String> brandNamelist = new ArrayList<>();
    private ArrayList<String> sizeNamelist = new ArrayList<>();
    private ArrayList<String> subNamelist = new ArrayList<>();
    private Catelogcatbrand searchObj;
    private Catelogcatbrand tabMenuObj;
    private FilterPojo filterPojoObj;

    private CatlogSearchDialog.searchSubmitListener searchSubmitListenerObj;

    private SubAdapter subadapter;
    private SizeAdapter sizeadapter;
    private FilterAdapter adapter;
    private BrandAdapter brandadapter;
    /**
     * Bottom sheet shared by the sort and filter popups. Each opening replaces it, and the
     * listeners dismiss whichever sheet is current.
     */
    private BottomSheetDialog dialog;
    private ImageView ivFilter,ivMenu;
    private TextView txtfilter,txtsort;
    private ProductlistAdapter _productlistAdapter;
    private Realm realmObj;
    /**
     * Row counts taken from the last filter response. Apply walks this many child rows in each
     * list when collecting checked ids.
     */
    private int categorysize,brandsize,subcategorysize,productsizesize;
    /**
     * keyword stays empty here and is sent with every request. field is chosen by the sort sheet:
     * "price" or "newest".
     */
    private String keyword="",sortval="",field="",userId="";
    private LinearLayout llfilter;

    public RecentProductlistFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads tabs and products on every resume, which resets the category filter to the first
        // category.
        getTabmenu();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every call below casts the host to eCatelogContainer, so any other host activity makes
        // these casts throw.
        View view = inflater.inflate(R.layout.fragment_product, null);
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        //Hide MenuIcon
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        //Hide BottomBar
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        //Set Title
        ((eCatelogContainer) getActivity()).setTopTitle("New Launches");
        //Set ToolbarImage
        ((eCatelogContainer) getActivity()).setImage("na");
        //Hide LogoImage
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);

        realmObj=Realm.getDefaultInstance();
        // Values missing from preferences come back as null and are passed to the API as they are.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        usertype = prefs.getString("usertype", null);
        userId = prefs.getString("userid", null);

        tab = view.findViewById(R.id.tab);
        tab.setVisibility(View.VISIBLE);
        ivFilter = view.findViewById(R.id.ivFilter);
        rvProduct = view.findViewById(R.id.rvProduct);
        // Two-column product grid.
        rvProduct.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        txtfilter=view.findViewById(R.id.txtfilter);
        ivMenu=view.findViewById(R.id.ivMenu);
        llfilter=view.findViewById(R.id.llfilter);
        llfilter.setVisibility(View.VISIBLE);
        txtsort=view.findViewById(R.id.txtsort);

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((eCatelogContainer) getActivity()).menuVisible();
            }
        });

        // Without arguments, subcatId keeps its empty default. With arguments but no "subcatid"
        // key, it becomes null.
        if (getArguments() != null) {
            subcatId = getArguments().getString("subcatid");
        }


        //Receives the selections made in the search dialog
        searchSubmitListenerObj = new CatlogSearchDialog.searchSubmitListener() {
            @Override
            public void searchSubmit(String categoryId, String brandId, String cbTrending, String filterType) {
                categoryIdval = categoryId;
                brandIdVal = brandId;
                cbTrendingVal = cbTrending;
                filterTypeval = filterType;
                getProducts();

            }

        };


        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSearchDialog();
            }
        });

        txtsort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSort();
            }
        });
        txtfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(getActivity());
                // Fetches the same category and brand endpoint the tabs use, this time to fill the
                // filter sheet.
                Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
                    @Override
                    public void done(Object resultObj, ServerError err) {
                        // Brand, trending and order are cleared as soon as the response arrives,
                        // before success is checked.
                        brandIdVal="";
                        cbTrendingVal="";
                        filterTypeval="";
                        dismissDialog();
                        if (resultObj != null && err == null &&getActivity()!=null) {
                            filterPojoObj= GsonUtils.getInstance().fromJson(resultObj.toString(), FilterPojo.class);
                            if (filterPojoObj.getStatus()) {
                                // Counts come from the first data element and must match the lists
                                // given to getPopUp, because Apply iterates by these counts.
                                categorysize= filterPojoObj.getData().get(0).getCategory().size();
                                brandsize= filterPojoObj.getData().get(0).getBrand().size();
                                subcategorysize= filterPojoObj.getData().get(0).getSubcategory().size();
                                productsizesize=filterPojoObj.getData().get(0).getSize().size();

                                System.out.println(categorysize+".....yy.....catsize");
                                System.out.println(brandsize+"....yy......brandsize");
                                System.out.println(subcategorysize+"....yy......subcategorysize");
                                System.out.println(productsizesize+".....yy.....productsizesize");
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
     * Opens a sort sheet with three radio choices. Picking one sets order and field, closes the
     * sheet and reloads page 0. For example, "low" gives Asc by price, "high" gives Desc by price,
     * and "Recent" gives Asc by newest.
     */
    public void getSort(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.sort_popup,null);
        dialog=new BottomSheetDialog(getContext());
        dialog.setContentView(view);
        RadioGroup rgGroup=view.findViewById(R.id.rgGroup);
        RadioButton rbLow=view.findViewById(R.id.low);
        RadioButton rbHigh=view.findViewById(R.id.high);
        RadioButton rbRecent=view.findViewById(R.id.Recent);

        dialog.show();
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The listener fires only when the checked button changes.
                if (i==R.id.low){
                        filterTypeval="Asc";
                        field="price";
                        dialog.dismiss();
                        getProducts();
                }
                else if (i==R.id.high){
                        filterTypeval="Desc";
                        field="price";
                        dialog.dismiss();
                        getProducts();
                }
                else if (i==R.id.Recent){

                        filterTypeval="Asc";
                        field="newest";
                        dialog.dismiss();
                        getProducts();
                }
            }
        });
    }

    /**
     * Builds the filter sheet with four collapsible sections (category, brand, subcategory, size),
     * each a list backed by its own adapter. Each section's header checkbox controls whether it is
     * expanded. Apply reads the checked rows back from the lists and turns them into
     * comma-separated filter fields.
     */
    private void getPopUp(List<CategoryList> list, List<BrandList> brandlist, List<SubcategoryListNew> sublist, List<SizeListNew> sizelist) {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.filter_popup_two,null);
        dialog=new BottomSheetDialog(getContext());
        dialog.setContentView(view);

        System.out.println(list.size()+"...............cat size");

        RecyclerView rvfilter=view.findViewById(R.id.rvfilter);
        rvfilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox cbCategory=view.findViewById(R.id.cbCategory);
        ImageView ivCat=view.findViewById(R.id.ivCat);
        // All four sections start with the down arrow. Their lists' initial visibility comes from
        // the layout.
        ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
        ImageView ivBrand=view.findViewById(R.id.ivBrand);
        ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
        ImageView ivSub=view.findViewById(R.id.ivSub);
        ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        ImageView ivSize=view.findViewById(R.id.ivSize);
        ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        RecyclerView rvBrand=view.findViewById(R.id.rvBrand);
        rvBrand.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chBrand=view.findViewById(R.id.chBrand);
        RecyclerView rvSub=view.findViewById(R.id.rvSub);
        rvSub.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox chSub=view.findViewById(R.id.chSub);
        RecyclerView rvSize=view.findViewById(R.id.rvType);
        rvSize.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBox cbSize=view.findViewById(R.id.chSize);

        TextView txtApply=view.findViewById(R.id.txtApply);
        TextView txtClose=view.findViewById(R.id.txtClose);

        adapter=new FilterAdapter(getActivity(),getFragmentManager(),list);
        rvfilter.setAdapter(adapter);
        brandadapter=new BrandAdapter(getActivity(),getFragmentManager(), brandlist, brandNamelist);
        rvBrand.setAdapter(brandadapter);
        subadapter=new SubAdapter(getActivity(),getFragmentManager(), sublist, subNamelist);
        rvSub.setAdapter(subadapter);
        sizeadapter=new SizeAdapter(getActivity(),getFragmentManager(), sizelist, sizeNamelist);
        rvSize.setAdapter(sizeadapter);
        dialog.show();


        // The header checkbox both expands or collapses its list and swaps the arrow icon. Apply
        // also uses it as the switch for whether that section counts at all.
        cbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rvfilter.setVisibility(View.VISIBLE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }
                else {
                    rvfilter.setVisibility(View.GONE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });
        chBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rvBrand.setVisibility(View.VISIBLE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }
                else {
                    rvBrand.setVisibility(View.GONE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });
        chSub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    rvSub.setVisibility(View.VISIBLE);
                }
                else {
                    rvSub.setVisibility(View.GONE);
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });
        cbSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    rvSize.setVisibility(View.VISIBLE);
                }
                else {
                    rvSize.setVisibility(View.GONE);
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A section contributes ids only while its header checkbox is checked. Collapsing a
        // section drops its selections from this request even if rows inside are ticked.
        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lists are cleared first so ids from an earlier Apply do not carry over.
                categoryIdList.clear();
                brandList.clear();
                subList.clear();
                sizeList.clear();

                String catIds="";
                String brandIds="";
                String subIds="";
                String sizeIds="";
                if (cbCategory.isChecked()){

                    // Reads child view i of the list for i up to the count from the filter
                    // response. The id is taken from the row's txtId text when its cbitem box is
                    // checked.
                    for (int i=0;i<categorysize;i++){
                        View view=rvfilter.getChildAt(i);
                        TextView txtId=view.findViewById(R.id.txtId);
                        CheckBox cb=view.findViewById(R.id.cbitem);
                        if (cb.isChecked()){
                            String id=  txtId.getText().toString();
                            categoryIdList.add(id);
                        }
                    }
                    // Joins with a trailing comma; for example, ids 3 and 7 give "3,7,", which
                    // LastLetter trims to "3,7".
                    for (int i=0;i<categoryIdList.size();i++){
                        catIds=catIds+categoryIdList.get(i)+",";
                    }
                }
                if (chBrand.isChecked()){
                    for (int i=0;i<brandsize;i++){
                        View view=rvBrand.getChildAt(i);
                        TextView txtId=view.findViewById(R.id.txtId);
                        CheckBox cb=view.findViewById(R.id.cbitem);
                        if (cb.isChecked()){
                            String id=  txtId.getText().toString();
                            brandList.add(id);
                        }
                    }
                    for (int i=0;i<brandList.size();i++){
                        brandIds=brandIds+brandList.get(i)+",";
                    }
                }
                if (chSub.isChecked()){
                    for (int i=0;i<subcategorysize;i++){
                        View view=rvSub.getChildAt(i);
                        TextView txtId=view.findViewById(R.id.txtId);
                        CheckBox cb=view.findViewById(R.id.cbitem);
                        if (cb.isChecked()){
                            String id=  txtId.getText().toString();
                            subList.add(id);
                        }
                    }
                    for (int i=0;i<subList.size();i++){
                        subIds=subIds+subList.get(i)+",";
                    }
                }

                if (cbSize.isChecked()){
                    for (int i=0;i<productsizesize;i++){
                        View view=rvSize.getChildAt(i);
                        TextView txtId=view.findViewById(R.id.txtId);
                        CheckBox cb=view.findViewById(R.id.cbitem);
                        if (cb.isChecked()){
                            String id=  txtId.getText().toString();
                            sizeList.add(id);
                        }
                    }
                    for (int i=0;i< sizeList.size();i++){
                        sizeIds=sizeIds+ sizeList.get(i)+",";
                    }
                }

                // With no category picked, categoryIdval keeps its previous value, such as the
                // current tab's id, rather than being cleared. Brand and size below are reset to
                // empty instead, and the subcategory to the one the list was opened with.
                if (catIds.length()>0)
                {
                    categoryIdval=LastLetter(catIds);
                }
                System.out.println(categoryIdval+"........xx...catids");

                // Brand is replaced or emptied on each Apply, so an earlier brand choice never
                // survives an Apply with no brands checked.
                if (brandIds.length()>0){
                    brandIdVal=LastLetter(brandIds);
                }else { brandIdVal="";}

                if (subIds.length()>0)
                {
                    subcatId=LastLetter(subIds);
                }
                else {subcatId=getArguments()!=null?getArguments().getString("subcatid",""):"";}

                if (sizeIds.length()>0){
                    productsize=LastLetter(sizeIds);
                }else {productsize="";}
                System.out.println(brandIdVal+"........xx...brandIdVal");
                System.out.println(subcatId+"........xx...subcatId");
                System.out.println(productsize+"........xx...productsize");
                // Hides the category tabs once a filter is applied. They become visible again only
                // when onCreateView runs again.
                tab.setVisibility(View.GONE);
                // Products are requested before the sheet closes, so the progress dialog appears
                // over it.
                getProducts();
                dialog.dismiss();
            }
        });

    }



    /**
     * Drops the final character, used to strip the trailing comma from joined ids; for example,
     * "12,15," becomes "12,15". Null or empty input returns null.
     */
    public String LastLetter(String myStr) {

        String myNewStr=null;
        if ((myStr != null) && (myStr.length() >0)) {
            //++++++remove the last char from the the string
            myNewStr = myStr.substring(0, myStr.length() - 1);
        }
        return myNewStr;
    }

    /**
     * Fetches categories and rebuilds the tab row. The first category becomes the current filter
     * and its products load right away. Tabs are added in list order so a tab's position maps
     * straight back to its category.
     */
    private void getTabmenu() {
        showDialog(getActivity());
        Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
            @Override
            public void done(Object resultObj, ServerError err) {
                dismissDialog();
                try {
                    // Existing tabs and their listener are removed before the response is
                    // checked, so a failed request leaves the tab row empty.
                    tab.removeAllTabs();
                    tab.clearOnTabSelectedListeners();
                    if (resultObj != null && err == null &&getActivity()!=null) {
                        tabMenuObj= GsonUtils.getInstance().fromJson(resultObj.toString(), Catelogcatbrand.class);
                        if (tabMenuObj.getStatus()) {
                            // An empty category list throws here, and the catch below ends the
                            // callback with no tabs and no product load.
                            categoryIdval = tabMenuObj.getData().get(0).getCategory().get(0).getId();
                            getProducts();

                            for (int i = 0; i < tabMenuObj.getData().get(0).getCategory().size(); i++) {
                                tab.addTab(tab.newTab().setText(tabMenuObj.getData().get(0).getCategory().get(i).getName()));
                            }
                            tab.setTabGravity(TabLayout.GRAVITY_FILL);
                            // The listener is attached after the tabs are added. As a result,
                            // TabLayout auto-selecting the first added tab does not trigger a
                            // second load on top of the one above.
                            tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    categoryIdval = tabMenuObj.getData().get(0).getCategory().get(tab.getPosition()).getId();
                                    getProducts();
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                    // Reselecting the current tab reloads the same category from
                                    // page 0.
                                    categoryIdval = tabMenuObj.getData().get(0).getCategory().get(tab.getPosition()).getId();
                                    getProducts();
                                }
                            });
                        }
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Fetches the category and brand list and passes the whole parsed object to CatlogSearchDialog
     * under "details". The user's choices come back through searchSubmitListenerObj, which sets
     * the filters and reloads.
     */
    public void getSearchDialog(){
        showDialog(getActivity());
        Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
            @Override
            public void done(Object resultObj, ServerError err) {
                dismissDialog();
                if (resultObj != null && err == null) {
                    try {
                        if (getActivity() != null) {
                            searchObj = GsonUtils.getInstance().fromJson(resultObj.toString(), Catelogcatbrand.class);
                            if (searchObj.getStatus()) {
                                final Bundle bundle = new Bundle();
                                CatlogSearchDialog filterdialog = new CatlogSearchDialog();
                                bundle.putSerializable("details", searchObj);
                                filterdialog.setArguments(bundle);
                                filterdialog.setsearchSubmitListener(searchSubmitListenerObj);
                                filterdialog.show(getFragmentManager(), "filter");
                            }
                        }
                    } catch (Exception e) {}
                }
            }
        });
    }

    /**
     * Loads page 0 with the current filter fields. The adapter is removed first so the old grid
     * disappears while the request runs.
     */
    private void getProducts() {
        currentPage = 0;
        System.out.println("calling......");
        rvProduct.setAdapter(null);
        showDialog(getActivity());
        // Argument order is user id, user type, state, page, category, subcategory, brand,
        // trending, order, sort field, size, keyword, then two fixed values.
        Api.getInstance().getCatelogProductswithsearch(userId,usertype,state, String.valueOf(currentPage), categoryIdval, subcatId, brandIdVal, cbTrendingVal, filterTypeval,field,productsize,keyword,"1","", new Api.ApiCallback() {
            @Override
            public void done(Object resultObj, ServerError err) {
                // Brand, trending and order are cleared when the response arrives, whatever its
                // outcome, so they apply to one request only. Category, subcategory, sort field
                // and size persist.
                brandIdVal="";
                cbTrendingVal="";
                filterTypeval="";

                dismissDialog();
                if (resultObj != null && err == null) {
                    try {
                        if (getActivity() != null) {
                            receivedObj = GsonUtils.getInstance().fromJson(resultObj.toString(), CatelogProducts.class);
                            // A successful response with an empty or missing list is treated like
                            // a failure and shows the toast.
                            if (receivedObj.getStatus() && receivedObj.getData()!=null && receivedObj.getData().size() > 0) {

                                // A new adapter is built for each load, so the grid always starts
                                // again from the top.
                                _productlistAdapter = new ProductlistAdapter(getActivity(), rvProduct,getFragmentManager(), receivedObj.getData(),false,usercode,usertype,userId);
                                rvProduct.setAdapter(_productlistAdapter);


                            } else {
                                Toast.makeText(getActivity(), "No items found", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) { }
                }
            }
        });
    }

    /**
     * Appends the given page to the list already shown, using the filter fields as they stand now.
     * It needs a prior successful getProducts, because it reads receivedObj and
     * _productlistAdapter without null checks. No progress dialog is shown for this request.
     */
    private void getmoreReceived(int currentPage) {

        // Removes every null entry from the shown list, one per pass, before the next page is
        // requested.
        while (receivedObj.getData().contains(null)) {
            receivedObj.getData().remove(null);
        }

        Api.getInstance().getCatelogProductswithsearch(userId,usertype,state, String.valueOf(currentPage), categoryIdval, subcatId, brandIdVal, cbTrendingVal, filterTypeval,field,productsize,keyword,"1","", new Api.ApiCallback() {
            @Override
            public void done(Object resultObj, ServerError err) {

                if (resultObj != null && err == null) {
                    if (getActivity() == null) {
                        return;
                    }

                    CatelogProducts received = GsonUtils.getInstance().fromJson(resultObj.toString(), CatelogProducts.class);
                    if (received != null && received.getStatus() && received.getData() != null) {

                        // The new page is added to the same list the adapter holds, so notifying
                        // the adapter is enough to show it. setLoaded is then called on the
                        // adapter.
                        receivedObj.getData().addAll(received.getData());
                        _productlistAdapter.notifyDataSetChanged();
                        _productlistAdapter.setLoaded();
                    }
                }
            }
        });
    }

    /**
     * Creates a new untitled, cancelable progress dialog on each call, replacing the reference to
     * any earlier one. Exceptions, such as from a null context, are swallowed so a failed dialog
     * never blocks the request.
     */
    public void showDialog(Context activity) {
        try {
            dialogval = new Dialog(activity);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {

        }
    }

    /**
     * Closes only the most recently shown progress dialog, and only if it is still on screen.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null) {
                if (dialogval.isShowing()) {
                    dialogval.dismiss();
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }
}
