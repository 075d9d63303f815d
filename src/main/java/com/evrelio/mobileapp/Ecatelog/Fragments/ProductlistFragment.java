/*
 * A two-column catalogue product grid whose results come from Api.getCatelogProductswithsearch,
 * driven by query values kept in this fragment's fields. With no keyword argument, getTabmenu
 * loads category tabs, takes the first category and starts getProducts; with a keyword, the tabs
 * and filter bar are hidden and getProducts runs at once. The filter sheet (getPopUp), the sort
 * sheet (getSort) and the search dialog (getSearchDialog, answered through
 * searchSubmitListenerObj) each rewrite those shared fields and call getProducts, which restarts
 * at page 0. Scrolling fires the stored load-more listener, which asks getmoreReceived for the
 * next page and appends it to receivedObj's list. showDialog and dismissDialog wrap the network
 * calls in a progress dialog.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.evrelio.mobileapp.Pojo.CatelogProducts;
import com.evrelio.mobileapp.Pojo.Catelogcatbrand;
import com.evrelio.mobileapp.Pojo.FilterList;
import com.evrelio.mobileapp.Pojo.FilterPojo;
import com.evrelio.mobileapp.Pojo.SizeListNew;
import com.evrelio.mobileapp.Pojo.SubcategoryListNew;
import com.evrelio.mobileapp.Pojo.TypeCat;
import com.evrelio.mobileapp.Pojo.TypeCatSub;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ProductlistFragment extends Fragment {

    private RecyclerView rvProduct;
    /**
     * Response of the latest first-page request; getmoreReceived appends later pages into its data
     * list, and onResume rebuilds the adapter from it.
     */
    private CatelogProducts receivedObj;
    private ProductlistAdapter _productlistAdapter;
    private SharedPreferences prefs;
    /**
     * type and usertype are both read from the same "usertype" preference.
     */
    private String type, usertype, state, usercode, userId;
    private TextView txtfilter, txtsort;
    private ImageView ivMenu, ivFilter;
    private LinearLayout llfilter;
    private TypeCat typeCatObj;
    private TabLayout tablayout;
    /**
     * Query values sent with every product request; "" means no filter. categoryIdval holds the
     * category of the current tab or search choice, while categoryIdvalSend is what actually goes
     * to the API and can instead be a comma-joined list from the filter sheet; sortval and
     * sortfield come from the sort sheet or the search dialog.
     */
    private String productname, subcatId = "", categoryIdval = "",
            brandIdVal = "", cbTrendingVal = "", filterTypeval = "",
            categoryIdvalSend = "", brandid = "", keyword = "", home = "",
            sortval = "", sortfield = "";
    /**
     * Starts at 1 and grows by one on each first-page callback; it is only printed.
     */
    Integer responseCount = 1;
    /**
     * Zero-based page index sent to the API; getProducts resets it to 0 and the load-more listener
     * raises it by one per request.
     */
    private int currentPage;
    private Realm realmObj;
    private Catelogcatbrand catelogcatbrandObj;
    private CatlogSearchDialog.searchSubmitListener searchSubmitListenerObj;
    private BottomSheetDialog dialog;
    private FilterPojo filterPojoObj;
    private FilterAdapter adapter;
    /**
     * Ids ticked in the filter sheet; each list is cleared and rebuilt from the visible rows on
     * every Apply.
     */
    private ArrayList<String> categoryIdList = new ArrayList<>();
    private ArrayList<String> brandList = new ArrayList<>();
    private ArrayList<String> subList = new ArrayList<>();
    private ArrayList<String> sizeList = new ArrayList<>();

    /**
     * Names of ticked brands, subcategories and sizes, handed to the adapters so earlier ticks
     * survive reopening the sheet; a non-empty list opens its section expanded. Apply adds to
     * these lists without clearing them first, and only Clear empties them.
     */
    private ArrayList<String> brandNamelist = new ArrayList<>();
    private ArrayList<String> sizeNamelist = new ArrayList<>();
    private ArrayList<String> subNamelist = new ArrayList<>();

    private BrandAdapter brandadapter;
    private SubAdapter subadapter;
    private SizeAdapter sizeadapter;
    /**
     * Comma-joined size ids for the request; "" means no size filter.
     */
    private String productsize = "";
    /**
     * Row counts taken from the filter response; Apply reads exactly that many child rows from
     * each list.
     */
    private int categorysize, brandsize, subcategorysize, productsizesize;
    /**
     * Kept so onResume can attach the same load-more listener to the adapter it rebuilds.
     */
    private OnLoadMoreListener loadMoreListener;

    @Override
    public void onResume() {
        super.onResume();
        // The new adapter gets the load-more listener of the last first page.
        if (receivedObj != null && receivedObj.getData() != null && receivedObj.getData().size() > 0) {
            // receivedObj already holds every page appended by getmoreReceived, so the list shown
            // before pausing comes back without a new request.
            _productlistAdapter = new ProductlistAdapter(getActivity(), rvProduct, getFragmentManager(), receivedObj.getData(), false, usercode, usertype, userId);
            rvProduct.setAdapter(_productlistAdapter);
            _productlistAdapter.setOnLoadMoreListener(loadMoreListener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Casts below require the host to be an eCatelogContainer; any other activity makes them
        // throw ClassCastException.
        View view = inflater.inflate(R.layout.fragment_product, null);
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);
        realmObj = Realm.getDefaultInstance();
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).setImage("na");

        // Expected argument keys are subcatid, name, brandid, keyword and home; a missing key
        // leaves the field null. Only keyword is set to "" here; subcatId and brandIdVal are
        // turned from null into "" later by getTabmenu and getProducts.
        if (getArguments() != null) {

            subcatId = getArguments().getString("subcatid");
            productname = getArguments().getString("name");
            brandIdVal = getArguments().getString("brandid");
            System.out.println(subcatId + ".............ggg..........subid");
            keyword = getArguments().getString("keyword");
            home = getArguments().getString("home");

            if (keyword == null) {
                keyword = "";
            }
        }
        // The top title changes only when a name argument was given.
        if (productname != null) {
            ((eCatelogContainer) getActivity()).setTopTitle(productname);
        }

        // User values come from the default shared preferences and stay null when not stored; they
        // are passed unchanged into each product request.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        usertype = prefs.getString("usertype", null);
        userId = prefs.getString("userid", null);

        tablayout = view.findViewById(R.id.tab);
        tablayout.setVisibility(View.VISIBLE);

        ivFilter = view.findViewById(R.id.ivFilter);

        rvProduct = view.findViewById(R.id.rvProduct);
        rvProduct.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        txtfilter = view.findViewById(R.id.txtfilter);
        txtsort = view.findViewById(R.id.txtsort);

        ivMenu = view.findViewById(R.id.ivMenu);

        llfilter = view.findViewById(R.id.llfilter);
        llfilter.setVisibility(View.VISIBLE);

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((eCatelogContainer) getActivity()).menuVisible();
            }
        });

        // An empty keyword means category browsing: the tab request runs first and its callback
        // starts the product fetch. A non-empty keyword means a search, so tabs and the filter bar
        // are hidden and products are fetched directly.
        if (keyword == null || keyword == "" || keyword.length() <= 0) {

            getTabmenu();

            tablayout.setVisibility(View.VISIBLE);
            llfilter.setVisibility(View.VISIBLE);

        } else {

            tablayout.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);

            System.out.println("keyword......" + keyword);

            getProducts();

        }

        // A search dialog submit sets the chosen category as both the tab value and the sent
        // value, and reuses filterType as the sort direction with price as the sort field, before
        // reloading from page 0.
        searchSubmitListenerObj = new CatlogSearchDialog.searchSubmitListener() {
            @Override
            public void searchSubmit(String catId, String brandId, String cbTrending, String filterType) {

                categoryIdval = catId;
                categoryIdvalSend = catId;
                brandIdVal = brandId;
                cbTrendingVal = cbTrending;
                filterTypeval = filterType;
                sortval = filterType;
                sortfield = "price";

                getProducts();
            }

        };

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchDialog();
            }
        });

        // Fetches the category, brand, subcategory and size lists, then opens the filter sheet
        // built from them.
        txtfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(getActivity());
                Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
                    @Override
                    public void done(Object result, ServerError e) {
                        // These three are cleared before the result is checked, so they are
                        // emptied even when the request fails; Apply later sets brandIdVal again
                        // from the ticked brands.
                        brandIdVal = "";
                        cbTrendingVal = "";
                        filterTypeval = "";

                        dismissDialog();
                        if (result != null && e == null && getActivity() != null) {

                            filterPojoObj = GsonUtils.getInstance().fromJson(result.toString(), FilterPojo.class);

                            if (filterPojoObj.getStatus()) {


                                // Only the first element of data is read. The counts are stored so
                                // Apply knows how many rows to read; a null subcategory list gives
                                // a count of 0, while category, brand and size lists are read
                                // without a null check.
                                categorysize = filterPojoObj.getData().get(0).getCategory().size();
                                brandsize = filterPojoObj.getData().get(0).getBrand().size();
                                if (filterPojoObj.getData().get(0).getSubcategory() != null)
                                    subcategorysize = filterPojoObj.getData().get(0).getSubcategory().size();
                                else
                                    subcategorysize = 0;
                                productsizesize = filterPojoObj.getData().get(0).getSize().size();

                                System.out.println(categorysize + ".....yy.....catsize");
                                System.out.println(brandsize + "....yy......brandsize");
                                System.out.println(subcategorysize + "....yy......subcategorysize");
                                System.out.println(productsizesize + ".....yy.....productsizesize");


                                getPopUp(filterPojoObj.getData().get(0).getCategory(),
                                        filterPojoObj.getData().get(0).getBrand(),
                                        filterPojoObj.getData().get(0).getSubcategory(),
                                        filterPojoObj.getData().get(0).getSize());

                            }

                        }
                    }
                });


            }
        });


        txtsort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSort();
            }


        });

        return view;
    }

    /**
     * Shows a fresh bottom sheet with three sort choices; picking one sets sortval and sortfield,
     * closes the sheet and reloads from page 0. For example "high" gives sortval "Desc" with
     * sortfield "price", and "Recent" gives "Asc" with "newest". The sheet is stored in the same
     * dialog field used by the filter sheet.
     */
    public void getSort() {
        View viewSheet = LayoutInflater.from(getContext()).inflate(R.layout.sort_popup, null);
        dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(viewSheet);

        RadioGroup rgGroup = viewSheet.findViewById(R.id.rgGroup);

        RadioButton low = viewSheet.findViewById(R.id.low);
        RadioButton high = viewSheet.findViewById(R.id.high);
        RadioButton rbRecent = viewSheet.findViewById(R.id.Recent);

        dialog.show();

        // The sheet is rebuilt on each call with nothing preselected, so any first tap counts as a
        // change and triggers a reload.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                if (checkedId == R.id.low) {

                    sortval = "Asc";
                    sortfield = "price";
                    dialog.dismiss();
                    getProducts();
                } else if (checkedId == R.id.high) {

                    sortval = "Desc";
                    sortfield = "price";
                    dialog.dismiss();
                    getProducts();
                } else if (checkedId == R.id.Recent) {

                    sortval = "Asc";
                    sortfield = "newest";
                    dialog.dismiss();
                    getProducts();
                }

            }
        });


    }

    /**
     * Builds the filter bottom sheet with four collapsible sections (category, brand, subcategory,
     * size), each a two-column list. A header checkbox shows or hides its list and flips its arrow
     * icon. Apply turns the ticked rows into comma-joined id strings and reloads, while Clear
     * resets the remembered brand, subcategory and size ticks.
     */
    private void getPopUp(List<CategoryList> data, List<BrandList> brandlist, List<SubcategoryListNew> subcategoryLists, List<SizeListNew> sizelist) {

        View viewSheet = LayoutInflater.from(getContext()).inflate(R.layout.filter_popup_two, null);
        dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(viewSheet);

        System.out.println(data.size() + "...............cat size");

        RecyclerView rvfilter = viewSheet.findViewById(R.id.rvfilter);
        rvfilter.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        CheckBox cbCategory = viewSheet.findViewById(R.id.cbCategory);
        ImageView ivCat = viewSheet.findViewById(R.id.ivCat);
        ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        ImageView ivBrand = viewSheet.findViewById(R.id.ivBrand);
        ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        ImageView ivSub = viewSheet.findViewById(R.id.ivSub);
        ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        ImageView ivSize = viewSheet.findViewById(R.id.ivSize);
        ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

        RecyclerView rvBrand = viewSheet.findViewById(R.id.rvBrand);
        rvBrand.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        CheckBox chBrand = viewSheet.findViewById(R.id.chBrand);

        RecyclerView rvSub = viewSheet.findViewById(R.id.rvSub);
        rvSub.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        CheckBox chSub = viewSheet.findViewById(R.id.chSub);

        RecyclerView rvSize = viewSheet.findViewById(R.id.rvType);
        rvSize.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        CheckBox chSize = viewSheet.findViewById(R.id.chSize);

        TextView txtClear = viewSheet.findViewById(R.id.txtClear);
        TextView txtApply = viewSheet.findViewById(R.id.txtApply);
        TextView txtClose = viewSheet.findViewById(R.id.txtClose);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        builder.setView(viewSheet);

        // FilterAdapter receives only the category list and no name list, so category ticks are
        // not carried over between openings the way brand, subcategory and size ticks are.
        adapter = new FilterAdapter(getActivity(), getFragmentManager(), data);
        rvfilter.setAdapter(adapter);

        brandadapter = new BrandAdapter(getActivity(), getFragmentManager(), brandlist, brandNamelist);
        rvBrand.setAdapter(brandadapter);

        subadapter = new SubAdapter(getActivity(), getFragmentManager(), subcategoryLists, subNamelist);
        rvSub.setAdapter(subadapter);

        sizeadapter = new SizeAdapter(getActivity(), getFragmentManager(), sizelist, sizeNamelist);
        rvSize.setAdapter(sizeadapter);

        dialog.show();

        // Each of the four header listeners follows the same pattern: checked shows the list with
        // an up arrow, unchecked hides it with a down arrow.
        cbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    rvfilter.setVisibility(View.VISIBLE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);

                } else {
                    rvfilter.setVisibility(View.GONE);
                    ivCat.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

                }
            }
        });

        chBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    rvBrand.setVisibility(View.VISIBLE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);

                } else {
                    rvBrand.setVisibility(View.GONE);
                    ivBrand.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

                }
            }
        });

        chSub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    rvSub.setVisibility(View.VISIBLE);

                } else {
                    rvSub.setVisibility(View.GONE);
                    ivSub.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

                }
            }
        });


        chSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);

                    rvSize.setVisibility(View.VISIBLE);

                } else {
                    rvSize.setVisibility(View.GONE);
                    ivSize.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);

                }
            }
        });


        // These run after the listeners are registered, so setChecked also expands the section and
        // flips its arrow; with remembered ticks the section opens already expanded.
        if (brandList != null && brandNamelist.size() > 0) {
            chBrand.setChecked(true);
        }

        if (subNamelist != null && subNamelist.size() > 0) {
            chSub.setChecked(true);
        }

        if (sizeNamelist != null && sizeNamelist.size() > 0) {
            chSize.setChecked(true);
        }

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Reads the ticks straight from the RecyclerView child views: for each section whose
        // header is checked, rows 0 to count-1 are visited and the hidden txtId text is taken when
        // the row's cbitem is ticked. This depends on every row being a laid-out child at index i.
        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                categoryIdList.clear();
                brandList.clear();
                subList.clear();
                sizeList.clear();

                View rowView;

                // Each id string is built as "id," per ticked row and the trailing comma is
                // removed later by LastLetter; ticked ids 4 and 9 give "4,9," and then "4,9".
                String catid = "";
                String brandID = "";
                String subid = "";
                String sizeid = "";

                // When a section header is unchecked, its ticks are ignored and its id string
                // stays "".
                if (cbCategory.isChecked()) {

                    for (int i = 0; i < categorysize; i++) {

                        rowView = rvfilter.getChildAt(i);

                        TextView tvid = rowView.findViewById(R.id.txtId);
                        String idval = tvid.getText().toString();
                        CheckBox cbItem = rowView.findViewById(R.id.cbitem);
                        if (cbItem.isChecked()) {

                            categoryIdList.add(idval);

                        }
                    }

                    catid = "";
                    for (int i = 0; i < categoryIdList.size(); i++) {
                        catid = catid + categoryIdList.get(i) + ",";
                    }

                }

                if (chBrand.isChecked()) {

                    for (int i = 0; i < brandsize; i++) {

                        rowView = rvBrand.getChildAt(i);

                        TextView tvid = rowView.findViewById(R.id.txtId);
                        String idval = tvid.getText().toString();
                        CheckBox cbItem = rowView.findViewById(R.id.cbitem);
                        if (cbItem.isChecked()) {

                            brandList.add(idval);
                            brandNamelist.add(cbItem.getText().toString());
                        }
                    }

                    brandID = "";
                    for (int i = 0; i < brandList.size(); i++) {
                        brandID = brandID + brandList.get(i) + ",";
                    }

                }


                if (chSub.isChecked()) {

                    for (int i = 0; i < subcategorysize; i++) {

                        rowView = rvSub.getChildAt(i);

                        TextView tvid = rowView.findViewById(R.id.txtId);
                        String idval = tvid.getText().toString();

                        CheckBox cbItem = rowView.findViewById(R.id.cbitem);
                        if (cbItem.isChecked()) {
                            subList.add(idval);
                            subNamelist.add(cbItem.getText().toString());
                        }
                    }

                    subid = "";
                    for (int i = 0; i < subList.size(); i++) {
                        subid = subid + subList.get(i) + ",";
                    }
                }


                if (chSize.isChecked()) {

                    for (int i = 0; i < productsizesize; i++) {

                        rowView = rvSize.getChildAt(i);

                        TextView tvid = rowView.findViewById(R.id.txtId);
                        String idval = tvid.getText().toString();

                        CheckBox cbItem = rowView.findViewById(R.id.cbitem);

                        if (cbItem.isChecked()) {
                            sizeList.add(idval);
                            sizeNamelist.add(cbItem.getText().toString());
                        }
                    }

                    for (int i = 0; i < sizeList.size(); i++) {
                        sizeid = sizeid + sizeList.get(i) + ",";
                    }

                }
                // With no category ticked, the category of the current tab or search choice is
                // sent again.
                if (catid.length() > 0) {
                    categoryIdvalSend = LastLetter(catid);
                } else {
                    categoryIdvalSend = categoryIdval;
                }
                System.out.println(categoryIdval + "........xx...catids");

                // No ticked brand sends "", which drops any brand that came from the fragment
                // arguments.
                if (brandID.length() > 0) {
                    brandIdVal = LastLetter(brandID);
                } else {
                    brandIdVal = "";
                }

                // If no subcategory is ticked, the subcategory passed in the fragment arguments is
                // taken again, with null becoming "".
                if (subid.length() > 0) {
                    subcatId = LastLetter(subid);
                } else {
                    subcatId = getArguments() != null ? getArguments().getString("subcatid", "") : "";
                }

                // No ticked size sends "", so no size filter is applied.
                if (sizeid.length() > 0) {
                    productsize = LastLetter(sizeid);
                } else {
                    productsize = "";
                }

                System.out.println(brandIdVal + "........xx...brandIdVal");
                System.out.println(subcatId + "........xx...subcatId");
                System.out.println(productsize + "........xx...productsize");

                // Tabs are hidden because the list now shows the filter result rather than a
                // single tab's category.
                tablayout.setVisibility(View.GONE);

                // getProducts is called before the sheet closes; it opens its own progress dialog
                // in the separate dialogval field.
                getProducts();

                dialog.dismiss();

            }
        });

        // Clear empties the remembered names and rebuilds the three adapters so their rows are
        // drawn unticked, then collapses those sections. No request is sent and the query fields
        // stay as they are until Apply. The category list is not rebuilt.
        txtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                brandNamelist.clear();
                subNamelist.clear();
                sizeNamelist.clear();

                brandadapter = new BrandAdapter(getActivity(), getFragmentManager(), brandlist, brandNamelist);
                rvBrand.setAdapter(brandadapter);

                subadapter = new SubAdapter(getActivity(), getFragmentManager(), subcategoryLists, subNamelist);
                rvSub.setAdapter(subadapter);

                sizeadapter = new SizeAdapter(getActivity(), getFragmentManager(), sizelist, sizeNamelist);
                rvSize.setAdapter(sizeadapter);
                chBrand.setChecked(false);
                chSub.setChecked(false);
                chSize.setChecked(false);

            }
        });
    }

    /**
     * Walks the first brandNamelist.size() rows of the given list and ticks a row when its label
     * equals, ignoring case, the remembered name at the same index, so a match counts only at the
     * same position.
     */
    private void getFilterData(RecyclerView rvfilter) {


        View rowView;

        if (brandList != null && brandNamelist.size() > 0) {
            for (int i = 0; i < brandNamelist.size(); i++) {
                rowView = rvfilter.getChildAt(i);
                CheckBox cbitem = rowView.findViewById(R.id.cbitem);
                String name = cbitem.getText().toString();
                if (name.equalsIgnoreCase(brandNamelist.get(i))) {

                    cbitem.setChecked(true);
                }
            }
        }

    }

    /**
     * Removes the last character; "4,9," gives "4,9". A null or empty input returns null, and
     * callers in this class pass only non-empty strings.
     */
    public String LastLetter(String in) {
        String out = null;
        if (in != null && in.length() > 0) {
            out = in.substring(0, in.length() - 1);
        }
        return out;
    }

    /**
     * Loads the category tabs for the current subcategory and brand and picks the first category
     * as the default before fetching products.
     */
    private void getTabmenu() {

        if (brandIdVal == null) {
            brandIdVal = "";
        }

        if (subcatId == null) {
            subcatId = "";
        }

        System.out.println(brandIdVal + "........tt........bran");
        System.out.println(subcatId + ".........tt.......sub");

        // subcatId and brandIdVal were set to "" above when null, so the request never carries
        // null for them.
        Api.getInstance().catlog_category(subcatId, brandIdVal, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {


                try {

                    if (result != null && e == null && getActivity() != null) {

                        // Existing tabs are removed before new ones are added, so a repeated
                        // response does not duplicate them.
                        tablayout.removeAllTabs();
                        typeCatObj = GsonUtils.getInstance().fromJson(result.toString(), TypeCat.class);

                        if (typeCatObj.getStatus()) {
                            tablayout.setVisibility(View.VISIBLE);
                            // The first category becomes the default and products are fetched
                            // right away, before any tab exists.
                            categoryIdval = typeCatObj.getData().get(0).getId();
                            categoryIdvalSend = typeCatObj.getData().get(0).getId();
                            System.out.println(categoryIdval + "............zz..........id   " + typeCatObj.getData().get(0).getName());
                            System.out.println("...........ww...........default working");

                            getProducts();

                            // Tab index i maps to data index i, which the listener relies on
                            // through tab.getPosition().
                            for (int i = 0; i < typeCatObj.getData().size(); i++) {

                                tablayout.addTab(tablayout.newTab().setText(typeCatObj.getData().get(i).getName()));
                                System.out.println("ddddddddddddddddddddd");
                            }

                            tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

                            // The listener is added after the tabs, so TabLayout's automatic
                            // selection of the first added tab does not reach onTabSelected, and
                            // page 0 is not fetched a second time.
                            tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    tab.getPosition();
                                    categoryIdval = typeCatObj.getData().get(tab.getPosition()).getId();
                                    categoryIdvalSend = typeCatObj.getData().get(tab.getPosition()).getId();
                                    System.out.println(typeCatObj.getData().get(tab.getPosition()).getId() + "..................uu......touch");
                                    System.out.println("...........ww...........onSelected working");

                                    getProducts();
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                // Tapping the selected tab again also refetches that category from
                                // page 0.
                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                    categoryIdval = typeCatObj.getData().get(tab.getPosition()).getId();
                                    categoryIdvalSend = typeCatObj.getData().get(tab.getPosition()).getId();
                                    System.out.println("...........ww...........onReSelected working");

                                    getProducts();
                                }
                            });
                        } else {
                            // With a false status there are no tabs, and products are fetched with
                            // whatever category values are already set (initially "").
                            tablayout.setVisibility(View.GONE);
                            getProducts();
                        }

                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Fetches the category and brand lists and passes the whole parsed object as the serializable
     * "details" argument to CatlogSearchDialog. Its submit goes through searchSubmitListenerObj
     * into the query fields and getProducts. Nothing is shown if the request fails or the status
     * is false, and exceptions here are caught and dropped.
     */
    public void getSearchDialog() {
        Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {
                try {
                    if (result != null && e == null && getActivity() != null) {
                        catelogcatbrandObj = GsonUtils.getInstance().fromJson(result.toString(), Catelogcatbrand.class);
                        if (catelogcatbrandObj.getStatus()) {
                            Bundle bundle = new Bundle();
                            CatlogSearchDialog dialog = new CatlogSearchDialog();
                            bundle.putSerializable("details", catelogcatbrandObj);
                            dialog.setArguments(bundle);
                            dialog.setsearchSubmitListener(searchSubmitListenerObj);
                            dialog.show(getFragmentManager(), "filter");
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Starts a fresh query at page 0: shows the progress dialog, detaches the adapter so the
     * previous results disappear while loading, turns null ids into "" and sends every current
     * filter field. The two trailing "" arguments are fixed and are always sent empty.
     */
    private void getProducts() {

        currentPage = 0;

        showDialog(getActivity());

        rvProduct.setAdapter(null);


        if (subcatId == null)
            subcatId = "";

        if (brandIdVal == null)
            brandIdVal = "";

        System.out.println("usercode....ss..." + usercode);
        System.out.println("usertype....ss..." + usertype);
        System.out.println("state....ss..." + state);
        System.out.println("currentPage....ss..." + currentPage);
        System.out.println("subcatId....ss..." + subcatId);

        System.out.println("categoryIdval....ss..." + categoryIdvalSend);
        System.out.println("brandIdVal....ss..." + brandIdVal);
        System.out.println("cbTrendingVal...ss...." + cbTrendingVal);
        System.out.println("filterTypeval....ss..." + filterTypeval);
        System.out.println("productsize....ss..." + productsize);


        Api.getInstance().getCatelogProductswithsearch(userId, usertype, state, "" + currentPage, categoryIdvalSend, subcatId, brandIdVal, cbTrendingVal, sortval, sortfield, productsize, keyword, "", "", new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {
                responseCount = responseCount + 1;
                System.out.println("..................tt......success" + responseCount);
                // The progress dialog is closed before the result is checked, so it also closes
                // when the request fails.
                dismissDialog();
                try {
                    if (result != null && e == null && getActivity() != null) {

                        receivedObj = GsonUtils.getInstance().fromJson(result.toString(), CatelogProducts.class);

                        // Success needs a true status and a non-empty list; otherwise a toast is
                        // shown and the grid stays empty because the adapter was detached above.
                        if (receivedObj.getStatus() && (receivedObj.getData() != null) && (receivedObj.getData().size() > 0)) {
                            _productlistAdapter = new ProductlistAdapter(getActivity(), rvProduct, getFragmentManager(), receivedObj.getData(), false, usercode, usertype, userId);
                            rvProduct.setAdapter(_productlistAdapter);

                            // The listener is also stored in loadMoreListener so onResume can
                            // attach it to a rebuilt adapter.
                            _productlistAdapter.setOnLoadMoreListener(loadMoreListener = new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {

                                    // Paging runs only for category browsing; when a keyword is
                                    // set, search results stay on the first page.
                                    if (keyword == null || keyword == "" || keyword.length() == 0) {

                                        // One null entry is appended as a placeholder at the end
                                        // of the list. The notify is posted to a Handler because
                                        // RecyclerView rejects data-change notifications made
                                        // while it is scrolling or computing layout.
                                        if (!receivedObj.getData().contains(null)) {
                                            receivedObj.getData().add(null);
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    _productlistAdapter.notifyDataSetChanged();
                                                }
                                            });

                                            // Both branches move to the next page, so the first
                                            // scroll request asks for page 1, the next for page 2,
                                            // and so on.
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        } else {
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        }

                                    }
                                }
                            });


                        } else {
                            Toast.makeText(getActivity(), "No items found", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * The parameter shadows the currentPage field, and the listener passes the field's already
     * incremented value.
     */
    private void getmoreReceived(int currentPage) {
        // drop the null placeholder entries before appending the next page
        while (receivedObj.getData().contains(null)) {
            receivedObj.getData().remove(null);
        }


        // Pages after the first send the same query as the first page in getProducts.
        Api.getInstance().getCatelogProductswithsearch(userId, usertype, state, "" + currentPage, categoryIdvalSend, subcatId, brandIdVal, cbTrendingVal, sortval, sortfield, productsize, keyword, "", "", new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {

                // On a failed request or a false status, the placeholder has already been removed
                // but the adapter is not notified and setLoaded is not called.
                if (result != null && e == null && getActivity() != null) {
                    CatelogProducts recivedMoreValues = GsonUtils.getInstance().fromJson(result
                            .toString(), CatelogProducts.class);

                    if ((recivedMoreValues != null) && recivedMoreValues.getStatus() && recivedMoreValues.getData() != null) {
                        // New rows are appended in server order after the existing ones; an empty
                        // page adds nothing but still reaches setLoaded.
                        receivedObj.getData().addAll(recivedMoreValues.getData());

                        _productlistAdapter.notifyDataSetChanged();
                        // setLoaded is called only after the new rows are in the list and the
                        // adapter has been notified.
                        _productlistAdapter.setLoaded();
                    }
                }
            }
        });
    }

    /**
     * A single field holds the progress dialog, and each showDialog replaces it, so dismissDialog
     * closes only the most recently created one.
     */
    private Dialog dialogval;

    /**
     * Shows a cancelable, untitled dialog with the custom_progress layout. Any exception, such as
     * one from a null or finished context, is caught and dropped, and no dialog is shown.
     */
    public void showDialog(Context ctx) {
        try {
            dialogval = new Dialog(ctx);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Dismisses only when the dialog exists and is still showing, so a repeated call, or a call
     * after the user cancelled it, does nothing.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
