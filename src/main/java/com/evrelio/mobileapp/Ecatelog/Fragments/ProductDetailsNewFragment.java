/*
 * Shows one catalogue product and lets the user pick a colour, enter quantities per size, add them
 * to the cart stored in Realm, rate the product, add it to or remove it from the wishlist, and
 * share its image. onCreateView wires the views and click handlers and takes the product id from
 * the fragment arguments. onResume reads the user's role from shared preferences, works out
 * selectUser and fetches the product. The fetch fills the colour list, and the colour callback
 * (sizeDataObj) swaps the banner images and installs the per-type size adapter in rvType. Adding
 * to the cart reads quantities back out of rvType's child views, and retailers then get a gift
 * check from the server.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.ProductImageSliderAdapterExample;
import com.evrelio.mobileapp.Adapter.ProductcolorAdapter;
import com.evrelio.mobileapp.Ecatelog.Adapter.ProductDetailsTypeAdapter;
import com.evrelio.mobileapp.Pojo.CatelogProductDetails;
import com.evrelio.mobileapp.Pojo.CatelogProducts;
import com.evrelio.mobileapp.Pojo.Product;
import com.evrelio.mobileapp.Pojo.ProductDetailsImagePojo;
import com.evrelio.mobileapp.Pojo.ProductDetailsPojo;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Realm.cartList;
import com.evrelio.mobileapp.Realm.productDetails;
import com.evrelio.mobileapp.Realm.productsizecount;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.EcatelogAddButton;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Needs an eCatelogContainer host, because getActivity() is cast to it for the counters and
 * toolbar state. Needs arguments holding either "details" or "detailshome".
 */
public class ProductDetailsNewFragment extends Fragment {

    private TextView tvMrp,tvbrandname,txtSize,tvTitle,tvDesc,tvArtno;
    private ImageView ivbanner;
    private RecyclerView rvColors, rvType;
    private LinearLayout llRate;
    private RatingBar rbBar;
    private FloatingActionButton fbDownload;
    /**
     * usertype, state and usercode are read from shared preferences in onResume.
     * selectedShareImage holds the share-image URL of the colour chosen last and is set by
     * onColor.
     */
    private String brochure = "",usertype,state,usercode,selectedShareImage = "";
    /**
     * selectedColorId is set by the colour callback. It forms part of the cart-row key and is sent
     * with the wishlist calls.
     */
    private String selectedAttributesId = "",selectedColorId = "";
    private TextView tvAddcart;
    private ImageView ivShare,ivDownload,ivWish;
    private Dialog dialogval;
    /**
     * onColor sets this. The wishlist click reads the flag from productdetails instead, and
     * saveWishlist keeps that flag current after each successful call.
     */
    private Boolean wishliststatus = false;
    private ProductcolorAdapter colors;
    /**
     * Index into the attribute (colour) list of data item 0 for the colour chosen last.
     * Add-to-cart and the wishlist handlers both read it.
     */
    private int selectedPosition = 0;
    private productDetails detailsObj;
    private cartDetails cartDataObj;
    ArrayList<String> selectedWish = new ArrayList<>();
    /**
     * productId comes from the arguments in onCreateView. selectUser is the role string sent to
     * the server, derived in onResume. userId is the signed-in user's id from preferences.
     */
    private String productId = "",selectedUserType="",selectUser="",userId = "";
    private Realm realmObj;
    private SharedPreferences prefs;

    private CatelogProductDetails details;
    private Product detailshome;
    private productDetails detailshomeObj;
    private cartList cartlistdata;
    private Button btnAddquote;
    private SliderView vpbanner;
    /**
     * Parsed response of the last successful product fetch, null before that. The colour, cart and
     * wishlist handlers all read data item 0 from it.
     */
    private ProductDetailsPojo productdetails;
    /**
     * Callback handed to ProductcolorAdapter. It runs when a colour is chosen, including the
     * automatic click on the first colour after each fetch.
     */
    private ProductcolorAdapter.sizeData sizeDataObj;

    /**
     * Runs on every return to this fragment, so preferences are read again and the product is
     * fetched again each time. setCount refreshes the host's cart counter first.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((eCatelogContainer) getActivity()).setCount();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        state = prefs.getString("state",null);
        usercode = prefs.getString("code",null);
        usertype = prefs.getString("usertype",null);
        userId = prefs.getString("userid",null);
        // empselectedtype is the customer type an employee has chosen to order for. An empty
        // string means no customer has been chosen yet.
        selectedUserType = prefs.getString("empselectedtype","");
        // An employee with no chosen customer cannot add to the cart: the button is INVISIBLE, so
        // it keeps its layout space. Employees never see the rating row. Dealers lose the add
        // button, and every other role sees it along with the wishlist icon.
        if (usertype.equals("employee") && selectedUserType.isEmpty()) {
            tvAddcart.setVisibility(View.INVISIBLE);
            ivWish.setVisibility(View.VISIBLE);
            llRate.setVisibility(View.GONE);
        }else if (usertype.equals("employee") && !selectedUserType.isEmpty()){
            tvAddcart.setVisibility(View.VISIBLE);
            ivWish.setVisibility(View.VISIBLE);
            llRate.setVisibility(View.GONE);
        } else if (usertype.equalsIgnoreCase("dealer")) {
            tvAddcart.setVisibility(View.INVISIBLE);
        }else {
            tvAddcart.setVisibility(View.VISIBLE);
            ivWish.setVisibility(View.VISIBLE);
        }
        // The role sent to the server depends first on the employee's chosen customer type, then
        // on the user's own type. For example, an employee ordering for a "retailer" sends
        // "retailer", an employee with no choice sends "subdealer", and a dealer sends "dealer".
        if(selectedUserType != "" && selectedUserType.equals("subdealer")){
            selectUser = "subdealer";
        }else if(selectedUserType != "" && selectedUserType.equals("retailer")){
            selectUser = "retailer";
        }else if(usertype.equals("employee")){
            selectUser = "subdealer";
        }else if(usertype.equals("dealer")){
            selectUser = "dealer";
        }else  if(usertype.equals("retailer")){
            selectUser = "retailer";
        }
        setColorSize();
        // The request carries productId, userId, selectUser and state, so those must be set above
        // before this call.
        getProductDetails();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details,null);

        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);

        // The screen can be opened from two lists, each passing a different type. "details" is
        // checked first, and "detailshome" is read only when it is absent.
        details = (CatelogProductDetails) getArguments().getSerializable("details");
        if(details == null){
            detailshome = (Product) getArguments().getSerializable("detailshome");
            productId = detailshome.getId();
        }else{
            productId = this.details.getId();
        }

        // This single Realm instance is shared by the cart writes, the cart reset and the type
        // adapters built per colour.
        realmObj = Realm.getDefaultInstance();
        Initialize_Components(view);
        tvAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("usertype" + usertype);
                // Employees add items on behalf of a chosen subdealer or retailer. The choice
                // lives in the empselected* preference keys.
                if(usertype.equals("employee")){
                    String selectedType = prefs.getString("empselectedtype","");
                    String selectId = prefs.getString("empselectedid","");
                    String selectedName = prefs.getString("empselectedname","");
                    String selectedCode = prefs.getString("empselectedcode","");
                    // When a customer is already chosen, a dialog shows that customer's name and
                    // code. The user can then continue with that customer or change to another.
                    if(!selectedType.isEmpty() && !selectId.isEmpty()){
                        Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.retailer_dialog);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView tvRetailer = dialog.findViewById(R.id.tvRetailer);
                        TextView tvRetailerCode = dialog.findViewById(R.id.tvRetailerCode);
                        TextView tvChange = dialog.findViewById(R.id.tvChange);
                        TextView tvContinue = dialog.findViewById(R.id.tvContinue);
                        tvRetailer.setText(selectedName);
                        tvRetailerCode.setText(selectedCode);
                        tvChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Changing the customer goes through a confirmation that clears
                                // the stored selection and the whole cart.
                                _funchangeDialog();
                                dialog.dismiss();
                            }
                        });

                        tvContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // selectId, the chosen customer's id, is passed on and used as the
                                // user id for the retailer gift check.
                                _funaddItemCart(selectId);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        // With no customer chosen, the user is sent to the subdealer/retailer list
                        // to pick one, and this screen is kept on the back stack.
                        getFragmentManager().beginTransaction().replace(R.id.fl_container,new SubdealerRetailerListFragment()).addToBackStack("").commitAllowingStateLoss();
                    }

                }else{
                    // Non-employees add items under their own user id.
                    _funaddItemCart(userId);
                }
            }
        });

        sizeDataObj = new ProductcolorAdapter.sizeData() {
            @Override
            public void onColor(String color, List<ProductDetailsImagePojo> imagepojodata, String shareImage, String colorId, Boolean wishlisted, int position) {

                // These three fields record the chosen colour for later use by add-to-cart,
                // wishlist and share.
                selectedColorId = colorId;
                wishliststatus = wishlisted;
                selectedPosition = position;
                txtSize.setVisibility(View.VISIBLE);
                // The share icon is shown only for a non-empty URL. selectedShareImage is
                // overwritten in both branches, so choosing a colour without an image clears the
                // previous URL.
                if(shareImage != null && shareImage!= "" && shareImage.length() > 0){
                    ivShare.setVisibility(View.VISIBLE);
                    selectedShareImage = shareImage;
                }else{
                    ivShare.setVisibility(View.INVISIBLE);
                    selectedShareImage = shareImage;
                }
                if(wishlisted)
                    ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                else
                    ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
                // More than one image goes to the auto slider. Otherwise the first entry is loaded
                // into the single ImageView, so the list must hold at least one image.
                if(imagepojodata.size() > 1){
                    ProductImageSliderAdapterExample adapter = new ProductImageSliderAdapterExample(getActivity(), imagepojodata);
                    vpbanner.setSliderAdapter(adapter);
                    vpbanner.setIndicatorAnimation(IndicatorAnimationType.WORM);
                    vpbanner.setVisibility(View.VISIBLE);
                    ivbanner.setVisibility(View.GONE);
                }else{
                    Glide.with(getActivity()).load(imagepojodata.get(0).getImage()).into(ivbanner);
                    vpbanner.setVisibility(View.GONE);
                    ivbanner.setVisibility(View.VISIBLE);
                }
                // The type/size list is rebuilt on every colour change from that colour's
                // attributes. The adapter receives the Realm instance, the role, the colour id,
                // the art number and data item 0.
                ProductDetailsTypeAdapter typeAdapter = new ProductDetailsTypeAdapter(getActivity(),productdetails.getData().get(0).getAttributes().get(position),realmObj,cartDataObj,selectUser,selectedColorId,productdetails.getData().get(0).getArtNo(),productdetails.getData().get(0));
                rvType.setAdapter(typeAdapter);
            }
        };

        // Rating uses whichever argument object is present. Its rating flag, which sendRate sets
        // to true, turns a second tap into an "Already Rated" message.
        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(details != null) {
                    if (!details.getRating())
                        _funRate();
                    else
                        Toast.makeText(getActivity(), "Already Rated", Toast.LENGTH_LONG).show();
                }else if(detailshome != null){
                    if (!detailshome.getRating())
                        _funRate();
                    else
                        Toast.makeText(getActivity(), "Already Rated", Toast.LENGTH_LONG).show();
                }
            }
        });

        ivWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wishlist flag of the current colour decides whether saveWishlist removes or
                // adds the item.
                saveWishlist(productdetails.getData().get(0).getId(),ivWish,productdetails.getData().get(0).getAttributes().get(selectedPosition).getWishlist(),selectedColorId);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Glide loads the current share image as a Bitmap. The bitmap is stored in the
                // MediaStore under a random UUID name, and the returned content URI is sent in an
                // ACTION_SEND intent that grants read access.
                Glide.with(getActivity()).asBitmap().load(selectedShareImage).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            getActivity().getPackageManager();
                            try {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // insertImage returns the new row's content URI as a string. That
                                // string is parsed into the Uri attached as EXTRA_STREAM.
                                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                        resource, UUID.randomUUID().toString() + ".png", null);

                                Uri uri = Uri.parse(path);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setType("image/png");
                                startActivity(shareIntent);
                            }
                            catch (Exception e) {
                                // Any failure while storing or sending the image ends up here and
                                // shows the "App not Installed" message.
                                Log.e("Error on sharing", e + " ");
                                Toast.makeText(getActivity(), "App not Installed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        });
        return view;
    }

    /**
     * Asks for confirmation before switching customers. On "Yes" it clears the selected customer's
     * name, id, code and contact name, deletes every cartDetails row, and opens the customer list.
     * The empselectedtype key is not cleared here.
     */
    private void _funchangeDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure.All saved cart will be removed")
                .setCancelable(true)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Each key is written with commit(), which returns only after the write is
                        // done. The values are therefore in place before the next screen reads
                        // them.
                        prefs.edit().putString("empselectedname","").commit();
                        prefs.edit().putString("empselectedid","").commit();
                        prefs.edit().putString("empselectedcode","").commit();
                        prefs.edit().putString("empselectedcontactname","").commit();
                        // Every cart row is deleted. A transaction is started only when none is
                        // open; if one is already open, that transaction is reused and committed.
                        RealmResults<cartDetails> results = realmObj.where(cartDetails.class).findAll();
                        if(!realmObj.isInTransaction()){
                            realmObj.beginTransaction();
                            results.deleteAllFromRealm();
                            realmObj.commitTransaction();
                        }else{
                            results.deleteAllFromRealm();
                            realmObj.commitTransaction();
                        }
                        getFragmentManager().beginTransaction().replace(R.id.fl_container,new SubdealerRetailerListFragment()).addToBackStack("").commitAllowingStateLoss();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Turns the quantities typed into the visible size rows into cart rows. For each subcategory
     * (type) i of the chosen colour, it reads child i of rvType, collects every size whose
     * quantity is above zero, and writes one cartDetails row keyed by product, colour and type
     * name. It then reports the result and refreshes the host's cart counter.
     */
    private void _funaddItemCart(String userId) {
        String types = "";
        boolean status = false;
        // Subcategory i is paired with child view i of rvType. The loop therefore depends on those
        // rows being laid out in the same order as getSubcategory().
        for(int i = 0;i < productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().size();i++) {
            View view = rvType.getChildAt(i);
            System.out.println("child count" + rvType.getChildCount());
            RecyclerView rvSize = view.findViewById(R.id.rvType);
            TextView tvType = view.findViewById(R.id.tvType);
            // The type label shown in row i is the name used in the cart-row key.
            types = types + tvType.getText() + "~";
            RealmList<productsizecount> storeSizeAndCount = new RealmList<>();
            String finalTypeName = tvType.getText().toString();
            System.out.println("child count size" + rvSize.getChildCount());
            boolean isSize = false;
            String sizeCount = "";
            String size = "";
            // Walks the size rows of this type. Each row holds a size label and an
            // EcatelogAddButton that holds the quantity.
            for (int j = 0; j < rvSize.getChildCount(); j++) {
                View sizeView = rvSize.getChildAt(j);
                EcatelogAddButton quantitybtn = sizeView.findViewById(R.id.addbtn);
                TextView tvSize = sizeView.findViewById(R.id.tvSize);
                // Sizes left at zero are skipped. A type with no positive quantity writes nothing
                // and does not set status.
                if (quantitybtn.getQuantity() > 0) {
                    isSize = true;
                    productsizecount objdata;
                    // Each size/count pair becomes its own Realm object, committed before being
                    // added to the list that the cart row will hold.
                    if (!realmObj.isInTransaction()) {
                        realmObj.beginTransaction();
                        objdata = realmObj.createObject(productsizecount.class);
                        objdata.setSize(tvSize.getText().toString());
                        objdata.setCount(String.valueOf(quantitybtn.getQuantity()));
                        realmObj.commitTransaction();
                    } else {
                        objdata = realmObj.createObject(productsizecount.class);
                        objdata.setSize(tvSize.getText().toString());
                        objdata.setCount(String.valueOf(quantitybtn.getQuantity()));
                        realmObj.commitTransaction();
                    }
                    storeSizeAndCount.add(objdata);
                    // size and sizeCount keep only the last positive row. For example, with size 6
                    // at 2, size 7 at 0 and size 8 at 1, the list holds two entries, size becomes
                    // "8" and sizeCount becomes "1".
                    size = tvSize.getText().toString();
                    sizeCount = String.valueOf(quantitybtn.getQuantity());
                }
            }
            if (isSize) {
                // A cart row is identified by product, colour id and type name. A match is
                // overwritten, including its size list, and is not merged, so a second add for the
                // same colour and type replaces the earlier quantities.
                cartDetails cartDataObj = realmObj.where(cartDetails.class).equalTo("product_id", productId).equalTo("color_id", selectedColorId).equalTo("type", finalTypeName).findFirst();
                // Both branches write the same fields and differ only in whether a transaction is
                // already open. An existing row gets a new size list in place of the old one, and
                // a missing row is created.
                if (realmObj.isInTransaction()) {
                    if (cartDataObj != null) {
                        cartDataObj.setCategory(productdetails.getData().get(0).getCategoryname());
                        cartDataObj.setProduct_name(productdetails.getData().get(0).getName());
                        cartDataObj.setProduct_id(productdetails.getData().get(0).getId());
                        cartDataObj.setArtNo(productdetails.getData().get(0).getArtNo());
                        cartDataObj.setColor(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColor());
                        cartDataObj.setColor_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorId());
                        cartDataObj.setColor_code(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorCode());
                        // Type name, type id and price come from subcategory i, the image from the
                        // colour's first image, and the other fields from data item 0 and the
                        // chosen colour.
                        cartDataObj.setType(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryname());
                        cartDataObj.setType_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryId());
                        cartDataObj.setImage(productdetails.getData().get(0).getAttributes().get(selectedPosition).getImages().get(0).getImage());
                        cartDataObj.setSize(size);
                        cartDataObj.setSizecount(storeSizeAndCount);
                        cartDataObj.setCount(sizeCount);
                        cartDataObj.setPrice(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getMrp());
                    } else {
                        cartDetails newCartObj = realmObj.createObject(cartDetails.class);
                        newCartObj.setCategory(productdetails.getData().get(0).getCategoryname());
                        newCartObj.setProduct_name(productdetails.getData().get(0).getName());
                        newCartObj.setProduct_id(productdetails.getData().get(0).getId());
                        newCartObj.setArtNo(productdetails.getData().get(0).getArtNo());
                        newCartObj.setColor(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColor());
                        newCartObj.setColor_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorId());
                        newCartObj.setColor_code(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorCode());
                        newCartObj.setType(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryname());
                        newCartObj.setType_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryId());
                        newCartObj.setImage(productdetails.getData().get(0).getAttributes().get(selectedPosition).getImages().get(0).getImage());
                        newCartObj.setSize(size);
                        newCartObj.setSizecount(storeSizeAndCount);
                        newCartObj.setCount(sizeCount);
                        newCartObj.setPrice(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getMrp());
                    }
                    realmObj.commitTransaction();
                } else {
                    realmObj.beginTransaction();
                    if (cartDataObj != null) {
                        cartDataObj.setCategory(productdetails.getData().get(0).getCategoryname());
                        cartDataObj.setProduct_name(productdetails.getData().get(0).getName());
                        cartDataObj.setProduct_id(productdetails.getData().get(0).getId());
                        cartDataObj.setArtNo(productdetails.getData().get(0).getArtNo());
                        cartDataObj.setColor(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColor());
                        cartDataObj.setColor_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorId());
                        cartDataObj.setType(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryname());
                        cartDataObj.setType_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryId());
                        cartDataObj.setColor_code(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorCode());
                        cartDataObj.setImage(productdetails.getData().get(0).getAttributes().get(selectedPosition).getImages().get(0).getImage());
                        cartDataObj.setSize(size);
                        cartDataObj.setSizecount(storeSizeAndCount);
                        cartDataObj.setCount(sizeCount);
                        cartDataObj.setPrice(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getMrp());
                    } else {
                        cartDetails newCartObj = realmObj.createObject(cartDetails.class);
                        newCartObj.setCategory(productdetails.getData().get(0).getCategoryname());
                        newCartObj.setProduct_name(productdetails.getData().get(0).getName());
                        newCartObj.setProduct_id(productdetails.getData().get(0).getId());
                        newCartObj.setArtNo(productdetails.getData().get(0).getArtNo());
                        newCartObj.setColor(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColor());
                        newCartObj.setColor_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorId());
                        newCartObj.setType(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryname());
                        newCartObj.setType_id(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getSubcategoryId());
                        newCartObj.setColor_code(productdetails.getData().get(0).getAttributes().get(selectedPosition).getColorCode());
                        newCartObj.setImage(productdetails.getData().get(0).getAttributes().get(selectedPosition).getImages().get(0).getImage());
                        newCartObj.setSize(size);
                        newCartObj.setSizecount(storeSizeAndCount);
                        newCartObj.setCount(sizeCount);
                        newCartObj.setPrice(productdetails.getData().get(0).getAttributes().get(selectedPosition).getSubcategory().get(i).getMrp());
                    }
                    realmObj.commitTransaction();
                }
                // status records that at least one type had a positive quantity.
                status = true;
            }
        }
        // After a successful add, retailers get the server gift check, which shows its own
        // message. Everyone else gets a toast at once. With nothing entered, the user is asked to
        // add a quantity.
        if (status) {
            if (usertype.equals("retailer")) {
                newlaunch_gift(userId);
            } else
                Toast.makeText(getActivity(), "Successfully added", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Add Quantity", Toast.LENGTH_SHORT).show();
        }
        ((eCatelogContainer) getActivity()).setCount();
    }

    /**
     * Builds the request body for the gift check from every cart row, not only this product's
     * rows. Each size entry becomes art^price^count, and entries are joined with "~". For example,
     * art A1 at price 500 with counts 2 and 3 gives "A1^500^2~A1^500^3" once the trailing "~" is
     * removed.
     */
    private void newlaunch_gift(String userId) {
        String userartdata = "";
        RealmResults<cartDetails> results = realmObj.where(cartDetails.class).findAll();
        for (int i = 0; i < results.size(); i++) {
            for (int j = 0; j < results.get(i).getSizecount().size(); j++) {
                userartdata = userartdata + results.get(i).getArtNo() + "^" + results.get(i).getPrice() + "^" + results.get(i).getSizecount().get(j).getCount() + "~";
            }
        }
        // The string is empty when the cart is empty or no row has any size entries. In that case
        // no request is sent.
        if (userartdata == "" || userartdata.length() <= 0){
            Toast.makeText(getActivity(), "Please enter count in all fields", Toast.LENGTH_SHORT).show();
        } else {
            // The trailing separator added by the loop is dropped before sending.
            if (userartdata != null && userartdata.length() > 0 && userartdata.charAt(userartdata.length() - 1) == '~') {
                userartdata = userartdata.substring(0, userartdata.length() - 1);

                catlog_newlaunch_gift_checking(userId,userartdata);
            }
        }
    }

    /**
     * Asks the server whether the retailer's cart earns a gift. A progress dialog stays up until
     * the reply arrives.
     */
    private void catlog_newlaunch_gift_checking(String userId, String userartdata) {
        showDialog(getActivity());
        // The literal "cart" and the derived role go with the user id, state and the
        // art/price/count string built by newlaunch_gift.
        Api.getInstance().catlog_newlaunch_gift_checking(state,userId,selectUser,"cart",userartdata,new Api.ApiCallback() {
            @Override
            public void done(Object resultJsonObj,ServerError errorObj) {
                dismissDialog();
                // Every outcome ends with the same "Successfully added" toast, because the items
                // were already written to the cart before this call. Only a true status also shows
                // the gift dialog.
                if(resultJsonObj != null && errorObj == null){
                    CatelogProducts pojodata = GsonUtils.getInstance().fromJson(resultJsonObj.toString(),CatelogProducts.class);
                    if(pojodata.getStatus()){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        View popupView = getLayoutInflater().inflate(R.layout.custom_gift_msg_dialog,null);
                        alertDialogBuilder.setView(popupView);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);


                        ImageView ivClose = popupView.findViewById(R.id.ivClose);
                        TextView tvOffer = popupView.findViewById(R.id.tvOffer);
                        // The three numbers arrive as strings and are compared with "0". For
                        // example, eligible "0", required "1500" and next "500" gives only
                        // "Purchase products worth Rs 1500 to get a gift worth Rs 500". Required
                        // "0" gives only the eligible gift, and any other combination shows both
                        // sentences.
                        if(pojodata.getEligible_gift().equals("0") && !pojodata.getRequired_point().equals("0")){
                            tvOffer.setText("Purchase products worth Rs "+pojodata.getRequired_point()+" to get a gift worth Rs "+pojodata.getNext_gift());
                        }else if(pojodata.getRequired_point().equals("0")){
                            tvOffer.setText("You are eligible for a\ngift worth Rs "+pojodata.getEligible_gift()+".");
                        }else{
                            tvOffer.setText("You are eligible for a\ngift worth Rs "+pojodata.getEligible_gift()+". Purchase products worth Rs "+pojodata.getRequired_point()+" to get a gift worth Rs "+pojodata.getNext_gift());
                        }
                        ivClose.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        Toast.makeText(getActivity(),"Successfully added",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(),"Successfully added",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"Successfully added",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the product for productId with the current role and state. On success it stores the
     * parsed response, builds the colour list and fills the header fields. A failed call shows a
     * retry message and leaves the earlier data in place.
     */
    private void getProductDetails() {

        showDialog(getActivity());
        Api.getInstance().catlog_product_details(productId,userId,selectUser,state,new Api.ApiCallback() {
            @Override
            public void done(Object resultJsonObj, ServerError errorObj) {
                dismissDialog();
                if(resultJsonObj != null && errorObj == null){
                    productdetails = GsonUtils.getInstance().fromJson(resultJsonObj.toString(),ProductDetailsPojo.class);

                    // The colour adapter receives the attribute list, the colour callback and
                    // rvType. Each colour entry therefore carries what onColor needs to rebuild
                    // the type list.
                    colors = new ProductcolorAdapter(getActivity(),productdetails.getData().get(0).getAttributes(),sizeDataObj,rvType);
                    rvColors.setAdapter(colors);

                    // Select the first colour once the list has been laid out
                    Handler handler = new Handler();
                    // The first colour is clicked 1 ms later, so the click comes after the new
                    // adapter has been laid out. That click runs onColor, which sets
                    // selectedPosition, selectedColorId, the banner and the type list.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try{
                                // If the first view holder is not available yet, the lookup
                                // throws. The exception is swallowed, and no colour is chosen
                                // until the user taps one.
                                rvColors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivProduct).performClick();
                            }catch (Exception e){

                            }
                        }
                    }, 1);

                    tvbrandname.setText(productdetails.getData().get(0).getBrandname());
                    tvArtno.setText(productdetails.getData().get(0).getArtNo());
                    tvMrp.setText("Rs. "+productdetails.getData().get(0).getMrp());
                    tvTitle.setText(productdetails.getData().get(0).getName());

                    // The description is shown trimmed only when it is non-empty. Otherwise the
                    // view is removed from the layout with GONE.
                    if(productdetails.getData().get(0).getDescription() != null && productdetails.getData().get(0).getDescription().length() > 0){

                        tvDesc.setText(productdetails.getData().get(0).getDescription().trim());
                        tvDesc.setVisibility(View.VISIBLE);
                    }else
                        tvDesc.setVisibility(View.GONE);

                    // The initial wishlist icon comes from the first colour. onColor sets it again
                    // for whichever colour is chosen.
                    if(productdetails.getData().get(0).getAttributes().get(0).getWishlist()){
                        ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                    }else{
                        ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
                    }
                }else {
                    Toast.makeText(getActivity(),"There is some problem.Please try again",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Writes the bitmap as a full-quality JPEG named Image plus position under a fixed folder in
     * the app's external files directory. It returns the file's absolute path, or null when the
     * folder cannot be created. The path is set before the write, so a failed write still returns
     * it.
     */
    private String saveImage(Bitmap image, int position) {
        String savedImagePath = null;
        String imageFileName = "Image"+position+".jpg";
        File storageDir = new File(getActivity().getExternalFilesDir(null), "VKCECAT");
        boolean success = true;
        if (!storageDir.exists()) {
            success = storageDir.mkdirs();
        }
        if (success) {
            File imageFile = new File(storageDir, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return savedImagePath;
    }

    /**
     * Shows the rating dialog. Submit needs a non-empty comment and a rating above zero, and sends
     * them for whichever argument object is present.
     */
    private void _funRate() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_rate, null);
        final Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        final EditText etComment = dialogView.findViewById(R.id.etComment);
        final RatingBar rbBar = dialogView.findViewById(R.id.rbBar);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 counts as missing, so at least one star must be chosen.
                if(etComment.getText().toString().length() == 0 || rbBar.getRating()<= 0)
                    Toast.makeText(getActivity(),"Please enter comment and rate",Toast.LENGTH_LONG).show();
                else{
                    if(details != null)
                        sendRate(etComment.getText().toString(),rbBar.getRating(),details.getId());
                    else if(detailshome != null)
                        sendRate(etComment.getText().toString(),rbBar.getRating(),detailshome.getId());
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the rating and comment for the given product id. Any non-error reply marks the
     * argument object as rated and hides the rating row before the body is parsed, so this happens
     * even when the server's status is false.
     */
    private void sendRate(String comment, float rating,String productId) {

        showDialog(getActivity());
        Api.getInstance().catlog_add_rating(productId,userId,selectUser,comment,rating+"",new Api.ApiCallback() {
            @Override
            public void done(Object resultJsonObj, ServerError errorObj) {
                dismissDialog();
                if(resultJsonObj != null && errorObj == null){
                    try{
                        if (details!=null) {
                            details.setRating(true);
                        }else if(detailshome!=null){
                            detailshome.setRating(true);
                        }
                        llRate.setVisibility(View.GONE);
                        // The server's "Message" text is shown whatever the status. A body that
                        // cannot be parsed as JSON shows nothing.
                        JSONObject object = new JSONObject(resultJsonObj.toString());
                        if(object.getBoolean("status")){
                            Toast.makeText(getActivity(),object.getString("Message"),Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getActivity(),object.getString("Message"),Toast.LENGTH_LONG).show();
                        }
                    }catch(Exception e){

                    }
                }else{
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setColorSize() {

    }

    /**
     * Looks up the views and sets the list orientations: types stack vertically and colours scroll
     * horizontally. It must run before the click handlers in onCreateView are attached.
     */
    private void Initialize_Components(View view) {

        tvAddcart = view.findViewById(R.id.tvAddcart);
        fbDownload = view.findViewById(R.id.fbDownload);
        ivbanner = view.findViewById(R.id.ivbanner);
        tvMrp = view.findViewById(R.id.tvMrp);
        tvbrandname = view.findViewById(R.id.tvbrandname);
        rvColors = view.findViewById(R.id.rvColors);
        rvType = view.findViewById(R.id.rvType);
        ivWish = view.findViewById(R.id.ivWish);

        rvType.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        rvColors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));

        tvDesc = view.findViewById(R.id.tvDesc);
        txtSize = view.findViewById(R.id.txtSize);
        tvArtno = view.findViewById(R.id.tvArtno);
        tvTitle = view.findViewById(R.id.tvTitle);
        llRate = view.findViewById(R.id.llRate);

        vpbanner = view.findViewById(R.id.vpbanner);
        ivShare = view.findViewById(R.id.ivShare);
    }

    /**
     * Toggles the wishlist state of the product in the given colour. A true flag removes the item
     * and a false one adds it. On success it changes the icon, stores the new flag on the current
     * attribute so the next tap reverses it, and refreshes the host's wishlist count.
     */
    private void saveWishlist(String productId,ImageView ivWish,boolean wishliststatus,String colorId) {

        String userType = "";
        // Employees are sent as "employee" whatever customer they have chosen. Other users send
        // the role derived in onResume.
        if(usertype.equals("employee"))
            userType = usertype;
        else
            userType = selectUser;
        if(wishliststatus){
            showDialog(getActivity());
            Api.getInstance().removeWishlist(userType,userId,productId,colorId,new Api.ApiCallback() {
                @Override
                public void done(Object resultJsonObj, ServerError errorObj) {
                    dismissDialog();
                    if(resultJsonObj != null && errorObj == null){
                        try {
                            JSONObject resultJson = new JSONObject(resultJsonObj.toString());
                            if (resultJson.getBoolean("status")) {
                                Toast.makeText(getActivity(),"Item removed from wish list",Toast.LENGTH_SHORT).show();
                                ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
                                // The flag is updated on the chosen attribute because the click
                                // handler reads it from there for the next toggle.
                                productdetails.getData().get(0).getAttributes().get(selectedPosition).setWishlist(false);
                                ((eCatelogContainer) getActivity()).updateWishlistCount();
                            } else {
                                Toast.makeText(getActivity(),"There is some problem.Try again",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            showDialog(getActivity());
            // The add call uses the selectedColorId field. The click handler passes that same
            // field as colorId, so both calls send the same colour.
            Api.getInstance().addWishlist(productId,userId,userType,selectedColorId,new Api.ApiCallback() {
                @Override
                public void done(Object resultJsonObj, ServerError errorObj) {
                    dismissDialog();
                    if(resultJsonObj != null && errorObj == null){
                        try{
                            JSONObject resultJson = new JSONObject(resultJsonObj.toString());
                            if (resultJson.getBoolean("status")) {
                                Toast.makeText(getActivity(), "Item added to the wish list", Toast.LENGTH_SHORT).show();
                                ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                                productdetails.getData().get(0).getAttributes().get(selectedPosition).setWishlist(true);
                                ((eCatelogContainer) getActivity()).updateWishlistCount();
                            } else {
                                Toast.makeText(getActivity(), "There is some problem.Try again", Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a cancelable progress dialog without a title. Each call stores a new Dialog in
     * dialogval, so dismissDialog closes the one shown most recently. Errors such as a null
     * context are ignored.
     */
    public void showDialog(Context context) {

        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {

        }
    }

    /**
     * Closes the progress dialog only if it exists and is showing, so calling this twice or before
     * any showDialog does nothing.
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
