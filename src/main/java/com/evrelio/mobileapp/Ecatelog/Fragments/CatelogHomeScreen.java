/*
 * Builds the catalogue home screen inside the eCatelogContainer activity from one home-data
 * request and, for retailer users, a spin-wheel prize request and a gift-status request.
 * onCreateView reads the user id, state, district, code and type from default shared preferences,
 * and the requests send those values. The home response is kept in homeObj and fills a banner
 * slider or a single top image, a bottom banner, a self-scrolling news ticker, brand and product
 * rows, and a launch-offer strip. Later clicks read homeObj and weeldata to pick the fragment that
 * replaces fl_container.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.evrelio.Retrofit.APIinterface;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.HomebrandAdapter;
import com.evrelio.mobileapp.Adapter.HomeproductAdapter;
import com.evrelio.mobileapp.Adapter.ScrollStockAdapter;
import com.evrelio.mobileapp.Adapter.SliderAdapterExample;
import com.evrelio.mobileapp.Pojo.CatelogHome;
import com.evrelio.mobileapp.Pojo.News;
import com.evrelio.mobileapp.Pojo.weelDataPojo;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.Wishlist;
import com.evrelio.mobileapp.Scrolltext.StockListModel;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, stored responses and preference values are fields because the asynchronous Api callbacks
 * and the click listeners set up in onCreateView and getHome read them after those methods have
 * returned.
 */
public class CatelogHomeScreen extends Fragment {
    private SliderView imageSlider;
    /**
     * Opened with Realm.getDefaultInstance in onCreateView and passed to both HomeproductAdapter
     * instances.
     */
    private Realm realmObj;

    /**
     * rvNews is the news ticker and gets its layout manager only in setScroll; the other three get
     * horizontal managers in Initialize_Components.
     */
    private RecyclerView rvIcons, rvNews, rvProducts, rvTrending;

    /**
     * Filled from default shared preferences in onCreateView; type and usertype both read the
     * "usertype" key, and usercode is only logged and passed to the product adapters.
     */
    private String state, type, usercode, usertype, user_id;
    private APIinterface apiClient;
    private SharedPreferences prefs;
    private ImageView ivBottomimage, ivBottomWeel, ivLaunchingGift, ivTop;
    /**
     * Parsed home response; it stays null until getHome's callback succeeds, and only element 0 of
     * its data list is ever read.
     */
    private CatelogHome homeObj;
    /**
     * Progress dialog opened by showDialog before the home request and closed by dismissDialog in
     * its callback.
     */
    private Dialog dialogval;
    StockListModel model = new StockListModel();
    private ScrollStockAdapter scrollStockAdapter;
    /**
     * List handed to ScrollStockAdapter; autoScrollAnother appends it to itself, and item clicks
     * index into it by adapter position.
     */
    private List<News> newsData;
    /**
     * Next ticker position to scroll to; reset to 0 each time autoScrollAnother starts.
     */
    int scrollCount = 0;
    private RelativeLayout rlLaunchingGift;
    private TextView tvOffer, tvLaunches, tvTrending;
    private TextView tvViewall;
    private LinearLayout llViewall;
    private ProgressDialog registerdialog;
    /**
     * Last parsed spin-wheel response, assigned as soon as Gson parsing succeeds, before its
     * status is checked; a non-null value lets the wheel icon open SpinnweelFragment directly.
     */
    private weelDataPojo weeldata;

    /**
     * Replaced in onCreateView by the "userid" preference, which yields null when that key is
     * absent.
     */
    private String userId = "";

    /**
     * Defaults to empty when no district is stored, and is sent with the spin-wheel request.
     */
    private String userDistrict = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, then handed to Initialize_Components, which binds every view
        // field the calls below use.
        View view = inflater.inflate(R.layout.fragment_homescreen_new, null);

        ((eCatelogContainer) getActivity()).topLogoVisibility(true);
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setBottamVisible(true);
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(true);
        ((eCatelogContainer) getActivity()).setImage("na");

        // Must run before getHome, spinweelClick and the listener set-up below, since they all
        // touch ivBottomWeel, tvViewall and the RecyclerViews.
        Initialize_Components(view);

        realmObj = Realm.getDefaultInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", null);

        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        userId = prefs.getString("userid", null);
        usertype = prefs.getString("usertype", null);
        userDistrict = prefs.getString("district", "");

        // Makes sure the Wishlist table has at least one row: when findFirst finds none, a
        // placeholder with empty name and product id and wish status false is created between
        // beginTransaction and commitTransaction, the only place Realm allows createObject.
        Wishlist wishlist = realmObj.where(Wishlist.class).findFirst();
        if (wishlist == null) {
            realmObj.beginTransaction();
            wishlist = realmObj.createObject(Wishlist.class);
            wishlist.setName("");
            wishlist.setProductId("");
            wishlist.setWishStatus(false);
            realmObj.commitTransaction();
        }

        // Starts the home request and shows the progress dialog; the reply comes later through the
        // Api callback, so the code below runs before any home data is on screen.
        getHome();

        // Only retailers see the wheel and the gift prompt; spinweelClick(false) only decides the
        // icon's visibility without navigating, while every other user type has the icon hidden
        // outright.
        if (usertype.equals("retailer")) {
            spinweelClick(false);
            getretailer_registration_giftstatus();
        } else {
            ivBottomWeel.setVisibility(View.GONE);
        }

        ivBottomWeel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored wheel response opens SpinnweelFragment at once; otherwise the prizes
                // are fetched again with nextpage true, so the fragment opens after they load if
                // either count sum is positive.
                if (weeldata != null) {
                    SpinnweelFragment fragment = new SpinnweelFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("weeldata", weeldata);
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                } else {
                    spinweelClick(true);
                }

            }
        });

        tvViewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                // popBackStack only queues a pop, so the count stays the same through the loop and
                // one pop is queued per existing entry, emptying the back stack before the list
                // screen replaces fl_container without adding an entry.
                for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }

                RecentProductlistFragment fragment = new RecentProductlistFragment();
                Bundle bundle = new Bundle();
                // Empty subcatid, the same argument the bottom banner's "New Arraivals" case
                // passes.
                bundle.putString("subcatid", "");
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();


            }
        });

        return view;
    }

    /**
     * nextpage tells the callback whether to open SpinnweelFragment after loading; false only
     * updates the icon.
     */
    private void spinweelClick(boolean nextpage) {
        Api.getInstance().spinwheel_prize_view(userId, state, userDistrict, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {

                // On an error or null result nothing runs, so the icon keeps its current
                // visibility.
                if (result != null && err == null) {

                    try {
                        weeldata = GsonUtils.getInstance().fromJson(result.toString(), weelDataPojo.class);
                        // A false status hides the icon even though weeldata is already stored.
                        if (weeldata.getStatus()) {

                            int available = 0;
                            int totalavailable = 0;

                            // Sums both counts over every prize as integers; e.g. available "0"
                            // and "2" with totals "5" and "5" give 2 and 10, so the icon shows,
                            // and only when both sums are 0 is it hidden. A count that is not a
                            // number throws NumberFormatException into the catch below, leaving
                            // visibility as it was.
                            for (int i = 0; i < weeldata.getData().size(); i++) {
                                available = available + Integer.parseInt(weeldata.getData().get(i).getAvailable());
                                totalavailable = totalavailable + Integer.parseInt(weeldata.getData().get(i).getTotalavailable());
                            }

                            if (available > 0 || totalavailable > 0) {
                                ivBottomWeel.setVisibility(View.VISIBLE);
                                if (nextpage) {
                                    SpinnweelFragment fragment = new SpinnweelFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("weeldata", weeldata);
                                    fragment.setArguments(bundle);
                                    getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                                }
                            } else {
                                ivBottomWeel.setVisibility(View.GONE);
                            }

                        } else {
                            ivBottomWeel.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getretailer_registration_giftstatus() {
        Api.getInstance().retailer_registration_giftstatus(userId, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {

                // getActivity is checked because the dialog needs an Activity context and the
                // reply may arrive after the fragment has detached.
                if (result != null && err == null && getActivity() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getBoolean("status")) {
                            // The prompt appears when the server reports the gift as "Not
                            // Received" or gives an empty status; any other value, or a false
                            // status, shows nothing.
                            if (jsonObject.getString("gift_status").equals("Not Received") || jsonObject.getString("gift_status") == ""
                                    || jsonObject.getString("gift_status").length() == 0) {

                                showGiftReciveDialog();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Fetches the home data for userId, state and usertype and also installs the launch-gift and
     * bottom-banner click listeners, which are set right away rather than when the reply arrives.
     */
    private void getHome() {
        // Dismissed first thing in the callback, so the dialog closes on success and on failure
        // alike.
        showDialog(getActivity());
        System.out.println(usercode + "......ttt.....usercode");
        System.out.println(state + "......ttt.....state");
        System.out.println(usertype + ".....ttt......usertype");
        Api.getInstance().getShoppingHomedata(userId, state, usertype, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {
                dismissDialog();
                if (result != null && err == null) {
                    try {
                        // The response is parsed twice: Gson fills homeObj with the view data, and
                        // a JSONObject supplies status and schemeavailability. A missing key
                        // throws JSONException into the catch at the end, leaving every view
                        // untouched.
                        homeObj = GsonUtils.getInstance().fromJson(result.toString(), CatelogHome.class);

                        JSONObject jsonObject = new JSONObject(result.toString());

                        if (jsonObject.getBoolean("status")) {

                            SharedPreferences.Editor editor = prefs.edit();
                            // Saved under "schemeavailability" in the default shared preferences;
                            // commit writes it synchronously before any view is filled.
                            editor.putBoolean("schemeavailability", jsonObject.getBoolean("schemeavailability"));
                            editor.commit();

                            JSONArray array = jsonObject.getJSONArray("data");
                            JSONObject dataObject = array.getJSONObject(0);

                            // Throws when the banner arrays are missing from the response
                            JSONArray tobbanners = dataObject.getJSONArray("topbanner");
                            JSONArray bottombanner = dataObject.getJSONArray("bottombanner");


                            // Only the first bottom banner's image is shown; the view stays hidden
                            // when the list is absent or empty.
                            if (homeObj.getData().get(0).getBottombanner() != null && homeObj.getData().get(0).getBottombanner().size() > 0) {
                                // These getActivity checks skip Glide and adapter work when the
                                // fragment has detached by the time the reply arrives.
                                if (getActivity() != null) {
                                    ivBottomimage.setVisibility(View.VISIBLE);
                                    Glide.with(getActivity())
                                            .load(homeObj.getData().get(0).getBottombanner().get(0).getImage())
                                            .apply(new RequestOptions()
                                                    .fitCenter())
                                            .into(ivBottomimage);
                                }
                            }


                            // For retailers with at least one new-launch entry, the offer strip
                            // shows the first entry's dates, e.g. start X and end Y give "New
                            // launch offer is running in your region from X to Y. Order now".
                            if (usertype.equals("retailer")) {

                                if (homeObj.getData().get(0).getNewlauch() != null && homeObj.getData().get(0).getNewlauch().size() > 0) {
                                    rlLaunchingGift.setVisibility(View.VISIBLE);
                                    tvOffer.setText("New launch offer is running in your region from "
                                            + homeObj.getData().get(0).getNewlauch().get(0).getStartdate() + " to "
                                            + homeObj.getData().get(0).getNewlauch().get(0).getEnddate()
                                            + ". Order now");
                                } else {
                                    rlLaunchingGift.setVisibility(View.GONE);
                                }
                            } else {
                                rlLaunchingGift.setVisibility(View.GONE);
                            }

                            // The ticker starts only when news exists, because setScroll calls
                            // methods on scrollStockAdapter, which is created only here.
                            newsData = homeObj.getData().get(0).getNews();
                            if (newsData != null && newsData.size() > 0) {
                                scrollStockAdapter = new ScrollStockAdapter(newsData);
                                setScroll();
                            }

                            // Brand icons fill rvIcons only when the list is non-empty; otherwise
                            // the row keeps no adapter.
                            if (homeObj.getData().get(0).getBrand() != null && homeObj.getData().get(0).getBrand().size() > 0) {
                                if (getActivity() != null) {
                                    HomebrandAdapter homebrandAdapter = new HomebrandAdapter(getActivity(), homeObj.getData().get(0).getBrand(), getFragmentManager());
                                    rvIcons.setAdapter(homebrandAdapter);
                                }
                            }

                            // The launches row and its view-all link appear only when products
                            // exist; both product rows give HomeproductAdapter the same realmObj,
                            // usercode, usertype and userId.
                            if (homeObj.getData().get(0).getProduct() != null && homeObj.getData().get(0).getProduct().size() > 0) {
                                if (getActivity() != null) {
                                    tvLaunches.setVisibility(View.VISIBLE);
                                    llViewall.setVisibility(View.VISIBLE);
                                    HomeproductAdapter homeproductAdapter = new HomeproductAdapter(realmObj, homeObj.getData().get(0).getProduct(), getActivity(),
                                            usercode, usertype, getFragmentManager(), userId);
                                    rvProducts.setAdapter(homeproductAdapter);
                                }
                            }

                            if (homeObj.getData().get(0).getTrendingproduct() != null && homeObj.getData().get(0).getTrendingproduct().size() > 0) {
                                if (getActivity() != null) {
                                    tvTrending.setVisibility(View.VISIBLE);
                                    HomeproductAdapter homeproductAdapter = new HomeproductAdapter(realmObj,
                                            homeObj.getData().get(0).getTrendingproduct(), getActivity(),
                                            usercode, usertype, getFragmentManager(), userId);
                                    rvTrending.setAdapter(homeproductAdapter);
                                }
                            }

                            // Two or more top banners run in the auto-cycling slider; exactly one
                            // hides the slider and loads that image into ivTop, falling back to
                            // ic_splash if loading fails.
                            if (homeObj.getData().get(0).getTopbanner() != null && homeObj.getData().get(0).getTopbanner().size() > 0) {
                                if (getActivity() != null) {
                                    SliderAdapterExample sliderAdapterExample = new SliderAdapterExample(getActivity(), homeObj.getData().get(0).getTopbanner(), getFragmentManager());
                                    imageSlider.setSliderAdapter(sliderAdapterExample);

                                    if (homeObj.getData().get(0).getTopbanner().size() > 1) {
                                        ivTop.setVisibility(View.GONE);
                                        imageSlider.setVisibility(View.VISIBLE);

                                        imageSlider.startAutoCycle();
                                        imageSlider.setAutoCycleDirection(2);
                                        imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
                                        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                                    } else {
                                        imageSlider.stopAutoCycle();
                                        imageSlider.setVisibility(View.GONE);
                                        ivTop.setVisibility(View.VISIBLE);

                                        Glide.with(getActivity())
                                                .load(homeObj.getData().get(0).getTopbanner().get(0).getImage())
                                                .apply(new RequestOptions()
                                                        .fitCenter().error(R.drawable.ic_splash))
                                                .into(ivTop);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ivLaunchingGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These click handlers read homeObj, which is assigned only when the home response
                // arrives. This check opens the gift list for any non-null list, even an empty
                // one.
                if (homeObj.getData().get(0).getNewlauch() != null) {
                    ProductlistFragmentTwo fragment = new ProductlistFragmentTwo();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "New Launch Gift");
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
                }
            }
        });

        // Only the first bottom banner decides the target: tag "Brand" passes its tagid as
        // brandid, "Construction" passes it as subcatid, "New Arraivals" opens the recent list and
        // "Trending Products" the trending list, while any other tag does nothing.
        // commitAllowingStateLoss lets these transactions go through even after the activity state
        // is saved.
        ivBottomimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeObj.getData().get(0).getBottombanner() != null && homeObj.getData().get(0).getBottombanner().size() > 0) {
                    if (homeObj.getData().get(0).getBottombanner().get(0).getTag().equals("Brand")) {
                        ProductlistFragment fragment = new ProductlistFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("brandid", homeObj.getData().get(0).getBottombanner().get(0).getTagid());
                        bundle.putString("name", homeObj.getData().get(0).getBottombanner().get(0).getTagname());
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                    } else if (homeObj.getData().get(0).getBottombanner().get(0).getTag().equals("Construction")) {
                        ProductlistFragment fragment = new ProductlistFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("subcatid", homeObj.getData().get(0).getBottombanner().get(0).getTagid());
                        bundle.putString("name", homeObj.getData().get(0).getBottombanner().get(0).getTagname());
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                    } else if (homeObj.getData().get(0).getBottombanner().get(0).getTag().equals("New Arraivals")) {
                        RecentProductlistFragment fragment = new RecentProductlistFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("subcatid", "");
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                    } else if (homeObj.getData().get(0).getBottombanner().get(0).getTag().equals("Trending Products")) {
                        TrendingProductlistFragment fragment = new TrendingProductlistFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "Trending");
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                    }
                }
            }
        });

    }

    /**
     * Asks a yes/no question and reports "Received" or "Not Received" through giftstatusUpdat;
     * cancelling the dialog without a button sends nothing.
     */
    private void showGiftReciveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Gift Receive");
        builder.setMessage("Did you receive gift from Acme");
        // Html.fromHtml colours the button labels black.
        builder.setPositiveButton(Html.fromHtml("<font color='#000'>Yes</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                giftstatusUpdat("Received");
                dialog.cancel();
            }
        });
        builder.setNegativeButton(Html.fromHtml("<font color='#000'>No</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                giftstatusUpdat("Not Received");
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Shows a "Loading" progress dialog, posts the status for userId, and toasts the server's
     * Message only when the reply has status true; the dialog is closed before any check, so it
     * also closes on failure.
     */
    private void giftstatusUpdat(String status) {
        ProgressDialog dialogprogress = new ProgressDialog(getActivity());
        dialogprogress.setMessage("Loading");
        dialogprogress.show();
        Api.getInstance().sendGiftReceive(userId, status, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {
                dialogprogress.dismiss();
                if (result != null && err == null && getActivity() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getBoolean("status")) {
                            Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Sets up rvNews as a horizontal ticker whose smooth scrolls use a slow custom speed, then
     * starts the timed scroll loop.
     */
    private void setScroll() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                // Any exception, such as requireNonNull throwing when getContext is null after
                // detach, is printed and that scroll step is skipped.
                try {
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(Objects.requireNonNull(getContext())) {
                        private static final float SPEED = 3500f;

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // calculateSpeedPerPixel returns milliseconds per pixel, so a larger
                            // SPEED slows the scroll: at 420 dpi, 3500 / 420 gives about 8.3 ms
                            // per pixel, roughly 0.83 s to cross 100 pixels.
                            return SPEED / displayMetrics.densityDpi;
                        }
                    };
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Called before the layout manager and adapter are attached; the first tick is posted with
        // a 200 ms delay to the current thread's looper, so it runs only after this method has
        // finished.
        autoScrollAnother();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNews.setLayoutManager(linearLayoutManager);
        rvNews.setHasFixedSize(true);
        rvNews.setItemViewCacheSize(1000);
        rvNews.setDrawingCacheEnabled(true);
        rvNews.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvNews.setAdapter(scrollStockAdapter);
        scrollStockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index straight into newsData, including the repeated entries appended
                // by autoScrollAnother.
                Toast.makeText(getContext(), newsData.get(position).getNews(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Binds the view fields from the inflated layout and gives the brand, product and trending
     * lists horizontal layout managers.
     */
    private void Initialize_Components(View v) {
        ivBottomWeel = v.findViewById(R.id.ivBottomWeel);

        imageSlider = v.findViewById(R.id.imageSlider);
        rvIcons = v.findViewById(R.id.rvIcons);
        rvNews = v.findViewById(R.id.rvNews);
        rvProducts = v.findViewById(R.id.rvProducts);
        ivBottomimage = v.findViewById(R.id.ivBottomimage);
        ivLaunchingGift = v.findViewById(R.id.ivLaunchingGift);
        rlLaunchingGift = v.findViewById(R.id.rlLaunchingGift);
        tvOffer = v.findViewById(R.id.tvOffer);
        tvViewall = v.findViewById(R.id.tvViewall);
        llViewall = v.findViewById(R.id.llViewall);
        rvTrending = v.findViewById(R.id.rvTrending);
        tvLaunches = v.findViewById(R.id.tvLaunches);
        tvTrending = v.findViewById(R.id.tvTrending);
        ivTop = v.findViewById(R.id.ivTop);

        rvIcons.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvTrending.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Each 200 ms tick smooth-scrolls rvNews to scrollCount and then increments it; e.g. with 5
     * items the ticks target 0 to 4, after which scrollCount is 5, equal to the adapter's data
     * size, so newsData is appended to itself and the adapter refreshed, letting the ticker keep
     * moving. The runnable reposts itself while rvNews is non-null.
     */
    public void autoScrollAnother() {
        scrollCount = 0;
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Advance the news ticker and duplicate its items when the end is reached
                if (rvNews != null) {
                    rvNews.smoothScrollToPosition(scrollCount++);
                    if (scrollCount == scrollStockAdapter.getData().size()) {
                        newsData.addAll(newsData);
                        scrollStockAdapter.notifyDataSetChanged();
                        System.out.println("working inside....");
                    }
                    handler.postDelayed(this, 200);
                }
            }
        };

        handler.postDelayed(update, 200);
    }

    @Override
    public void onResume() {
        // onResume runs after onCreateView, so the "home" image set here replaces the "na" set
        // there whenever the screen is shown, and setCount is refreshed on every resume.
        super.onResume();
        ((eCatelogContainer) getActivity()).setCount();
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setBottamVisible(true);
        ((eCatelogContainer) getActivity()).setImage("home");
        ((eCatelogContainer) getActivity()).setTopTitle("");
    }

    //Dialog
    public void showDialog(Context context) {
        // Builds a title-less, user-cancelable dialog from custom_progress; any exception while
        // building or showing it is ignored, so getHome still sends its request.
        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception ignored) {

        }

    }

    //Dialog Dismiss
    public void dismissDialog() {
        try {
            // dialogval stays null if showDialog never assigned it, and the isShowing check skips
            // a dialog the user has already cancelled.
            if (dialogval != null) {
                if (dialogval.isShowing())
                    dialogval.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
